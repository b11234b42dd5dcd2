// Stand-in for Adjust's purchase SDK (a billing service): it only keeps its settings.
package com.adjust.sdk.purchase;

public class ADJPConfig {
    final String appToken;
    final String environment;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
