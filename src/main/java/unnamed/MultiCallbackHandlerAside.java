package unnamed;

import android.widget.PopupWindow;

import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.voice.wedding.dialog.WeddingPromptDialog;
import cybemex.project.whisperroom.WhisperRoomView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.dialog.WereWolfBuySceneDialog;
import cybemex.werewolf.dialog.WereWolfReportDialog;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.view.WerewolfStartTipsView;

/**
 * Type 5 of onCallBack, the WereWolfReportDialog default of onResult, type 15 of onFinish, and the
 * execute, onPermissionResult and onRefresh members of MultiCallbackHandler, moved aside with the
 * supertypes only they serve: callers construct types 2, 3, 6-10, 12 and 14 and hand none to a
 * transport critical section, a permission request or a refresh layout. They read members that
 * exist nowhere or are closed to the app (WereWolfBuySceneDialog.runSafelyWithMessage,
 * WorkInitializer's private store/scheduler, WereWolfGameActivity.lambdaStartGlobalEngine,
 * WereWolfReportDialog.lambdaRequestReport, WerewolfStartTipsView.onTipsCountDownFinish,
 * WerewolfSummonedDialog.lambdaSetPagerView).
 */
final class MultiCallbackHandlerAside implements BluetoothPermissionUtil.OnConnectListener, SwipeRefreshLayout.OnRefreshListener,
        SynchronizationGuard.CriticalSection {
    public int type;
    public Object target;

    void cases(int kind, Object target, int code, String message, Exception e, Object o) {
        switch (kind) {
            case 5:
                WereWolfBuySceneDialog.runSafelyWithMessage((WereWolfBuySceneDialog) target, code, message);
                return;
            default:
                WereWolfReportDialog.lambdaRequestReport((WereWolfReportDialog) this.target, (String) o, e);
                return;
            case 15:
                WerewolfStartTipsView.onTipsCountDownFinish((WerewolfStartTipsView) this.target);
                return;
        }
    }

    @Override
    public Object execute() {
        // Ignores type. Every active transport context is scheduled with attempt number 1; an
        // empty store schedules nothing. Null is returned because the critical section yields no
        // result.
        WorkInitializer initializer = (WorkInitializer) this.target;
        for (TransportContext context : (Iterable<TransportContext>) initializer.store.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public void onPermissionResult(Boolean granted) {
        // Ignores type; granted is passed on as a Boolean object without unboxing here.
        WereWolfGameActivity.lambdaStartGlobalEngine((WereWolfGameActivity) this.target, granted);
    }


    @Override
    public void onRefresh() {
        // Ignores type; the target must be a WerewolfSummonedDialog.
        WerewolfSummonedDialog.lambdaSetPagerView((WerewolfSummonedDialog) target);
    }

    // Case 4 of MultiCallbackHandler, moved aside: no caller constructs this kind (callers build 2, 3,
    // 6, 7, 8, 9, 10, 12, 14), and it calls members that exist nowhere in that form
    // (lambdaPromptRequestResult).
    void run1() {
        switch (type) {
            case 4:
                WeddingPromptDialog.lambdaPromptRequestResult((WeddingPromptDialog) this.target, (String) o, e);
                return;
        }
    }

    // MultiCallbackHandler.onPopItemClick (with the IMiniGamePopWindowItemClickListener supertype
    // cut from the header), moved aside: no caller hands the handler to a mini-game pop
    // window (WhisperRoomView passes its own lambda to createMiniGamePopWindow), and it calls a
    // static WhisperRoomView.lambdaInitMiniGameService that exists nowhere.
    public void onPopItemClick(PopupWindow window, MiniGamePopWindowItemClickEvent event) {
        // Ignores type; the target must be a WhisperRoomView.
        WhisperRoomView.lambdaInitMiniGameService((WhisperRoomView) target, window, event);
    }
}
