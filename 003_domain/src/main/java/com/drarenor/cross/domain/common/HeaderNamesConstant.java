/*
 * String constants for header names, most with a digi- prefix plus dispatchid, callbackurl, token
 * and routerKey, so code that reads or writes these headers shares one spelling.
 */
package com.drarenor.cross.domain.common;

public class HeaderNamesConstant {
    public static final String DIGI_REQID = "digi-reqid";
    public static final String DIGI_DATA_KEY = "digi-datakey";
    public static final String DIGI_ACTION = "digi-action";
    public static final String DIGI_TYPE = "digi-type";
    public static final String DIGI_KEY = "digi-key";
    public static final String DIGI_HOST = "digi-host";
    public static final String DIGI_SERVICE = "digi-service";
    public static final String DISPATCHID = "dispatchid";
    public static final String CALLBACK_URL = "callbackurl";
    public static final String APP_AUTH = "digi-middleware-auth-app";
    public static final String AUTH_USER = "digi-middleware-auth-user";
    public static final String DIGI_SRVVER = "digi-srvver";
    public static final String DIGI_SRVCODE = "digi-srvcode";
    public static final String DIGI_CODE = "digi-code";
    public static final String DIGI_MESSAGE = "digi-message";
    public static final String DIGI_OMMAP = "digi-ommap";
    public static final String TOKEN = "token";
    public static final String DIGI_CALLBACK_TOKEN = "digi-callback-token";

    /**
     * Unlike the other values this one is mixed case, so lookups in case-sensitive maps must match
     * it exactly.
     */
    public static final String ROUTERKEY = "routerKey";
}
