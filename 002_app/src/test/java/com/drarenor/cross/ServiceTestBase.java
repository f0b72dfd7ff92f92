package com.drarenor.cross;

import com.drarenor.standin.StandInServer;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The started service against MariaDB, Redis and the stand-in server of stubs/ on 127.0.0.1:18080
 * (started here unless scripts/start-services.sh already did).
 */
@SpringBootTest(classes = CrossApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestBase {

    /**
     * This must match the port passed to StandInServer.start. The settings point here too;
     * ServiceStartTest expects MDC_URL to be STAND_IN + "/mdc".
     */
    protected static final String STAND_IN = "http://127.0.0.1:18080";

    static {
        try {
            StandInServer.start(18080);
        } catch (IOException alreadyRunning) {
            // the start script's stand-in answers on the port
        }
    }

    @Autowired
    protected TestRestTemplate rest;

    /**
     * What the stand-in kept for a group (mdc, alarm, mmc, product, eai), as JSON text.
     */
    protected String standIn(String group) {
        return rest.getForObject(STAND_IN + "/" + group, String.class);
    }
}
