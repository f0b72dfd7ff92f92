package com.drarenor.cross.app.dto.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 注册产品: the product (host).
 */
public class ProductRegisterRequest {

    @Getter
    @Setter
    private Host host;

    /**
     * The host of ProductSrvRegisterRequest, with the client-only flag and the app id.
     */
    public static class Host extends ProductSrvRegisterRequest.Host {

        @Getter @Setter
        private Boolean clientonly;

        /**
         * This appId sits inside the host, unlike ProductSrvRegisterRequest, which keeps it beside
         * the host.
         */
        @Getter @Setter
        private String appId;
    }
}
