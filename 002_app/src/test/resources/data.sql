-- Test rows, kept across runs: the product whose services the tests register, a client-only one,
-- and another product that already has the service name of the duplicate check.
INSERT IGNORE INTO product (id, uid, name, apid, ip_address, rest_url, client_only, isvalid)
VALUES (900001, 'reg-uid', 'RegProd', 'reg-ap', '127.0.0.1', 'http://127.0.0.1:18080/product/reg', 0, 1),
       (900002, 'client-uid', 'ClientProd', 'client-ap', '127.0.0.1', 'http://127.0.0.1:18080/product/client', 1, 1),
       (900003, 'other-uid', 'OtherProd', 'other-ap', '127.0.0.2', 'http://127.0.0.1:18080/product/other', 0, 1);
INSERT IGNORE INTO service (id, product_id, name) VALUES (900003, 900003, 'dup_svc');
INSERT IGNORE INTO callback_timeout (id, type, product_name, timeout) VALUES (900001, 'PRODUCT', 'RegProd', 120);
INSERT IGNORE INTO union_eai (id, uid, ip_address, gateway_id, long_conn_id, remark, isvalid)
VALUES (900001, 'seed-eai', '127.0.0.1', 'seed-gw', 'seed-conn', 'cross_seed', 1);
INSERT IGNORE INTO eai_tenant_mapping (id, eai_uid, tenant_id) VALUES (900001, 'seed-eai', 'seed-tenant');
-- Invoke and callback tests: an AGILE product (provider and requester) and the product callback
-- timeout of the STANDARD product they call through an EAI.
INSERT IGNORE INTO product (id, uid, name, apid, ip_address, rest_url, client_only, isvalid)
VALUES (910001, 'inv-uid', 'InvProd', 'inv-ap', '127.0.0.1', 'http://127.0.0.1:18080/product/inv', 0, 1);
INSERT IGNORE INTO callback_timeout (id, type, product_name, timeout) VALUES (910001, 'PRODUCT', 'InvUnion', 240);
-- EAI list, solution and housekeeping tests (ids 92xxxx): list-t1 maps to list-eai-1, which tenant-c,
-- tenant-b (failing at the monitor), list-ghost (unknown to IAM) and list-t2 share; list-t2 maps to one
-- EAI of each remark kind; two solutions of code 92901, one of 92902; a log row older than any retention,
-- whose id stays below those the tests write (cleanExpiredLogs removes the ids up to the newest old row).
INSERT IGNORE INTO union_eai (id, uid, ip_address, gateway_id, gateway_name, long_conn_id, remark, isvalid)
VALUES (920001, 'list-eai-1', '127.0.0.1', 'list-gw-1', 'List GW', 'list-conn', 'cross_a_lv1', 1),
       (920002, 'list-eai-2', '127.0.0.1', 'list-gw-2', 'List GW', 'list-conn', 'milian_lv2', 1),
       (920003, 'list-eai-3', '127.0.0.1', 'list-gw-3', 'List GW', 'list-conn', 'shuhuantong_lv3', 1),
       (920004, 'list-eai-4', '127.0.0.1', 'list-gw-4', 'List GW', 'list-conn', 'plain', 1);
INSERT IGNORE INTO eai_tenant_mapping (id, eai_uid, tenant_id)
VALUES (920001, 'list-eai-1', 'list-t1'), (920002, 'list-eai-1', 'tenant-c'), (920003, 'list-eai-1', 'tenant-b'),
       (920004, 'list-eai-1', 'list-ghost'), (920005, 'list-eai-1', 'list-t2'), (920006, 'list-eai-2', 'list-t2'),
       (920007, 'list-eai-3', 'list-t2'), (920008, 'list-eai-4', 'list-t2');
INSERT IGNORE INTO solution (id, chs, cht, en)
VALUES (920001, '查服务', '查服務', 'Check the service'), (920002, '重试', '重試', 'Retry');
INSERT IGNORE INTO statecode_solution (id, state_code, solution_id)
VALUES (920001, '92901', 920001), (920002, '92901', 920002), (920003, '92902', 920002);
INSERT IGNORE INTO log (id, req_id, state_code, created_time) VALUES (920001, 'old-log', '11001', '2000-01-01 00:00:00');
INSERT IGNORE INTO log_message (id, log_id) VALUES (920001, 920001);
