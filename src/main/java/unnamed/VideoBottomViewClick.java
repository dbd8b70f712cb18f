/*
 * Click listener that maps a tap on VideoFragmentBottomView to one of seven actions, such as
 * microphone, silence, gift or input, with the action fixed by mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.VideoFragmentBottomView;

public final class VideoBottomViewClick implements View.OnClickListener {

    public final int mode;

    public final VideoFragmentBottomView bottomView;

    public VideoBottomViewClick(VideoFragmentBottomView videoFragmentBottomView, int i) {
        mode = i;
        bottomView = videoFragmentBottomView;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 5 each have their own handler. Mode 6 and any other value, including
        // negatives, open the function dialog. Each branch returns at once, so exactly one handler
        // runs per click.
        switch (mode) {
            case 0:
                VideoFragmentBottomView.onMicrophoneClick(bottomView, view);
                return;
            case 1:
                VideoFragmentBottomView.applyNormalMode(bottomView, view);
                return;
            case 2:
                VideoFragmentBottomView.onSilenceClick(bottomView, view);
                return;
            case 3:
                VideoFragmentBottomView.openTemporaryConversation(bottomView, view);
                return;
            case 4:
                VideoFragmentBottomView.openGift(bottomView, view);
                return;
            case 5:
                VideoFragmentBottomView.onInputClick(bottomView, view);
                return;
            default:
                VideoFragmentBottomView.showFunctionDialog(bottomView, view);
                return;
        }
    }
}
