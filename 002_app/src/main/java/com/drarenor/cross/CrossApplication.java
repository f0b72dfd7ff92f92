package com.drarenor.cross;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the cross-system service; scanning from this package covers every part.
 */
@SpringBootApplication
public class CrossApplication {

    public static void main(String[] args) {
        // Command-line arguments pass through, so Spring properties can be overridden at launch.
        SpringApplication.run(CrossApplication.class, args);
    }
}
