/*
 * Holds the SDK's process-wide state in static fields that init sets, and builds the parameter map
 * that requests start from. Its single SDKSettings instance is the one ApiHelper reads.
 */
package com.evvodor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SDKAgent {

    public static String appId;
    public static Context context;
    /**
     * Default channel, used until init replaces it.
     */
    public static String channelId = "1000";
    public static String uid;
    public static String VERSION = "5.1.4";

    private static final SDKSettings currentConfig = new SDKSettings();




    public static void init(Context applicationContext, String appId, String channelId) {
        SDKAgent.appId = appId;
        SDKAgent.channelId = channelId;
        // Storing the application context rather than the argument avoids keeping a short-lived
        // context alive; the argument must not be null.
        SDKAgent.context = applicationContext.getApplicationContext();
    }



    // 组装封装请求
    public static Map<String, Object> assembleCommonParam() {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.Keys.APPID, appId);
        params.put(Constants.Keys.CHANNELID, channelId);
        params.put(Constants.Keys.FROM, "android");
        return params;
    }

    public static SDKSettings getSettings() {
        return currentConfig;
    }





}
