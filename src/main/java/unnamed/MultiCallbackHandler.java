/*
 * A single object that can stand in for several callback interfaces of unrelated owners: API
 * results, web decor results, socket callbacks, countdown finishes and window insets. The
 * constructor stores an untyped target and a type. Each callback casts target to the class its
 * type belongs to and forwards to it, mostly by posting a numbered task to the owner's room
 * context or UI thread. The handler must therefore be built with the target class its type
 * expects, or the cast in the callback throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.swmansion.reanimated.keyboard.WindowsInsetsManager;
import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.web.WebDecorGpuSender;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.common.web.WebViewSingleInstanceActivity;
import cybemex.project.voice.component.VoiceSlideRoomController;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfDialogViewPickRoleCard;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBase;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBlackMarket;
import cybemex.werewolf.dialog.view.WereWolfDialogViewRoleResult;
import cybemex.werewolf.view.WereWolfFriendRequestView;
import cybemex.werewolf.view.WereWolfGameTitleView;
import cybemex.werewolf.view.WereWolfStartGameButton;
import cybemex.werewolf.view.WerewolfTipsView;

public final class MultiCallbackHandler implements ApiResult, WebDecorGpuSender.ResultCallback, SocketCallBack,
        CountDownView.CountDownFinish,
        OnApplyWindowInsetsListener {
    // Selects the handler for callbacks that are shared by several owners
    public final int type;
    public final Object target;

    public MultiCallbackHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Ignores both type and code: the target is always taken as a WereWolfStartGameButton, and the
     * message is wrapped in task 11 and posted to the button's room context.
     */
    @Override
    public void onCallBack(int code, String message) {
        switch (type) {
            default:
                ((WereWolfStartGameButton) target).roomContext.post(new JsCommandTask(message, 11));
                return;
        }
    }

    /**
     * Type 2 treats target as a WebViewActivity and uses dispatch index 16; every other type
     * treats it as a WebViewSingleInstanceActivity and uses index 17. Both hand all three strings
     * to the UI thread through runOnUiThreadSafely.
     */
    @Override
    public void onResult(String s, String s1, String s2) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 2:
                {
                    SafeActivity activity = (WebViewActivity) target;
                    activity.runOnUiThreadSafely(new DispatchRunnable4(16, activity, s, s1, s2));
                    return;
                }
            default:
                {
                    SafeActivity activity = (WebViewSingleInstanceActivity) target;
                    activity.runOnUiThreadSafely(new DispatchRunnable4(17, activity, s, s1, s2));
                    return;
                }
        }
    }

    /**
     * Types 0, 1, 10 and 12 cast the result value to what each owner expects (a String, a
     * PKLiveURLBean, a String and an Integer) and pass it on together with the exception. Any
     * other type ignores the result.
     */
    @Override
    public void onResult(Exception e, Object o) {
        switch (type) {
            case 0:
                VoiceSlideRoomController.lambdaRequestTopicData((VoiceSlideRoomController) this.target, (String) o, e);
                return;
            case 1:
                VoiceTopicManager.lambdaRequestLiveUrlForPk((VoiceTopicManager) this.target, (VoiceTopicManager.PKLiveURLBean) o, e);
                return;
            case 10:
                WereWolfFriendRequestView.lambdaFriendRequest((WereWolfFriendRequestView) this.target, (String) o, e);
                return;
            case 12:
                {
                    WereWolfGameTitleView titleView = (WereWolfGameTitleView) this.target;
                    // The argument order differs here from the other branches: exception first,
                    // then the rank value, then the view.
                    WereWolfGameTitleView.postRankResult(e, (Integer) o, titleView);
                    return;
                }
        }
    }

    /**
     * Ignores type and passes the view and insets straight to the WindowsInsetsManager target,
     * returning whatever it returns.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
        return WindowsInsetsManager.a((WindowsInsetsManager) target, view, compat);
    }

    /**
     * When a countdown finishes, types 6 to 8 each post an indexed task (17, 18, 20) for their
     * dialog view to its room context. Type 9 dismisses the role result dialog, and any other type
     * runs the tips view path below.
     */
    @Override
    public void onFinish() {
        switch (type) {
            case 6:
                {
                    WereWolfDialogViewBase dialogView = (WereWolfDialogViewBase) this.target;
                    dialogView.roomContext.post(new IndexedTaskRunnable(dialogView, 17));
                    return;
                }
            case 7:
                {
                    WereWolfDialogViewBlackMarket blackMarketView = (WereWolfDialogViewBlackMarket) this.target;
                    blackMarketView.roomContext.post(new IndexedTaskRunnable(blackMarketView, 18));
                    return;
                }
            case 8:
                {
                    WereWolfDialogViewPickRoleCard pickRoleCardView = (WereWolfDialogViewPickRoleCard) this.target;
                    pickRoleCardView.roomContext.post(new IndexedTaskRunnable(pickRoleCardView, 20));
                    return;
                }
            case 9:
                ((WereWolfDialogViewRoleResult) this.target).dismiss();
                return;
            default:
                {
                    WerewolfTipsView tipsView = (WerewolfTipsView) this.target;
                    WereWolfRoomContext gameContext = tipsView.gameContext;
                    if (gameContext != null) {
                        // The observe request sends the personal position minus one, so position 3
                        // is sent as 2. Without a game context nothing is sent, but the view is
                        // still hidden.
                        RoomSocketEngineHelper.sendToObserve(gameContext.getPersonalPosition() - 1);
                    }
                    // An exception from hiding the view only prints a stack trace.
                    try {
                        tipsView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
