package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

/**
 * Case 0 of DelayedTaskRunnable, moved aside: no caller constructs this kind, and it reads
 * ExoPlayer's AudioRendererEventListener.EventDispatcher.listener, which the served ExoPlayer keeps
 * private (the case copies the library's own event dispatch).
 */
final class DelayedTaskRunnableAside {
    static void case0(int action, Object target, long delay) {
        switch (action) {
            case 0:
                AudioRendererEventListener audioRendererEventListener = ((AudioRendererEventListener.EventDispatcher) target).listener;
                int i = Util.SDK_INT;
                audioRendererEventListener.onAudioPositionAdvancing(delay);
                return;
        }
    }
}
