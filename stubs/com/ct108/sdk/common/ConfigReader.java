package com.ct108.sdk.common;

import org.json.JSONObject;

/**
 * Stand-in for the host's settings reader: the user-SDK settings, empty until the host puts
 * values in them.
 */
public class ConfigReader {
    private static final ConfigReader INSTANCE = new ConfigReader();
    private final JSONObject userSDK = new JSONObject();

    public static ConfigReader getInstance() {
        return INSTANCE;
    }

    public JSONObject getUserSDK() {
        return userSDK;
    }
}
