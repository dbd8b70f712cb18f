/*
 * Routes a click to one of six dialog or view actions, picked by a kind code given at
 * construction, with the untyped target cast to the type that action needs. The caller must pair
 * each kind with a matching target type, or the cast throws ClassCastException when the click
 * happens.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.gdx.xiuxian.XiuxianDownloadDialog;
import cybemex.project.whisperroom.dialog.WhisperGradeDialog;
import cybemex.werewolf.dialog.WerewolfMatchExitConfirmDialog;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.view.WerewolfKillSelectView;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int $kind;
    public final Object target;

    public DialogClickListener2(Object target, int kind) {
        this.$kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$kind) {
            case 0: {
                // Kind 0 builds the rank-instruction URL from the request base URL and appends the
                // current user's token as the access_token query parameter; the TextView target is
                // used only for its Context.
                WebViewActivity.startWithToken(((TextView)this.target).getContext(), Constant.getRequestUrl() + "/rank_instruction" +
                                "?access_token=" + GlobalUserState.getGlobalState().getToken());
                return;
            }
            case 1: {
                RoomSocketEngineHelper.sendKill(((WerewolfKillSelectView)this.target).position);
                return;
            }
            case 2: {
                ((WerewolfMatchExitConfirmDialog)this.target).dismiss();
                return;
            }
            case 3: {
                ((WerewolfSummonedDialog)this.target).showGameTypePopup(view);
                return;
            }
            case 4: {
                WhisperGradeDialog.invokeNoClick((Function1)this.target, view);
                return;
            }
            default: {
                // Any kind above 4 lands here, so the target must then be an
                // XiuxianDownloadDialog.
                XiuxianDownloadDialog.dismissOnClick(((XiuxianDownloadDialog)this.target), (view));
            }
        }
    }
}
