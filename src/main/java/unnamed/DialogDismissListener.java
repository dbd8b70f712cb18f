/*
 * Runs one TipsDialog action chosen by an int type, so a single Runnable class serves as the
 * deferred handler for tips dialogs across many screens. Many types only dismiss the dialog.
 * Others hand the dialog to a static method on the owning screen. Types 15 and 17 also send a
 * VoiceSocketHelper request and post a FunctionBoxEvent.Dismiss through RxToolKit. The dialog and
 * type are fixed at construction, and instances share no state.
 */
package unnamed;

import com.garteria.RxToolKit;

import cybemex.project.common.functionbox.FunctionBoxEvent;
import cybemex.project.fmroom.dialog.FMBottomSettingDialog;
import cybemex.project.fmroom.ui.FMMultiActionView;
import cybemex.project.gdx.dialog.PetListDialog;
import cybemex.project.hig.view.HIGView;
import cybemex.project.music.activity.MusicListInfoActivity;
import cybemex.project.music.activity.MusicListManagerActivity;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceRoomView;
import cybemex.project.voice.component.VoiceSpeakViewNew;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.pk.roompk.PKSelectDialog;
import cybemex.project.voice.video.VideoFragmentBottomView;
import cybemex.project.voice.video.dialog.VideoListDialog;
import cybemex.project.voice.wedding.ReweddingConfigManager;
import cybemex.relationship.adapter.RelationDurationAdapter;
import cybemex.relationship.view.RelationshipItemView;
import cybemex.unity.UnityActivity;

public final class DialogDismissListener implements Runnable {

    /**
     * Selects the action in run. Types 4 to 9, 11, 13, 16, 18, 19 and 24 all just dismiss the
     * dialog.
     */
    public final int type;

    /**
     * Dialog handed to whichever action the type selects. For the plain-dismiss types, run calls
     * dismiss on it directly, so it must be non-null for them.
     */
    public final TipsDialog dialog;

    /**
     * The dialog comes first and the type second in this constructor.
     */
    public DialogDismissListener(TipsDialog tipsDialog, int i) {
        this.type = i;
        this.dialog = tipsDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        TipsDialog tipsDialog = this.dialog;
        switch (i) {
            case 0:
                FMBottomSettingDialog.dismissTipsDialog(tipsDialog);
                break;
            case 1:
                FMMultiActionView.onSilenceCancelClick(tipsDialog);
                break;
            case 2:
                HIGView.onTipsDialogConfirm(tipsDialog);
                break;
            case 3:
                HIGView.onTipsDialogCancel(tipsDialog);
                break;
            case 4:
                tipsDialog.dismiss();
                break;
            case 5:
                tipsDialog.dismiss();
                break;
            case 6:
                tipsDialog.dismiss();
                break;
            case 7: {
                tipsDialog.dismiss();
                break;
            }
            case 8: {
                tipsDialog.dismiss();
                break;
            }
            case 9: {
                tipsDialog.dismiss();
                break;
            }
            case 10:
                PKSelectDialog.dismissStopPkDialog(tipsDialog);
                break;
            case 11:
                tipsDialog.dismiss();
                break;
            case 12:
                PetListDialog.dismissTipsDialog(tipsDialog);
                break;
            case 13: {
                tipsDialog.dismiss();
                break;
            }
            case 14:
                RelationshipItemView.dismissTipsDialog(tipsDialog);
                break;
            // The dialog is dismissed before the rewedding start request goes out. The function
            // box is then told to close, and finally the rewedding config is refreshed, in that
            // order.
            case 15:
                tipsDialog.dismiss();
                VoiceSocketHelper.sendReweddingStart();
                RxToolKit.post(new FunctionBoxEvent.Dismiss());
                ReweddingConfigManager.INSTANCE.refreshReweddingConfig();
                break;
            case 16:
                tipsDialog.dismiss();
                break;
            // Same sequence as type 15, but it finishes the cake instead of starting a rewedding,
            // and refreshes no config.
            case 17:
                tipsDialog.dismiss();
                VoiceSocketHelper.finishCake();
                RxToolKit.post(new FunctionBoxEvent.Dismiss());
                break;
            case 18:
                tipsDialog.dismiss();
                break;
            case 19:
                tipsDialog.dismiss();
                break;
            case 20:
                // Unlike the plain-dismiss types, this one leaves dismissal to
                // UnityActivity.dismissDialog.
                UnityActivity.dismissDialog(tipsDialog);
                break;
            case 21:
                VideoFragmentBottomView.cancelSilenceTip(tipsDialog);
                break;
            case 22:
                VideoListDialog.dismissTips(tipsDialog);
                break;
            case 23:
                VoiceRoomActivity.onTipsDialogAction(tipsDialog);
                break;
            case 24:
                tipsDialog.dismiss();
                break;
            case 25:
                VoiceRoomView.confirmStopGame(tipsDialog);
                break;
            case 26:
                VoiceRoomView.cancelStopGame(tipsDialog);
                break;
            case 27:
                VoiceSlideActivity.onTipsDialogConfirm(tipsDialog);
                break;
            case 28:
                VoiceSlideActivity.onTipsDialogCancel(tipsDialog);
                break;
            // Any type outside 0 to 28, including negatives, reaches this branch and passes the
            // dialog to VoiceSpeakViewNew.cancelSilenceDialog.
            default:
                VoiceSpeakViewNew.cancelSilenceDialog(tipsDialog);
                break;
        }
    }
}
