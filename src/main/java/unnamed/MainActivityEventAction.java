/*
 * Adapts an event Action to a main activity handler: each kind from 0 to 9 names one static
 * handler on the activity and casts obj to the type that handler takes, and any other kind handles
 * a disconnect info result.
 */
package unnamed;

import com.quavonor.MainActivity;
import com.mirezo.action.Action;

import cybemex.project.common.ServerNotifyView;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.union.UnifiedBridgeEvent;

public final class MainActivityEventAction implements Action {

    public final int kind;
    public final MainActivity activity;

    public MainActivityEventAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void func(Object obj) {
        // Kinds 6, 7 and 9 all take a UnifiedBridgeEvent but reach three different handlers, so
        // the kind, not the event type, decides which one runs.
        switch (kind) {
            case 0:
                MainActivity.onServerNotifyViewTouch(this.activity, (ServerNotifyView.ServerNotifyViewTouchEvent) obj);
                return;
            case 1:
                MainActivity.onLeaveMessage(this.activity, (ViewEvent.LeaveMessageEvent) obj);
                return;
            case 2:
                // Kind 2 expects a plain String rather than an event object.
                MainActivity.onStringMessage(this.activity, (String) obj);
                return;
            case 3:
                MainActivity.onReactNativeInitFinish(this.activity, (ActivityEvent.ReactNativeInitFinishEvent) obj);
                return;
            case 4:
                MainActivity.onReactNativeInitDataFinish(this.activity, (ActivityEvent.ReactNativeInitDataFinishEvent) obj);
                return;
            case 5:
                MainActivity.onReactNativeLogOut(this.activity, (ActivityEvent.ReactNativeLogOutEvent) obj);
                return;
            case 6:
                MainActivity.onUnifiedBridgeEvent(this.activity, (UnifiedBridgeEvent) obj);
                return;
            case 7:
                MainActivity.handleUnifiedBridgeEvent(this.activity, (UnifiedBridgeEvent) obj);
                return;
            case 8:
                MainActivity.onSobotFinish(this.activity, (ActivityEvent.SobotFinishEvent) obj);
                return;
            case 9:
                MainActivity.processUnifiedBridgeEvent(this.activity, (UnifiedBridgeEvent) obj);
                return;
            default:
                // The default branch catches every kind outside 0 to 9, so a wrong kind lands here
                // and fails the cast unless obj is a DisConnectInfoResult.
                MainActivity.onDisConnectInfo(this.activity, (DisConnectInfoResult) obj);
                return;
        }
    }
}
