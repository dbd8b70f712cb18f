/*
 * A Handler callback bound to one ConcatenatingMediaSource2 that reacts only to messages whose
 * what is 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource2;

public final class ConcatenatingSourceHandler implements Handler.Callback {
    public final ConcatenatingMediaSource2 source;

    public ConcatenatingSourceHandler(ConcatenatingMediaSource2 concatenatingMediaSource2) {
        this.source = concatenatingMediaSource2;
    }

    @Override
    public boolean handleMessage(Message message) {
        // For what 0, the field l on the held source is cleared before the static call. Other
        // codes change nothing, yet the method still returns true, so the Handler treats every
        // message as handled.
        if (message.what == 0) {
            this.source.l = false;
            ConcatenatingMediaSource2.m0();
            return true;
        }
        return true;
    }
}
