/*
 * Lets one countdown-finished callback class reach five different finish handlers, chosen by flag.
 * Every handler receives the same vote result dialog object. Flags 0 to 2 go to the stage view's
 * speech, vote and result handlers, and flag 3 goes to the title view observer. Any other value
 * goes to the dialog's own count-finish handler.
 */
package unnamed;

import cybemex.project.common.utils.CountDownView;
import cybemex.project.spyroom.component.SpyRoomStageView;
import cybemex.project.spyroom.component.SpyRoomTitleView$observer$1;
import cybemex.project.spyroom.dialog.SpyRoomVoteResultDialog;

/**
 * Flag :
 *
 * 4 : SpyRoomVoteResultDialog
 * 3 : SpyRoomTitleView
 * 2 : SpyRoomStageView
 * 1 : SpyRoomStageView
 * 0 : SpyRoomStageView
 */
public final class VoteResultCountDownListener implements CountDownView.CountDownFinish {

    public VoteResultCountDownListener(SpyRoomVoteResultDialog dialog,int flag){
        this.flag = flag;
        this.dialog = dialog;
    }

    public final int flag;
    public final SpyRoomVoteResultDialog dialog;

    @Override
    public void onFinish() {
        if (this.flag == 0){
            SpyRoomStageView.onSpeechCountDownFinish(this.dialog);
        }else if (this.flag == 1){
            SpyRoomStageView.onVoteCountDownFinish(this.dialog);
        }else if (this.flag == 2){
            SpyRoomStageView.onResultCountDownFinish(this.dialog);
        }else if (this.flag == 3){
            SpyRoomTitleView$observer$1.onTitleCountDownFinish(this.dialog);
        }else {
            SpyRoomVoteResultDialog.onCountFinish(this.dialog);
        }
    }
}
