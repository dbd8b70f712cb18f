/*
 * Static wrappers, each around one platform call on a view, image decoder, media recorder or text
 * view.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import java.nio.ByteBuffer;

public abstract class ViewCompatHelper {
    public static void clearAmbientShadow(View view) {
        // -16777216 is 0xFF000000, opaque black, which is the platform's default shadow color, so
        // this resets the ambient shadow.
        view.setOutlineAmbientShadowColor(-16777216);
    }

    public static void clearSpotShadow(View view) {
        // Resets the spot shadow to the same opaque black.
        view.setOutlineSpotShadowColor(-16777216);
    }

    public static void setAmbientShadowColor(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }

    public static void setImageDecoderAllocator(ImageDecoder imageDecoder) {
        // Allocator 3 is ImageDecoder.ALLOCATOR_HARDWARE.
        imageDecoder.setAllocator(3);
    }

    public static void clearPreferredMicDevice(MediaRecorder mediaRecorder) {
        // Passing null clears any preferred input device, so the recorder uses its default
        // routing.
        mediaRecorder.setPreferredDevice(null);
    }

    public static void setAccessibilityHeading(TextView textView) {
        textView.setAccessibilityHeading(true);
    }

    public static void castImageDecoderSource(Object object) {
        // The cast is the only effect: an object that is not an ImageDecoder.Source throws
        // ClassCastException, and null passes.
        ImageDecoder.Source source = (ImageDecoder.Source) object;
    }

    public static void createImageDecoderSource(ByteBuffer buffer) {
        ImageDecoder.createSource(buffer);
    }

    public static void setSpotShadowColor(int shadowColor, View view) {
        view.setOutlineSpotShadowColor(shadowColor);
    }
}
