/*
 * Static helpers that each make one Android or java.time call. They create or look up notification
 * channels, set or clear color fields on BitmapFactory.Options, and build a UTC date-time or a
 * fixed-pattern formatter.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.StrictMode;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class PlatformCompat {

    /**
     * The id must match the one getAvailabilityChannel looks up, so the two change together. The
     * channel uses high importance.
     */
    public static NotificationChannel createAvailabilityChannel(String description) {
        return new NotificationChannel(
                "com.google.android.gms.availability",
                description,
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static void clearColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * Returns null if no channel with this id was ever created, as
     * NotificationManager.getNotificationChannel does.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Same id as getFallbackChannel, but at default importance, below the availability channel.
     */
    public static NotificationChannel createFallbackChannel(String description) {
        return new NotificationChannel(
                "fcm_fallback_notification_channel",
                description,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static OffsetDateTime toUtcDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    /**
     * Pattern letter Z prints the offset without a colon, so a UTC time ends in +0000 rather than
     * Z. Seconds carry no fraction.
     */
    public static DateTimeFormatter createIsoFormatter() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static void noop() {
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options,
            ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void enableUnbufferedIoDetection(
            StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
}
