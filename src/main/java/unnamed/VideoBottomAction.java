/*
 * Action callback that hands a received object to a static handler on VideoFragmentBottomView,
 * with the view as the first argument. Type 0 treats the object as a SendAitPerson event, and any
 * other type treats it as input text.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.video.VideoFragmentBottomView;

public final class VideoBottomAction implements Action {
    public final int type;
    public final VideoFragmentBottomView bottomView;

    public VideoBottomAction(VideoFragmentBottomView videoFragmentBottomView, int i) {
        this.type = i;
        this.bottomView = videoFragmentBottomView;
    }

    @Override
    public final void func(Object obj) {
        int i = this.type;
        VideoFragmentBottomView videoFragmentBottomView = this.bottomView;
        switch (i) {
            case 0:
                VideoFragmentBottomView.onSendAitPerson(videoFragmentBottomView, (VoiceEvent.SendAitPerson) obj);
                return;
            default:
                // Every type other than 0 expects a String. A different object throws
                // ClassCastException at this cast, before onInputText is called.
                VideoFragmentBottomView.onInputText(videoFragmentBottomView, (String) obj);
                return;
        }
    }
}
