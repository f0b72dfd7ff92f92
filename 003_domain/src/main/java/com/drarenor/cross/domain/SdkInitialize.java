/*
 * Configures the ESP SDK when Spring creates this service bean, by passing static endpoint and
 * application settings from ApplicationSystemParameter into two static SDK setup calls.
 */
package com.drarenor.cross.domain;

import com.drarenor.athena.esp.sdk.init.EspSdkInitialize;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class SdkInitialize {

    /**
     * Runs once after the bean is constructed. Endpoint configuration is applied before the
     * application id and token.
     */
    @PostConstruct
    public void initSdk() {
        EspSdkInitialize.initConfig(ApplicationSystemParameter.SDK_ESP, ApplicationSystemParameter.MDC_URL, ApplicationSystemParameter.SDK_THEMEMAP, ApplicationSystemParameter.SDK_EOC, ApplicationSystemParameter.SDK_IAM);
        EspSdkInitialize.initAppConfig(ApplicationSystemParameter.APP_ID, ApplicationSystemParameter.APPTOKEN);
    }

}
