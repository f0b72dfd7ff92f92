-- Tables of the infrastructure POs and mappers (MariaDB). Columns follow MyBatis-Plus's
-- camelCase -> snake_case mapping of the PO fields.

CREATE TABLE IF NOT EXISTS `callback_timeout` (
    `id`           bigint       NOT NULL AUTO_INCREMENT,
    `type`         varchar(255) DEFAULT NULL,
    `product_name` varchar(255) DEFAULT NULL,
    `service_name` varchar(255) DEFAULT NULL,
    `timeout`      int          DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `eai_tenant_mapping` (
    `id`         bigint       NOT NULL AUTO_INCREMENT,
    `eai_uid`    varchar(255) DEFAULT NULL,
    `tenant_id`  varchar(255) DEFAULT NULL,
    `build_time` datetime     DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `fullasyncrequest` (
    `req_id`                    varchar(255) NOT NULL,
    `msg_format`                varchar(255) DEFAULT NULL,
    `req_data_key`              text,
    `req_eai_uid`               varchar(255) DEFAULT NULL,
    `req_prod_id`               bigint       DEFAULT NULL,
    `request_ap`                varchar(255) DEFAULT NULL,
    `request_ap_id`             varchar(255) DEFAULT NULL,
    `request_ap_ip`             varchar(255) DEFAULT NULL,
    `request_ap_uid`            varchar(255) DEFAULT NULL,
    `request_ap_user`           varchar(255) DEFAULT NULL,
    `request_ap_version`        varchar(255) DEFAULT NULL,
    `request_timestamp`         varchar(255) DEFAULT NULL,
    `request_lang`              varchar(255) DEFAULT NULL,
    `request_tenant_id`         varchar(255) DEFAULT NULL,
    `service_ap`                varchar(255) DEFAULT NULL,
    `srv_desc`                  text,
    `srv_name`                  varchar(255) DEFAULT NULL,
    `srv_prod_id`               bigint       DEFAULT NULL,
    `union_srv_prod_id`         bigint       DEFAULT NULL,
    `union_srv_prod_uid`        varchar(255) DEFAULT NULL,
    `union_srv_eai_id`          bigint       DEFAULT NULL,
    `srv_ver`                   varchar(255) DEFAULT NULL,
    `srv_tenant_id`             varchar(255) DEFAULT NULL,
    `platform_time`             datetime     DEFAULT NULL,
    `digi_callback`             text,
    `router_key`                varchar(255) DEFAULT NULL,
    `dispatch_id`               varchar(255) DEFAULT NULL,
    `last_log_display_priority` int          DEFAULT NULL,
    `timeout_checked`           tinyint(1)   DEFAULT 0,
    `call_backed`               tinyint(1)   DEFAULT 0,
    `pinpoint_id`               varchar(255) DEFAULT NULL,
    `timeout`                   datetime     DEFAULT NULL,
    PRIMARY KEY (`req_id`)
);

-- created_time has no PO field; it is filled by the database and read by LogGateway.cleanExpiredLogs.
CREATE TABLE IF NOT EXISTS `log` (
    `id`                   bigint       NOT NULL AUTO_INCREMENT,
    `req_id`               varchar(255) DEFAULT NULL,
    `state_code`           varchar(255) DEFAULT NULL,
    `request_ap`           varchar(255) DEFAULT NULL,
    `request_ap_version`   varchar(255) DEFAULT NULL,
    `request_ap_id`        varchar(255) DEFAULT NULL,
    `request_ap_uid`       varchar(255) DEFAULT NULL,
    `request_ap_ip`        varchar(255) DEFAULT NULL,
    `request_ap_user`      varchar(255) DEFAULT NULL,
    `request_timestamp`    varchar(255) DEFAULT NULL,
    `service_ap`           varchar(255) DEFAULT NULL,
    `service_name`         varchar(255) DEFAULT NULL,
    `service_version`      varchar(255) DEFAULT NULL,
    `message_size`         double       DEFAULT NULL,
    `platform_time`        datetime     DEFAULT NULL,
    `standard_time`        datetime     DEFAULT NULL,
    `data_key`             text,
    `union_ap_ip`          varchar(255) DEFAULT NULL,
    `log_display_priority` bigint       DEFAULT NULL,
    `service_description`  text,
    `operation`            varchar(255) DEFAULT NULL,
    `msg_format`           varchar(255) DEFAULT NULL,
    `req_union_ip`         varchar(255) DEFAULT NULL,
    `tenant_id`            varchar(255) DEFAULT NULL,
    `app_id`               varchar(255) DEFAULT NULL,
    `created_time`         datetime     DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `log_message` (
    `id`                          bigint NOT NULL AUTO_INCREMENT,
    `log_id`                      bigint DEFAULT NULL,
    `compressed_message`          longblob,
    `compressed_response_message` longblob,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `product` (
    `id`                      bigint       NOT NULL AUTO_INCREMENT,
    `apid`                    varchar(255) DEFAULT NULL,
    `uid`                     varchar(255) DEFAULT NULL,
    `build_time`              datetime     DEFAULT NULL,
    `concurrence`             bigint       DEFAULT NULL,
    `ip_address`              varchar(255) DEFAULT NULL,
    `isvalid`                 tinyint(1)   DEFAULT NULL,
    `last_update_time`        datetime     DEFAULT NULL,
    `name`                    varchar(255) DEFAULT NULL,
    `retry_interval`          bigint       DEFAULT NULL,
    `retry_times`             bigint       DEFAULT NULL,
    `timezone`                varchar(255) DEFAULT NULL,
    `version`                 varchar(255) DEFAULT NULL,
    `ws_stub_get_soap_method` varchar(255) DEFAULT NULL,
    `ws_stub_package_class`   varchar(255) DEFAULT NULL,
    `wsdl`                    text,
    `rest_url`                varchar(255) DEFAULT NULL,
    `isdefault`               tinyint(1)   DEFAULT NULL,
    `encoding_state`          tinyint(1)   DEFAULT NULL,
    `client_only`             tinyint(1)   DEFAULT NULL,
    `adapter`                 tinyint(1)   DEFAULT NULL,
    `mq_state`                tinyint(1)   DEFAULT NULL,
    `queue_name`              varchar(255) DEFAULT NULL,
    `type`                    varchar(255) DEFAULT NULL,
    `ftp_address`             varchar(255) DEFAULT NULL,
    `ftp_port`                varchar(255) DEFAULT NULL,
    `ftp_username`            varchar(255) DEFAULT NULL,
    `ftp_password`            varchar(255) DEFAULT NULL,
    `remark`                  varchar(255) DEFAULT NULL,
    `cipher_state`            tinyint(1)   DEFAULT NULL,
    `cipher_algorithm`        varchar(255) DEFAULT NULL,
    `cipher_key`              varchar(255) DEFAULT NULL,
    `app_id`                  varchar(255) DEFAULT NULL,
    `setting_eoc_flag`        tinyint(1)   DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `service` (
    `id`          bigint       NOT NULL AUTO_INCREMENT,
    `product_id`  bigint       DEFAULT NULL,
    `name`        varchar(255) DEFAULT NULL,
    `description` text,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `service_version` (
    `id`      bigint       NOT NULL AUTO_INCREMENT,
    `srv_id`  bigint       DEFAULT NULL,
    `version` varchar(255) DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `solution` (
    `id`  int  NOT NULL AUTO_INCREMENT,
    `cht` text,
    `chs` text,
    `en`  text,
    `vi`  text,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `statecode` (
    `code`      varchar(255) NOT NULL,
    `chs`       text,
    `cht`       text,
    `eng`       text,
    `vi`        text,
    `interact`  tinyint(1)   DEFAULT NULL,
    `is_escrow` tinyint(1)   DEFAULT NULL,
    PRIMARY KEY (`code`)
);

CREATE TABLE IF NOT EXISTS `statecode_solution` (
    `id`          bigint       NOT NULL AUTO_INCREMENT,
    `state_code`  varchar(255) NOT NULL,
    `solution_id` int          NOT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `union_eai` (
    `id`                 bigint       NOT NULL AUTO_INCREMENT,
    `uid`                varchar(255) DEFAULT NULL,
    `ip_address`         varchar(255) DEFAULT NULL,
    `gateway_id`         varchar(255) DEFAULT NULL,
    `gateway_name`       varchar(255) DEFAULT NULL,
    `remark`             varchar(255) DEFAULT NULL,
    `long_conn_id`       varchar(255) DEFAULT NULL,
    `build_time`         datetime     DEFAULT NULL,
    `last_update_time`   datetime     DEFAULT NULL,
    `last_update_result` varchar(255) DEFAULT NULL,
    `isvalid`            tinyint(1)   DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `union_product` (
    `id`             bigint       NOT NULL AUTO_INCREMENT,
    `eai_id`         bigint       DEFAULT NULL,
    `apid`           varchar(255) DEFAULT NULL,
    `uid`            varchar(255) DEFAULT NULL,
    `name`           varchar(255) DEFAULT NULL,
    `version`        varchar(255) DEFAULT NULL,
    `timezone`       varchar(255) DEFAULT NULL,
    `ip_address`     varchar(255) DEFAULT NULL,
    `rest_url`       varchar(255) DEFAULT NULL,
    `retry_times`    bigint       DEFAULT NULL,
    `retry_interval` bigint       DEFAULT NULL,
    `concurrence`    bigint       DEFAULT NULL,
    `client_only`    tinyint(1)   DEFAULT NULL,
    `isdefault`      tinyint(1)   DEFAULT NULL,
    `isvalid`        tinyint(1)   DEFAULT NULL,
    `build_time`     datetime     DEFAULT NULL,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `union_service` (
    `id`               bigint       NOT NULL AUTO_INCREMENT,
    `union_product_id` bigint       DEFAULT NULL,
    `name`             varchar(255) DEFAULT NULL,
    `description`      text,
    `version`          varchar(255) DEFAULT NULL,
    `build_time`       datetime     DEFAULT NULL,
    PRIMARY KEY (`id`)
);
