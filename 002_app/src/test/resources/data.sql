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
