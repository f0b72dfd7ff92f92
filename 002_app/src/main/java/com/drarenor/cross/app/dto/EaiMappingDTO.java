/*
 * Mapping record for an endpoint: identity, gateway, build and update times, type, status and a
 * list of tenants. addTenant appends tenants to that list and creates the list on first use.
 * TenantInfo is the nested holder for one tenant's id and name.
 */
package com.drarenor.cross.app.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import lombok.Getter;
import lombok.Setter;

public class EaiMappingDTO {

    @Getter
    @Setter
    private Long id;

    @Getter
    @Setter
    private String ip;
    @Getter
    @Setter
    private String uid;
    @Getter
    @Setter
    private String remark;
    @Getter
    @Setter
    private List<TenantInfo> tenant_list;
    @Getter
    @Setter
    private String gateway_id;
    @Getter
    @Setter
    private String gateway_name;

    @Getter
    @Setter
    private Date buildTime;

    @Getter
    @Setter
    private Date lastUpdateTime;

    @Getter
    @Setter
    private String type;

    @Getter
    @Setter
    private String status;

    /**
     * Appends a new TenantInfo with the given id and name. Duplicates are not checked, so adding
     * the same tenant twice gives two entries.
     */
    public void addTenant(String tenantId,String tenantName) {
        // An empty list is replaced as well as a null one. If the list was set from outside, the
        // object stops sharing it at this point.
        if ( CollectionUtils.isEmpty(tenant_list) ) {
            tenant_list = new ArrayList<>();
        }

        TenantInfo tenantInfo = new TenantInfo();
        tenantInfo.setTenant_id( tenantId );
        tenantInfo.setTenant_name( tenantName );
        tenant_list.add( tenantInfo );
    }

    /**
     * Getters come from Lombok, and the setters are plain assignments written by hand.
     */
    public static class TenantInfo {
        @Getter
        private String tenant_name;

        @Getter
        private String tenant_id;

        public void setTenant_name(String tenant_name) {
            this.tenant_name = tenant_name;
        }

        public void setTenant_id(String tenant_id) {
            this.tenant_id = tenant_id;
        }
    }
}
