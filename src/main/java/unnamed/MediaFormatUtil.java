/*
 * Static helpers around Android MediaFormat, AudioManager, NotificationManager and MediaStore
 * calls. Each MediaFormat getter reads one key with a default, so an absent key yields a sentinel
 * instead of an exception. The sentinel is -1 for most sizes and rates, 0 for delay, padding and
 * rotation, 1.0 for the pixel aspect ratio and Long.MAX_VALUE for the subsample offset. Every
 * platform call used here needs API level 29 or newer.
 */
package unnamed;

import android.app.NotificationManager;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class MediaFormatUtil {
    public static void allowCapturePolicy(AudioManager audioManager) {
        audioManager.setAllowedCapturePolicy(1);
    }

    public static void allowGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    /**
     * Passing null removes whatever delegate was set before, such as the one set by
     * allowGmsNotificationDelegate.
     */
    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static int getBitrate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static int getChannelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int getEncoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static float getFrameRate(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int getHeight(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }

    /**
     * Unlike the named getters, this one defaults to 0, so an absent key and a stored 0 give the
     * same result.
     */
    public static int getInteger(MediaFormat mediaFormat, String str) {
        return mediaFormat.getInteger(str, 0);
    }

    public static int getMaxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static float getPixelAspectRatio(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int getPcmEncoding(MediaFormat mediaFormat) {
        // Reads the exo-pcm-encoding key rather than the platform pcm-encoding key, so it returns
        // -1 unless that key was put into the format.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static int getRotationDegrees(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static int getSampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static int getWidth(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }

    public static Uri getDownloadsUri() {
        // Uses the external_primary volume name, so the Uri covers only that volume.
        return MediaStore.Downloads.getContentUri("external_primary");
    }
}
