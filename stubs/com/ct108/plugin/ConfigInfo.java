package com.ct108.plugin;

/**
 * Stand-in for the host framework's channel settings, handed to the plug-in by the host.
 */
public class ConfigInfo {
    private final String appId;

    public ConfigInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
