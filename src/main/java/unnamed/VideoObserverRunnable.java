/*
 * Defers handling of a video socket result for the voice room video fragment as a Runnable. Type 0
 * passes the fragment and result to syncVideoState, and any other type passes them to
 * refreshVideoList. Both are static methods on the fragment's observer class, and the result is
 * the one captured at construction.
 */
package unnamed;

import cybemex.project.voice.video.VoiceRoomVideoFragment;
import cybemex.project.voice.video.VoiceRoomVideoFragment$mObserver$1;
import cybemex.project.voice.video.bean.VideoSocketResult;

public final class VideoObserverRunnable implements Runnable {
    public final int type;
    public final VoiceRoomVideoFragment fragment;
    public final VideoSocketResult result;

    public VideoObserverRunnable(VoiceRoomVideoFragment voiceRoomVideoFragment, VideoSocketResult videoSocketResult, int i) {
        this.type = i;
        this.fragment = voiceRoomVideoFragment;
        this.result = videoSocketResult;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VoiceRoomVideoFragment$mObserver$1.syncVideoState(this.fragment, this.result);
                return;
            default:
                VoiceRoomVideoFragment$mObserver$1.refreshVideoList(this.fragment, this.result);
                return;
        }
    }
}
