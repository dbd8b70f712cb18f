/*
 * Handles the free-mode buttons of the user profile dialog for the seat described by the bean.
 * Type 0 sends an un-free-style request for the bean's position. Any other type requests free mode
 * for that position unless pressToSpeak is set, and in that case it only shows a toast. The dialog
 * is dismissed in every case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.dialog.UserProfileButton2;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.voice.api.VoiceSocketHelper;

public final class UserProfileFreeModeClickListener implements View.OnClickListener {
    public final int type;
    public final UserProfileCBean bean;
    public final Dialog dialog;

    /**
     * The dialog is held as a plain Dialog because dismiss is the only call made on it.
     */
    public UserProfileFreeModeClickListener(UserProfileCBean userProfileCBean, UserProfileDialog userProfileDialog, int i) {
        this.type = i;
        this.bean = userProfileCBean;
        this.dialog = userProfileDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RoomSocketEngineHelper.sendUnFreeStyle(this.bean.position);
                this.dialog.dismiss();
                return;
            default:
                if (this.bean.pressToSpeak) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak);
                } else {
                    VoiceSocketHelper.requestFreeMode(this.bean.position);
                }
                this.dialog.dismiss();
                return;
        }
    }
}
