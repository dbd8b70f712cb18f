// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): the analytics agent. It keeps the events and errors it is handed, in memory, and sends
// nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static final List<String> events = new ArrayList<>();
    public static final List<Throwable> errors = new ArrayList<>();
    public static PageMode pageMode;
    public static String profileProvider;
    public static String profileId;

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId);
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        events.add(eventId);
    }

    public static synchronized void reportError(Context context, Throwable error) {
        errors.add(error);
    }

    public static synchronized void reportError(Context context, String error) {
        errors.add(new Exception(error));
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }
}
