/*
 * Body of the product query: a nested host with prod, id, ver, ip and uid as plain text.
 */
package com.drarenor.cross.app.dto.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询产品: the fields that identify the product (host).
 */
public class GetProdRequest {

    /**
     * Host holds every identifying field, so a null host leaves nothing to query.
     */
    @Getter
    @Setter
    private Host host;

    public static class Host {

        @Getter @Setter
        private String prod;

        @Getter @Setter
        private String id;

        @Getter @Setter
        private String ver;

        @Getter @Setter
        private String ip;

        @Getter @Setter
        private String uid;
    }
}
