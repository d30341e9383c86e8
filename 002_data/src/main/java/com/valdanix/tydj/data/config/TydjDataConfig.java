/*
 * Holds the tydj.url property, the endpoint that SendMessageService posts outgoing messages to.
 */
package com.valdanix.tydj.data.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TydjDataConfig {

    @Value("${tydj.url}")
    private String tydjUrl;

    public String getTydjUrl() {
        return tydjUrl;
    }

    public void setTydjUrl(String tydjUrl) {
        this.tydjUrl = tydjUrl;
    }
}
