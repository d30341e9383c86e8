/*
 * Starts the Spring Boot application with this class as its primary source, passing the
 * command-line arguments through.
 */
package com.valdanix.tydj.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class TydjDataApplication {

    public static void main(String[] args) {
        SpringApplication.run(TydjDataApplication.class, args);
    }
}
