/*
 * Static pass-throughs to Android platform calls for navigation-bar contrast, media bitrate mode
 * and building window insets. These platform methods need API level 29 or higher, so callers must
 * check the device level first.
 */
package unnamed;

import android.graphics.Insets;
import android.media.MediaFormat;
import android.view.Window;
import android.view.WindowInsets;

public abstract class ApiCompatHelper {

    public static void enforceNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static int getBitrateMode(MediaFormat format) {
        // MediaFormat.getInteger with a default returns -1 when the format has no bitrate-mode
        // key, instead of throwing.
        return format.getInteger("bitrate-mode", -1);
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts from the insets passed in, so only the values set afterwards differ from them.
     */
    public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}
