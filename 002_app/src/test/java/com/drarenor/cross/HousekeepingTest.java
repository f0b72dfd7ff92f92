/*
 * Checks the cleanup and callback-timeout gateways against rows written straight into the database
 * with JdbcTemplate. One test inserts an overdue fullasyncrequest row and finds it through
 * getTimeOutFullAsyncRequestInfo. It then raises the alarm and tags the row so the next lookup
 * skips it. The other test checks that cleanExpiredLogs and deleteOlderThanDays remove the old
 * rows and keep the current ones.
 */
package com.drarenor.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.cross.domain.bo.FullAsyncRequestBO;
import com.drarenor.cross.domain.gateway.IFullAsyncRequestGateway;
import com.drarenor.cross.domain.gateway.ILogGateway;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Log and full-async request cleanup, and the callback-timeout check; the old log row is the 920001 seed of data.sql.
 */
class HousekeepingTest extends ServiceTestBase {

    /**
     * Per-instance id used to pick this test's rows out of shared tables.
     */
    private final String reqId = "hk-" + UUID.randomUUID();

    @Autowired
    private ILogGateway logGateway;
    @Autowired
    private IFullAsyncRequestGateway fullAsyncRequestGateway;
    @Autowired
    private JdbcTemplate jdbc;

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** A stored request made minutes ago whose callback deadline has passed. */
    private void insertOverdueRequest() {
        // platform_time is ten minutes back and the deadline five minutes back, so the row falls
        // inside the one-hour window that overdue() searches.
        jdbc.update("INSERT INTO fullasyncrequest (req_id, request_ap, request_ap_id, request_tenant_id, service_ap, srv_name,"
                + " platform_time, timeout) VALUES (?, 'HkReq', 'hk-ap', 'hk-tenant', 'HkSrv', 'hk.get',"
                + " NOW() - INTERVAL 10 MINUTE, NOW() - INTERVAL 5 MINUTE)", reqId);
    }

    private Optional<FullAsyncRequestBO> overdue() {
        List<FullAsyncRequestBO> tFound = fullAsyncRequestGateway.getTimeOutFullAsyncRequestInfo(
                new Date(System.currentTimeMillis() - 3_600_000L), new Date());
        return Optional.ofNullable(tFound).orElse(Collections.emptyList()).stream()
                .filter(r -> reqId.equals(r.getReqId())).findFirst();
    }

    @Test
    void anOverdueRequestIsFoundAlarmedAndTaggedChecked() {
        insertOverdueRequest();
        FullAsyncRequestBO tRequest = overdue().orElseThrow(AssertionError::new);
        assertEquals("hk-tenant", tRequest.getHostInfo().getTenant_id());
        fullAsyncRequestGateway.alarmCallbackTimeOut(tRequest);
        String tAlarms = standIn("alarm");
        // The alarm text must name the request id, ASYNC_TIMEOUT and the requesting ap id in
        // brackets.
        assertTrue(tAlarms.contains(reqId) && tAlarms.contains("ASYNC_TIMEOUT") && tAlarms.contains("[hk-ap]"), tAlarms);
        fullAsyncRequestGateway.saveTimeOutCheckTag(reqId);
        assertTrue(!overdue().isPresent());
    }

    @Test
    void oldLogsAndRequestsAreRemovedWhileNewOnesStay() {
        // The seed message row is confirmed first, so its later count of zero shows cleanup
        // removed it along with its log row.
        assertEquals(1, count("SELECT COUNT(*) FROM log_message WHERE log_id = 920001"));
        jdbc.update("INSERT INTO log (req_id, state_code) VALUES (?, '11001')", reqId);
        logGateway.cleanExpiredLogs();
        assertEquals(0, count("SELECT COUNT(*) FROM log WHERE id = 920001"));
        assertEquals(0, count("SELECT COUNT(*) FROM log_message WHERE log_id = 920001"));
        assertEquals(1, count("SELECT COUNT(*) FROM log WHERE req_id = ?", reqId));

        // One row is stamped now and one in 2000; with a 30-day limit only the 2000 row goes.
        jdbc.update("INSERT INTO fullasyncrequest (req_id, platform_time) VALUES (?, NOW()), (?, '2000-01-01 00:00:00')",
                reqId, "old-" + reqId);
        fullAsyncRequestGateway.deleteOlderThanDays(30, 100);
        assertEquals(0, count("SELECT COUNT(*) FROM fullasyncrequest WHERE req_id = ?", "old-" + reqId));
        assertEquals(1, count("SELECT COUNT(*) FROM fullasyncrequest WHERE req_id = ?", reqId));
    }
}
