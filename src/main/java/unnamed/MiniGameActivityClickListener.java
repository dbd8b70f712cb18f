/*
 * Handles clicks on the mini-game screen, with the kind set at construction picking the action,
 * and several actions create further listeners of this class with other kinds. Kind 0 opens a hint
 * dialog whose confirm (kind 1) dismisses it and releases the game and whose cancel (kind 2) only
 * dismisses; kind 3 releases the game directly. Kinds 4 and 6 mute and unmute the speaker and swap
 * each other in as the mic button's listener. Kind 5 opens the championship input dialog and any
 * other kind closes it.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.dialog.ICountDownDialog;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
import cybemex.project.minigame.MiniGameActivity;

public final class MiniGameActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MiniGameActivity activity;

    public MiniGameActivityClickListener(MiniGameActivity miniGameActivity, int i) {
        this.kind = i;
        this.activity = miniGameActivity;
    }

    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                String title = MessageUtils.getString(R.string.dialog_hint);
                String msg = MessageUtils.getString(R.string.leave_notdead_not_in_game);
                String ok = MessageUtils.getString(R.string.confirm);
                MiniGameActivity miniGameActivity = this.activity;
                MiniGameActivityClickListener confirmListener = new MiniGameActivityClickListener(miniGameActivity, 1);
                String cancel = MessageUtils.getString(R.string.str_cancel);
                MiniGameActivityClickListener cancelListener = new MiniGameActivityClickListener(miniGameActivity, 2);
                IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
                // When getWereWolfCommonService returns null the field becomes null, replacing any
                // earlier dialog, and the click shows nothing.
                miniGameActivity.countDownDialog = service != null
                        ? service.createHintDialog(miniGameActivity, ok, confirmListener, cancel, cancelListener)
                        : null;
                if (miniGameActivity.countDownDialog != null) {
                    miniGameActivity.countDownDialog.showDialog(0);
                    return;
                }
                return;
            }
            case 1: {
                ICountDownDialog dialog = this.activity.countDownDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Dismisses first, then releases; the dialog stored by kind 0 may be null if no
                // service was available.
                this.activity.releaseGame();
                return;
            }
            case 2: {
                ICountDownDialog dialog = this.activity.countDownDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            // Releases without asking, unlike kind 0, which goes through the dialog.
            case 3:
                this.activity.releaseGame();
                return;
            case 4:
                // The flag is set before the engine call; the rebinding below means the next tap
                // on micImage runs kind 6, which reverses every step here.
                this.activity.isSpeakerClosed = true;
                OrbitEngineManager.INSTANCE.closeSpeaker();
                this.activity.micImage.setImageResource(R.drawable.ic_voice_sel);
                this.activity.micImage.setOnClickListener(new MiniGameActivityClickListener(this.activity, 6));
                ToastToolKit.showRes(R.string.str_silence_ing);
                return;
            case 5:
                // The dialog is built once and kept on the activity, so its input callback, a
                // CallbackDispatcher with kind 22, is attached only on first creation and later
                // taps just show it again.
                if (this.activity.championshipsDialog == null) {
                    this.activity.championshipsDialog = new ChampionshipsInputMethodDialog(this.activity, false, false);
                    this.activity.championshipsDialog.setOnInputMethodMessage((kotlin.jvm.functions.Function1) new CallbackDispatcher(this.activity, 22));
                }
                this.activity.championshipsDialog.show();
                // The message panel shows and the chat button hides while input is open.
                this.activity.messageBg.setVisibility(View.VISIBLE);
                this.activity.messageList.setVisibility(View.VISIBLE);
                this.activity.messageCollapse.setVisibility(View.VISIBLE);
                this.activity.onlineNewsView.setVisibility(View.GONE);
                return;
            case 6:
                this.activity.isSpeakerClosed = false;
                OrbitEngineManager.INSTANCE.openSpeaker();
                this.activity.micImage.setImageResource(R.drawable.ic_voice_nor);
                this.activity.micImage.setOnClickListener(new MiniGameActivityClickListener(this.activity, 4));
                ToastToolKit.showRes(R.string.str_silence_closed);
                return;
            default:
                // Kind 5 must have run first, since championshipsDialog is dereferenced without a
                // null check.
                this.activity.messageBg.setVisibility(View.GONE);
                this.activity.messageList.setVisibility(View.GONE);
                this.activity.messageCollapse.setVisibility(View.GONE);
                this.activity.onlineNewsView.setVisibility(View.VISIBLE);
                this.activity.championshipsDialog.dismiss();
                return;
        }
    }
}
