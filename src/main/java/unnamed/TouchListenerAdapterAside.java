package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cybemex.project.voice.view.VoiceRoomDecorateView;

/**
 * The default case of TouchListenerAdapter, moved aside unchanged: no caller constructs a type
 * above 2 (DiscoMusicAdapter builds type 0 only), and it calls
 * VoiceRoomDecorateView.handleImageTouch, which exists nowhere (VoiceRoomDecorateView handles
 * the decorate image's touch inline in setOnTouch).
 */
final class TouchListenerAdapterAside {
    static boolean caseDefault(int i, Object obj2, Object obj, View view, MotionEvent event) {
        switch (i) {
            // Every type above 2 is treated as a decorate image touch.
            default:
                return VoiceRoomDecorateView.handleImageTouch((VoiceRoomDecorateView) obj2,
                        (VoiceRoomDecorateView.RoomDecorateImageView) obj, view, event);
        }
    }
}
