// Stand-in: replaces com.drarenor.athena.esp.sdk.init.EspSdkInitialize from the maker's ESP SDK,
// which no registry serves. Keeps the service addresses and the app identity it is given.
package com.drarenor.athena.esp.sdk.init;

public final class EspSdkInitialize {

    private static volatile String espUrl;
    private static volatile String mdcUrl;
    private static volatile String themeMapUrl;
    private static volatile String eocUrl;
    private static volatile String iamUrl;

    private static volatile String appId;
    private static volatile String appToken;

    private EspSdkInitialize() {
    }

    public static void initConfig(String espUrl, String mdcUrl, String themeMapUrl, String eocUrl,
            String iamUrl) {
        EspSdkInitialize.espUrl = espUrl;
        EspSdkInitialize.mdcUrl = mdcUrl;
        EspSdkInitialize.themeMapUrl = themeMapUrl;
        EspSdkInitialize.eocUrl = eocUrl;
        EspSdkInitialize.iamUrl = iamUrl;
    }

    public static void initAppConfig(String appId, String appToken) {
        EspSdkInitialize.appId = appId;
        EspSdkInitialize.appToken = appToken;
    }
}
