/*
 * Static one-line wrappers around Android platform calls for image decoding, display cutout layout
 * and media session user info. Each one sets a single option on the object it is given and returns
 * nothing. These members exist only on newer Android releases, so a caller must check the running
 * release first.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.media.session.MediaSessionManager;
import android.view.WindowManager;

public abstract class DisplayCompat {

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void applyMemorySizePolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * The platform constructor takes the package name first, then pid, then uid, so s maps to the
     * package, i to pid and i1 to uid.
     */
    public static void createRemoteUserInfo(int i, int i1, String s) {
        new MediaSessionManager.RemoteUserInfo(s, i, i1);
    }

    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

}
