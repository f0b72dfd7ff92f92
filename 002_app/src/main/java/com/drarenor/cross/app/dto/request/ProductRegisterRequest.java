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
     * retrytimes, retryinterval and concurrence are numbers sent as text.
     */
    public static class Host {

        @Getter @Setter
        private String uid;

        @Getter @Setter
        private String prod;

        @Getter @Setter
        private String id;

        @Getter @Setter
        private String timezone;

        @Getter @Setter
        private String ver;

        @Getter @Setter
        private String ip;

        @Getter @Setter
        private String resturl;

        @Getter @Setter
        private String retrytimes;

        @Getter @Setter
        private String retryinterval;

        @Getter @Setter
        private String concurrence;

        @Getter @Setter
        private Boolean clientonly;

        @Getter @Setter
        private String appId;

        @Getter @Setter
        private Boolean settingEocFlag;
    }
}
