/*
 * Wraps Android platform calls for view property inspection, accessibility timeouts, audio capture
 * policy and TLS session tickets in static helpers. Each PropertyMapper helper registers one named
 * attribute and returns the integer ID the mapper assigns to it. The caller keeps that ID to write
 * the attribute's value later. The remaining helpers pass their arguments straight to the
 * platform, and no state is kept between calls.
 */
package unnamed;

import android.media.AudioAttributes;
import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityManager;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

public abstract class AndroidApiHelper {
    /**
     * mapInt registers the attribute as a plain integer property; later writes identify it by the
     * returned ID, not by its name.
     */
    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeStepGranularity", i);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int i) {
        // Tint attributes go through mapObject because their values are objects rather than plain
        // ints.
        return propertyMapper.mapObject("buttonTint", i);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("buttonTintMode", i);
    }

    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTint", i);
    }

    /**
     * i is the app's default timeout in milliseconds. FLAG_CONTENT_CONTROLS marks the content as
     * having interactive controls.
     */
    public static int recommendedTimeout(AccessibilityManager accessibilityManager, int i) {
        // The platform may return a longer timeout than i when the user has asked for more time in
        // accessibility settings, so callers should use this result instead of i.
        return accessibilityManager.getRecommendedTimeoutMillis(i, AccessibilityManager.FLAG_CONTENT_CONTROLS);
    }

    public static int mapBackgroundTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTint", i);
    }

    /**
     * The IntFunction turns the stored int into a readable name for the inspector, so the property
     * shows as a named value instead of a bare number.
     */
    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int i, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("autoSizeTextType", i, intFunction);
    }

    public static void allowCapturePolicy(AudioAttributes.Builder builder, int i) {
        // The policy value i is passed unchanged; the builder is changed in place and the caller
        // still has to build it.
        builder.setAllowedCapturePolicy(i);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // Session tickets are only switched on here; no helper turns them off again.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTintMode", i);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTintMode", i);
    }

    public static int mapTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("tint", i);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("tintMode", i);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTint", i);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTintMode", i);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", i);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMinTextSize", i);
    }
}
