/*
 * Calls GET /restful/eai/list and POST /restful/solution through the inherited rest client,
 * reading the JSON bodies as plain maps and lists, and checks them against the seed rows. list
 * sends a per-test token in the digi-middleware-auth-user header. The text standIn returns for the
 * iam and mon groups is then searched for that token, to show the list call passed it on to both
 * outside services. One test points the IAM and monitor URLs at a closed port to check the
 * fallback values.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * GET /restful/eai/list and POST /restful/solution over the seed rows 92xxxx of data.sql: list-t1 maps to
 * list-eai-1, which tenant-c, tenant-b (failing at the monitor), list-ghost (unknown to IAM) and list-t2
 * share; list-t2 maps to list-eai-1..4, one per remark kind.
 */
class EaiListAndSolutionTest extends ServiceTestBase {

    /**
     * A fresh token per test instance lets the header be found in recorded text without matching
     * another test's requests.
     */
    private final String token = "tok-" + UUID.randomUUID();

    @SuppressWarnings("unchecked")
    private Map<String, Object> list(String tenantId, String versions, int pageNum, int pageSize) {
        HttpHeaders tHeaders = new HttpHeaders();
        tHeaders.set("digi-middleware-auth-user", token);
        // versions is appended only when non-null, so passing null sends no versions parameter at
        // all rather than an empty one.
        String tUrl = "/restful/eai/list?tenantId=" + tenantId + "&pageNum=" + pageNum + "&pageSize=" + pageSize
                + (versions == null ? "" : "&versions=" + versions);
        return rest.exchange(tUrl, HttpMethod.GET, new HttpEntity<>(tHeaders),
                new ParameterizedTypeReference<Map<String, Object>>() { }).getBody();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> eais(Map<String, Object> response) {
        // eaiDTOs holds the page's EAIs; the cast is unchecked because the body is read as an
        // untyped map.
        return (List<Map<String, Object>>) response.get("eaiDTOs");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> tenantNames(Map<String, Object> eai) {
        // Keyed by tenant_id so the order of tenant_list does not matter; a tenant listed twice
        // would keep only its last name.
        Map<String, Object> tNames = new HashMap<>();
        ((List<Map<String, Object>>) eai.get("tenant_list")).forEach(t -> tNames.put((String) t.get("tenant_id"), t.get("tenant_name")));
        return tNames;
    }

    @Test
    void listsTheTenantsEaiWithSharingTenantsTheirNamesAndTheConnectionStatus() {
        Map<String, Object> tResponse = list("list-t1", null, 1, 10);
        assertEquals(200, tResponse.get("code"));
        assertEquals(1, tResponse.get("total"));
        Map<String, Object> tEai = eais(tResponse).get(0);
        assertEquals("list-eai-1", tEai.get("uid"));
        assertEquals("list-gw-1", tEai.get("gateway_id"));
        // Tenants without a name are expected as null values, and map equality also requires
        // exactly these five tenant ids, no more and no fewer.
        Map<String, Object> tExpected = new HashMap<>();
        tExpected.put("list-t1", null);
        tExpected.put("list-t2", null);
        tExpected.put("list-ghost", null);
        tExpected.put("tenant-c", "Tenant C");
        tExpected.put("tenant-b", "Tenant B");
        assertEquals(tExpected, tenantNames(tEai));
        // Status "0" here; the test with the monitor URL on a closed port expects "1" instead.
        assertEquals("0", tEai.get("status"));
        assertTrue(standIn("iam").contains(token) && standIn("mon").contains(token));

        // A tenant id built from the token has no mapping, yet the answer is still code 200 with
        // total 0 and an empty eaiDTOs list, not a missing key.
        Map<String, Object> tUnmapped = list("unmapped-" + token, null, 1, 10);
        assertEquals(Arrays.asList(200, 0, Collections.emptyList()),
                Arrays.asList(tUnmapped.get("code"), tUnmapped.get("total"), eais(tUnmapped)));
    }

    @Test
    void versionsFilterTheRemarksAndThePageHoldsPageSizeOfTheTotal() {
        // Two matches with pageSize 1, so page 1 and page 2 each hold one EAI. The set compare
        // checks that the two pages together cover list-eai-2 and list-eai-3 without fixing which
        // page holds which.
        Map<String, Object> tFirst = list("list-t2", "lv2,lv3", 1, 1);
        Map<String, Object> tSecond = list("list-t2", "lv2,lv3", 2, 1);
        assertEquals(2, tFirst.get("total"));
        assertEquals(1, eais(tFirst).size());
        assertEquals(1, eais(tSecond).size());
        assertEquals(new HashSet<>(Arrays.asList("list-eai-2", "list-eai-3")),
                new HashSet<>(Arrays.asList(eais(tFirst).get(0).get("uid"), eais(tSecond).get(0).get("uid"))));
    }

    @Test
    void theRemarkPrefixGivesTheTypeAndACrossRemarkKeepsItsLastPart() {
        Map<String, Object> tResponse = list("list-t2", null, 1, 10);
        assertEquals(4, tResponse.get("total"));
        Set<String> tTypes = new HashSet<>();
        // Joins uid, type and remark into one string per EAI so a single set compare checks all
        // three fields regardless of order. Here milian_lv2 gives type 2, shuhuantong_lv3 gives 1,
        // and lv1 and cross both give 3.
        eais(tResponse).forEach(e -> tTypes.add(e.get("uid") + "|" + e.get("type") + "|" + e.get("remark")));
        assertEquals(new HashSet<>(Arrays.asList("list-eai-1|3|lv1", "list-eai-2|2|milian_lv2",
                "list-eai-3|1|shuhuantong_lv3", "list-eai-4|3|cross")), tTypes);
    }

    @Test
    void failedIamAndMonitorCallsLeaveNamesUnsetAndTheStatusConnected() {
        String tIam = ApplicationSystemParameter.SDK_IAM;
        String tMon = ApplicationSystemParameter.MON_URL;
        // Port 1 on localhost serves as an address nothing answers on. Both fields are static, so
        // the saved values are put back in finally for the other tests.
        ApplicationSystemParameter.SDK_IAM = "http://127.0.0.1:1/iam";
        ApplicationSystemParameter.MON_URL = "http://127.0.0.1:1/mon";
        try {
            Map<String, Object> tEai = eais(list("list-t1", null, 1, 10)).get(0);
            // With both calls failing, every name stays null and the status is "1"; the message
            // argument prints the EAI on failure.
            assertTrue(tenantNames(tEai).values().stream().allMatch(n -> n == null), tEai.toString());
            assertEquals("1", tEai.get("status"));
        } finally {
            ApplicationSystemParameter.SDK_IAM = tIam;
            ApplicationSystemParameter.MON_URL = tMon;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void solutionsOfEachAskedCodeInThreeLanguagesWithTheRequestsNames() {
        Map<String, Object> tRequest = new HashMap<>();
        // Three codes are asked but two entries are expected back, so 92999 yields no entry. The
        // entries follow the request order, 92902 before 92901, not numeric order.
        tRequest.put("stateCode", Arrays.asList("92902", "92901", "92999"));
        tRequest.put("reqAp", "ReqApp");
        tRequest.put("resAp", "ResApp");
        tRequest.put("serviceName", "sol.get");
        List<Map<String, Object>> tSolutions = rest.postForObject("/restful/solution", tRequest, List.class);
        assertEquals(2, tSolutions.size());
        Map<String, Object> tCode = tSolutions.get(1);
        assertEquals(Arrays.asList("92902", "92901"), Arrays.asList(tSolutions.get(0).get("stateCode"), tCode.get("stateCode")));
        // reqAp, resAp and serviceName are copied from the request into each entry.
        assertEquals(Arrays.asList("ReqApp", "ResApp", "sol.get"), Arrays.asList(tCode.get("reqAp"), tCode.get("resAp"), tCode.get("serviceName")));
        assertEquals(Arrays.asList("查服务", "重试"), tCode.get("solutionZhCN"));
        assertEquals(Arrays.asList("查服務", "重試"), tCode.get("solutionZhTW"));
        assertEquals(Arrays.asList("Check the service", "Retry"), tCode.get("solutionEN"));
        // An empty stateCode list answers an empty list rather than an error.
        assertEquals(Collections.emptyList(), rest.postForObject("/restful/solution",
                Collections.singletonMap("stateCode", Collections.emptyList()), List.class));
    }
}
