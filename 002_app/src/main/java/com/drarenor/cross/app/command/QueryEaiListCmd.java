/*
 * Builds a paged list of EAI records for a tenant, each carrying its mapped tenants, their names
 * and a connection status. Tenant-to-EAI mappings are read first. Their tenant ids drive two
 * chunked remote POST calls, one returning tenant ids with connection errors and one returning
 * tenant names. Their EAI ids filter the paged EAI query, and appendEaiMappingDTO then joins the
 * page records with the mappings, names and error list. Both remote calls share the mapper,
 * chunkSize and maxSize fields, and a failed chunk is only logged, so the result can lack some
 * names or error flags instead of failing.
 */
package com.drarenor.cross.app.command;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarenor.athena.esp.sdk.util.StringUtil;
import com.drarenor.cross.app.dto.EaiMappingDTO;
import com.drarenor.cross.app.dto.request.QueryErrorConnectionRequest;
import com.drarenor.cross.app.dto.response.QueryEaiListResponse;
import com.drarenor.cross.domain.enums.EaiTypeEnum;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.utils.JsonUtil;
import com.drarenor.cross.infrastructure.database.entity.EaiTenantMappingPO;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;
import com.drarenor.cross.infrastructure.database.mapper.EaiTenantMappingMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionEaiMapper;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.http.client.DWRequestOption;
import com.drarenor.http.client.exception.DWHttpFailedException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueryEaiListCmd {

  private static final Log log = LogFactory.getLog(QueryEaiListCmd.class);

  private final UnionEaiMapper unionEaiMapper;

  private final EaiTenantMappingMapper eaiTenantMappingMapper;
  private final DWHttpClient dwHttpClient;

  @Autowired
  public QueryEaiListCmd(UnionEaiMapper unionEaiMapper,
      EaiTenantMappingMapper eaiTenantMappingMapper,
      DWHttpClient dwHttpClient) {
    this.unionEaiMapper = unionEaiMapper;
    this.eaiTenantMappingMapper = eaiTenantMappingMapper;
    this.dwHttpClient = dwHttpClient;
  }


  public QueryEaiListResponse execute(String token, String tenantId, List<String> versionList,
      Page page) {
    List<EaiTenantMappingPO> eaiTenantMappingPOList = null;
    // 1. get eaiIds by tenantId from EaiTenantMappingPO
    LambdaQueryWrapper<EaiTenantMappingPO> queryWrapper = Wrappers.lambdaQuery(
        EaiTenantMappingPO.class);
    // With no tenantId the wrapper stays unfiltered, so the lookup below returns every mapping and
    // every EAI they reference is listed.
    if (StringUtil.isNotEmpty(tenantId)) {
      queryWrapper.eq(EaiTenantMappingPO::getTenantId, tenantId);
      // A tenant with no mappings has no EAI, so it gets an empty list.
      eaiTenantMappingPOList = eaiTenantMappingMapper.selectList(queryWrapper);
      if (eaiTenantMappingPOList.isEmpty()) {
        QueryEaiListResponse response = new QueryEaiListResponse();
        response.setEaiDTOs(new ArrayList<>());
        response.setCode(200);
        response.setMessage("success");
        response.setTotal(0L);
        return response;
      }

      // support authorize eaiId by other tenant
      queryWrapper.or().eq(EaiTenantMappingPO::getEaiUid,
          eaiTenantMappingPOList.get(0).getEaiUid());
    }

    // With a tenantId this reruns the query as tenantId = X OR eaiUid = the first mapping's EAI
    // uid, which adds other tenants authorized on that one EAI. For example, if X maps to EAIs A
    // and B, rows Y-A are added but rows Z-B are not.
    eaiTenantMappingPOList = eaiTenantMappingMapper.selectList(queryWrapper);
    // 2. collect eaiIds and tenantIds from EaiTenantMappingPO
    Set<String> eaiIdSet = new HashSet<>();
    // A list rather than a set, so a tenant mapped to several EAIs is sent to the remote services
    // once per mapping.
    List<String> tenantIdList = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(eaiTenantMappingPOList)) {
      for (EaiTenantMappingPO eaiTenantMappingPO : eaiTenantMappingPOList) {
        eaiIdSet.add(eaiTenantMappingPO.getEaiUid());
        tenantIdList.add(eaiTenantMappingPO.getTenantId());
      }
    }
    //call spmoin to get errorConnect tenantId
    List<String> errorConnectTenantList = queryErrorConnect(token, tenantIdList);
    //call iam to get name of tenants
    Map<String, String> tenantNameMap = callIamGetTenantName(token, tenantIdList);
    LambdaQueryWrapper<UnionEAIPO> wrapper = Wrappers.lambdaQuery(UnionEAIPO.class);

    // An empty id set adds no uid filter. That happens only when no mappings exist at all, and
    // then every EAI is paged.
    if (CollectionUtils.isNotEmpty(eaiIdSet)) {
      wrapper.in(UnionEAIPO::getUid, eaiIdSet);
    }

    if (CollectionUtils.isNotEmpty(versionList)) {
      // Builds AND (remark LIKE v1 OR remark LIKE v2 ...), so an EAI matches when its remark
      // contains any of the versions, on top of the uid filter.
      wrapper.and(wq -> {
        for (String cond : versionList) {
          wq.or(sub -> sub.like(UnionEAIPO::getRemark, cond));
        }
      });
    }

    // The total set below comes from this page query, not from the number of mappings.
    Page<UnionEAIPO> unionEAIPOPage = (Page<UnionEAIPO>) unionEaiMapper.selectPage(page, wrapper);
    QueryEaiListResponse response = new QueryEaiListResponse();
    response.setEaiDTOs(
        appendEaiMappingDTO(unionEAIPOPage.getRecords(), eaiTenantMappingPOList, tenantNameMap,
            errorConnectTenantList));
    response.setCode(200);
    response.setMessage("success");
    response.setTotal(unionEAIPOPage.getTotal());
    return response;
  }

  /**
   * For each page record, scans all mappings for rows with the same EAI uid and adds each such
   * tenant with its looked-up name. The name is null when the IAM call did not return that tenant.
   */
  private List<EaiMappingDTO> appendEaiMappingDTO(List<UnionEAIPO> unionEAIPOList,
      List<EaiTenantMappingPO> eaiTenantMappingPOList, Map<String, String> tenantNameMap,
      List<String> errorConnectTenantList) {
    List<EaiMappingDTO> eaiDTOs = new ArrayList<>();
    String tenantStatus;
    for (UnionEAIPO unionEAIPO : unionEAIPOList) {
      EaiMappingDTO eaiMappingDTO = new EaiMappingDTO();
      eaiMappingDTO.setUid(unionEAIPO.getUid());
      // Status resets to "1" for each EAI and drops to "0" if any of its tenants is in the error
      // list.
      tenantStatus = "1";
      for (EaiTenantMappingPO eaiTenantMappingPO : eaiTenantMappingPOList) {
        if (unionEAIPO.getUid().equals(eaiTenantMappingPO.getEaiUid())) {
          String tid = eaiTenantMappingPO.getTenantId();
          eaiMappingDTO.addTenant(tid, tenantNameMap.get(tid));
          if (errorConnectTenantList.contains(tid)) {
            tenantStatus = "0";
          }
        }
      }
      eaiMappingDTO.setRemark(unionEAIPO.getRemark());
      String remark = unionEAIPO.getRemark();
      // Type is chosen by remark prefix, and only the cross type rewrites the remark. It keeps the
      // text after the last underscore, so "x_y_v2" becomes "v2". A remark with no underscore, or
      // one only at index 0, is replaced by the cross type's name.
      if (remark.startsWith(EaiTypeEnum.EAI_TYPE_SHUHUANTONG.getType())) {
        eaiMappingDTO.setType(EaiTypeEnum.EAI_TYPE_SHUHUANTONG.getCode());
      } else if (remark.startsWith(EaiTypeEnum.EAI_TYPE_MILIAN.getType())) {
        eaiMappingDTO.setType(EaiTypeEnum.EAI_TYPE_MILIAN.getCode());
      } else {
        eaiMappingDTO.setType(EaiTypeEnum.EAI_TYPE_CROSS.getCode());
        int i = remark.lastIndexOf("_");
        if (i > 0) {
          eaiMappingDTO.setRemark(remark.substring(i + 1));
        } else {
          eaiMappingDTO.setRemark(EaiTypeEnum.EAI_TYPE_CROSS.getType());
        }
      }
      eaiMappingDTO.setIp(unionEAIPO.getIpAddress());
      eaiMappingDTO.setGateway_id(unionEAIPO.getGatewayId());
      eaiMappingDTO.setGateway_name(unionEAIPO.getGatewayName());
      eaiMappingDTO.setBuildTime(unionEAIPO.getBuildTime());
      eaiMappingDTO.setLastUpdateTime(unionEAIPO.getLastUpdateTime());
      eaiMappingDTO.setId(unionEAIPO.getId());
      eaiMappingDTO.setStatus(tenantStatus);
      eaiDTOs.add(eaiMappingDTO);
    }

    return eaiDTOs;
  }

  /**
   * Shared Jackson parser used for both remote responses.
   */
  ObjectMapper mapper = new ObjectMapper();
  /**
   * Tenant ids are sent in chunks of chunkSize, and at most chunkSize * maxSize are looked
   * up.
   */
  private int chunkSize = 100;
  private int maxSize = 20;

  /**
   * Posts each chunk as a JSON array of ids and expects a JSON array of objects with id and name.
   * Every pair goes into one map, so a later chunk overwrites an id already seen. A failure in one
   * chunk is logged and the next chunk still runs.
   */
  private Map<String, String> callIamGetTenantName(String token, List<String> tIdList) {
    Map<String, String> resMap = new HashMap<>();
    // Declared outside the loop so the catch blocks can log the body of the chunk that failed.
    String reqJsonStr = null;
    List<List<String>> tenantIdLists = splitList(tIdList, chunkSize, maxSize);
    for (List<String> tenantIdList : tenantIdLists) {
      try {
        HttpPost tHttpPost = new HttpPost(
            ApplicationSystemParameter.SDK_IAM + "/api/iam/v2/tenant/simples");
        reqJsonStr = JsonUtil.toJson(tenantIdList);
        StringEntity tEntity = new StringEntity(reqJsonStr, "utf-8");
        tEntity.setContentEncoding("UTF-8");
        tEntity.setContentType("application/json");
        tHttpPost.setEntity(tEntity);
        tHttpPost.setHeader("digi-middleware-auth-app", ApplicationSystemParameter.APPTOKEN);
        tHttpPost.setHeader("digi-middleware-auth-user", token);
        String tResponse = dwHttpClient.execute(tHttpPost, String.class,
            new DWRequestOption(false));
        JsonNode resJson = mapper.readTree(tResponse);
        Iterator<JsonNode> resJsonIt = resJson.iterator();
        while (resJsonIt.hasNext()) {
          JsonNode iamJson = resJsonIt.next();
          resMap.put(iamJson.get("id").asText(), iamJson.get("name").asText());
        }
      } catch (DWHttpFailedException dwHttpFailedException) {
        // For an HTTP failure the status code and response body are logged; any other exception,
        // including a parse error, falls to the next catch.
        log.error(
            MessageFormat.format(
                "调用iam失敗; request message body: {0};HTTP狀態碼: {1}; MDC回應的訊息: {2}",
                reqJsonStr,
                dwHttpFailedException.getStatusCode(),
                dwHttpFailedException.getEntity(String.class)));
      } catch (Exception e) {
        log.error("call iam err, tenantIdList =" + reqJsonStr, e);
      }
    }

    return resMap;
  }

  /**
   * Splits the list into copies of at most chunkSize elements, and at most maxSize chunks: with
   * 100 and 20, 2000 ids at most.
   */
  private List<List<String>> splitList(List<String> originalList, int chunkSize, int maxSize) {
    // An empty list yields no chunks, so callers make no remote call and return an empty result.
    List<List<String>> chunks = new ArrayList<>();
    for (int i = 0; i < originalList.size(); i += chunkSize) {
      int maxNum = chunkSize * maxSize;
      // With the defaults, chunks start at 0, 100, and so on up to 1900. At i = 2000 the loop
      // stops, so 2500 ids give 20 chunks and the last 500 are never looked up.
      if (i >= maxNum) {
        log.info(MessageFormat.format(
            "The list of tenants to be queried is too large. Currently, only {0} tenants can be queried",
            String.valueOf(maxNum)));
        break;
      }
      int end = Math.min(originalList.size(), i + chunkSize);
      // Each chunk is copied so it does not stay a view of the caller's list.
      chunks.add(new ArrayList<>(originalList.subList(i, end)));
    }
    return chunks;
  }

  /**
   * Posts each chunk wrapped in QueryErrorConnectionRequest and collects the eai_tenantid of every
   * entry in the response field. A failed chunk is logged and skipped.
   */
  private List<String> queryErrorConnect(String token, List<String> tenantIds) {
    List<String> errTenantIdList = new ArrayList<>();
    String reqJsonStr = null;
    List<List<String>> tenantIdLists = splitList(tenantIds, chunkSize, maxSize);
    for (List<String> tenantIdList : tenantIdLists) {
      try {
        HttpPost tHttpPost = new HttpPost(
            ApplicationSystemParameter.MON_URL + "/restful/standard/esp_mon/tool/config/connect/queryError");
        reqJsonStr = JsonUtil.toJson(new QueryErrorConnectionRequest(tenantIdList));
        StringEntity tEntity = new StringEntity(reqJsonStr, "utf-8");
        tEntity.setContentEncoding("UTF-8");
        tEntity.setContentType("application/json");
        tHttpPost.setEntity(tEntity);
        tHttpPost.setHeader("digi-middleware-auth-app", ApplicationSystemParameter.APPTOKEN);
        tHttpPost.setHeader("digi-middleware-auth-user", token);
        String tResponse = dwHttpClient.execute(tHttpPost, String.class,
            new DWRequestOption(false));
        // A missing response field makes get return null; the resulting exception is caught below
        // and logged like any other failure.
        JsonNode resJson = mapper.readTree(tResponse).get("response");
        Iterator<JsonNode> resJsonIt = resJson.iterator();
        while (resJsonIt.hasNext()) {
          errTenantIdList.add(resJsonIt.next().get("eai_tenantid").asText());
        }
      } catch (Exception e) {
        log.error("call espmoin err, tenantIdList =" + reqJsonStr, e);
      }
    }
    return errTenantIdList;
  }

}
