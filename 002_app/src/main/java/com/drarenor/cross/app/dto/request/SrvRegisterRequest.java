/*
 * JSON body for both the service register and unregister endpoints.
 */
package com.drarenor.cross.app.dto.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 注册/注销服务: the product (host) and its service names, each ServiceName[;Version][;ServiceDesc].
 */
public class SrvRegisterRequest {

    @Getter
    @Setter
    private Host host;

    @Getter
    @Setter
    private Service service;

    /**
     * Host names the product that owns the services: uid, prod, ip and id.
     */
    public static class Host {

        @Getter
        @Setter
        private String uid;

        @Getter
        @Setter
        private String prod;

        @Getter
        @Setter
        private String ip;

        @Getter
        @Setter
        private String id;
    }

    public static class Service {

        /**
         * The register and unregister commands each read this one list of names.
         */
        @Getter
        @Setter
        private List<String> srvname;
    }
}
