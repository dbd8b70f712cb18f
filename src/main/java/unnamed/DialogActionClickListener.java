/*
 * Click handler whose four untyped slots are cast differently in each mode to drive three dialog
 * actions. Mode 0 offers to delete a music entry from a MusicListAdapter row. Mode 1 hands room
 * ownership to a user from a profile dialog. Any other mode opens the gift exhibition screen for a
 * profile's user. The constructor arguments must have the runtime types that the chosen branch
 * casts to, or onClick throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.dialog.UserProfileButton1;
import cybemex.project.dialog.UserProfileButton2;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.dialog.MusicOptBottomDialog;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.voice.dialog.TipsDialog;

/**
 * Click listener shared by several dialogs; {@code mode} selects which action runs.
 */
public final class DialogActionClickListener implements android.view.View.OnClickListener {

    public final int mode;

    public final Object data;

    public final Object extra;

    /**
     * Declared as KeyEvent.Callback, a type that both Dialog and View implement; each branch casts
     * it to the dialog or button it needs.
     */
    public final KeyEvent.Callback callback;

    public final Object target;

    public DialogActionClickListener(Object data, Object extra, KeyEvent.Callback callback, Object target, int mode) {
        this.mode = mode;
        this.data = data;
        this.extra = extra;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MusicInfo info = (MusicInfo) this.data;
                MusicListAdapter.MusicListViewHolderNew holder = (MusicListAdapter.MusicListViewHolderNew) this.extra;
                MusicOptBottomDialog dialog = (MusicOptBottomDialog) this.callback;
                MusicListAdapter adapter = (MusicListAdapter) this.target;
                // music in one of these states cannot be deleted
                if (info.state != MusicState.Companion.getStatePlayIng() && info.state != MusicState.Companion.getStatePlayPause() && info.state != MusicState.Companion.getStateDownRanked()) {
                    TipsDialog tipsDialog = new TipsDialog(holder.getContentView().getContext());
                    // Confirming runs MusicDeleteTask with the entry, the tips dialog and the
                    // adapter, and cancelling hands the tips dialog to DialogDismissListener. The
                    // count 1 fills the delete prompt string.
                    tipsDialog.setTitles(R.string.delete).setTips(MessageUtils.getString(R.string.str_delete_music_sure, Integer.valueOf(1))).setConfirm(R.string.confirm, new MusicDeleteTask(info, tipsDialog, adapter)).setCancel(R.string.str_cancel, new DialogDismissListener(tipsDialog, 5)).show();
                } else {
                    ToastToolKit.showRes(R.string.str_delete_music_err);
                }
                // The options dialog closes in both outcomes, after the tips dialog or the error
                // toast has been shown.
                dialog.dismiss();
                break;
            }
            case 1: {
                UserProfileCBean cBean = (UserProfileCBean) this.data;
                String str = (String) this.extra;
                UserProfileButton1 button1 = (UserProfileButton1) this.callback;
                UserProfileDialog dialog = (UserProfileDialog) this.target;
                // Users not marked canBeMaster only see a toast. Otherwise the handover request
                // goes out through the room socket with the bean's position, the string from extra
                // and false.
                if (!cBean.canBeMaster) {
                    ToastToolKit.showRes (R.string.str_msg_cannot_be_master);
                } else {
                    RoomSocketEngineHelper.sendHandOverRoomOwner (cBean.position, str, false, button1.transferButton.getContext ());
                }
                // Dismissed whether or not the handover was sent.
                dialog.dismiss ();
                break;
            }
            default: {
                UserInfoResult resultBean = (UserInfoResult) this.data;
                UserProfileCBean cBean2 = (UserProfileCBean) this.extra;
                UserProfileButton2 button2 = (UserProfileButton2) this.callback;
                Dialog dialog2 = (Dialog) this.target;
                // The tourist checks come first: a tourist viewer and a tourist target each get
                // their own toast, and in both cases the dialog stays open.
                if (GlobalUserState.getGlobalState ().isTourist ()) {
                    ToastToolKit.showSafe (MessageUtils.getString (R.string.str_login_send_gift));
                } else if (Utils.checkUserIdIsTourist (resultBean.id)) {
                    ToastToolKit.showSafe (MessageUtils.getString (R.string.str_login_send_gift_2));
                } else {
                    // The two launches differ only in the first argument, fm when isFm is set and
                    // audio otherwise.
                    if (cBean2.isFm) {
                        ExhibitionsActivity.startFromGame ("fm", button2.getContext (), resultBean.id, resultBean.name, resultBean.sex, resultBean.image, cBean2.position);
                    } else {
                        ExhibitionsActivity.startFromGame ("audio", button2.getContext (), resultBean.id, resultBean.name, resultBean.sex, resultBean.image, cBean2.position);
                    }
                    // This is the only path in this branch that dismisses, unlike the other two
                    // branches, which always dismiss.
                    dialog2.dismiss ();
                }
            }
        }
    }
}
