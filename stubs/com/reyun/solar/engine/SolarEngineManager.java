// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's entry point. It keeps the app key and settings; it sends nothing, so
// initialisation never completes and no attribution arrives.
package com.reyun.solar.engine;

import android.content.Context;

import org.json.JSONObject;

public class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public String appKey;
    public SolarEngineConfig config;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
    }

    /** The id the SDK gives this install; none is given here, so it is empty. */
    public String getDistinctId() {
        return "";
    }

    // Report steps that the app's dispatchers (unnamed/ReportEventTask, FloatArgRunnable,
    // ProgressRunnable) call under the SDK's shrunk names; this stand-in sends nothing, so each
    // does nothing.
    public static void I(JSONObject properties) {
    }

    public static void F(JSONObject properties) {
    }

    public static void P(JSONObject properties) {
    }

    public static void j0(JSONObject properties) {
    }

    public static void g(String key, float value) {
    }

    public static void U(String key, double value) {
    }
}
