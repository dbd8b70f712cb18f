package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * The step of MultiTaskRunnable3.run after its switch (kinds from 4 up and negative kinds), moved
 * aside unchanged: callers construct kinds 1 (BirthdayMsgTask) and 2 (FMMultiActionView) only,
 * and it reads ExoPlayer's private EventDispatcher.listener and the shrunk
 * VideoRendererEventListener.l, which exist nowhere.
 */
final class MultiTaskRunnable3Aside {
    static void run(Object first, Object second, long id) {
        // Kinds from 4 up, and negative kinds, land here. first must be an EventDispatcher, and
        // its listener receives id and second.
        VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) first;
        int i = Util.SDK_INT;
        dispatcher.listener.l(id, second);
    }
}
