/*
 * Handles one button of the user-profile dialog. It sends a seat or mic command for the profile's
 * seat position through the socket helpers, then dismisses the dialog. The type chosen at
 * construction picks the command, and every branch dismisses after sending.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.voice.api.VoiceSocketHelper;

public final class UserProfileActionListener implements View.OnClickListener {
    public final int type;
    public final UserProfileCBean bean;
    public final UserProfileDialog dialog;

    public UserProfileActionListener(UserProfileCBean userProfileCBean, UserProfileDialog userProfileDialog, int i) {
        this.type = i;
        this.bean = userProfileCBean;
        this.dialog = userProfileDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Type 0 unbans the mic, 2 bans it, 3 only takes the user down from the seat, and
                // 4 sends sendUnFreeStyle. Any other type requests free mode through
                // VoiceSocketHelper instead of RoomSocketEngineHelper.
                RoomSocketEngineHelper.sendUnBanMic(this.bean.position);
                this.dialog.dismiss();
                return;
            case 1:
                // Type 1 takes the user down first and then locks the seat. For bean position 0
                // the lock message carries 1.
                RoomSocketEngineHelper.sendDownSeat(this.bean.position);
                // seat messages use a 1-based position
                RoomSocketEngineHelper.sendPositionMessage("lock", this.bean.position + 1);
                this.dialog.dismiss();
                return;
            case 2:
                RoomSocketEngineHelper.sendBanMic(this.bean.position);
                this.dialog.dismiss();
                return;
            case 3:
                RoomSocketEngineHelper.sendDownSeat(this.bean.position);
                this.dialog.dismiss();
                return;
            case 4:
                RoomSocketEngineHelper.sendUnFreeStyle(this.bean.position);
                this.dialog.dismiss();
                return;
            default:
                VoiceSocketHelper.requestFreeMode(this.bean.position);
                this.dialog.dismiss();
                return;
        }
    }
}
