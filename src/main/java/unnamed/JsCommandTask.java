/*
 * Does one action with a single string, chosen by the type fixed at construction. Depending on the
 * type it forwards a command to the RN side through UnifiedBridge, shows a toast, or logs a
 * location provider change. It can also pass the string to SolarEngine, to the spy room view or to
 * SystemController. By default it stores the string as the analytics user id. Each run takes
 * exactly one branch.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.LocationListener;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import cybemex.project.common.system.SystemController;
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.spyroom.component.SpyRoomOperationView;
import cybemex.project.voice.dialog.VoiceFriendDialog;

import org.greenrobot.eventbus.EventBus;

public final class JsCommandTask implements Runnable {
    public final int type;
    public final String text;

    public JsCommandTask(LocationListener locationListener, String str, int i) {
        this.type = i;
        this.text = str;
    }

    public JsCommandTask(String str, int i) {
        this.type = i;
        this.text = str;
    }

    @Override
    public final void run() {
        int i = this.type;
        String str = this.text;
        // Type 8 has no case. It goes to default with every value outside 0 to 16, and default
        // sets the analytics user id.
        switch (i) {
            case 0:
                SolarEngineManager.u(str);
                return;
            case 1:
                SpyRoomOperationView.handleDataSourceCallBack(str);
                return;
            case 2:
                SystemController.runNoPlayTimeTest(str);
                return;
            case 3:
                // Types 3, 4 and 5 all call showCompat. Type 3 passes 1 as the second argument and
                // types 4 and 5 pass 0.
                ToastToolKit.showCompat(str, 1);
                return;
            case 4:
                ToastToolKit.showCompat(str, 0);
                // The follow-up task waits for ToastToolKit.toastIntervalMs so it runs after the toast
                // has shown.
                UIActuator.postDelayed(new SwitchTaskRunnable(9), ToastToolKit.toastIntervalMs);
                return;
            case 5:
                ToastToolKit.showCompat(str, 0);
                return;
            case 6:
                PLog.debug("TransWebViewActivity", "sendJSCommendToRN json=" + str);
                // Types 6, 9 and 10 send the same command and differ only in their log tag. Type
                // 10 also checks the text for openRNPage.
                UnifiedBridge.Api().SendCommendIntoRNDirectly(str);
                return;
            case 7:
                VoiceFriendDialog.showToast(str);
                return;
            case 9:
                PLog.debug("WebViewActivity", "sendJSCommendToRN json=" + str);
                UnifiedBridge.Api().SendCommendIntoRNDirectly(str);
                return;
            case 10:
                PLog.debug("WebViewSingleInstanceActivity", "sendJSCommendToRN json=" + str);
                // This is a plain substring check, so openRNPage anywhere in the text triggers the
                // event. The event is posted before the command is sent.
                if (str.contains("openRNPage")) {
                    EventBus.getDefault().post(new RNNativeEvent.RNOpenPageEvent(Boolean.TRUE));
                }
                UnifiedBridge.Api().SendCommendIntoRNDirectly(str);
                return;
            case 11:
                // Types 11 and 12 do the same thing.
                ToastToolKit.showSafe(str);
                return;
            case 12:
                ToastToolKit.showSafe(str);
                return;
            case 13:
                // Types 13 and 16 log the enabled message and types 14 and 15 log the disabled
                // one. All four use the FindLocation tag, with the provider name appended.
                LogHelper.logConcat("Provider enabled - ", str, "FindLocation");
                return;
            case 14:
                LogHelper.logConcat("Provider disabled - ", str, "FindLocation");
                return;
            case 15:
                LogHelper.logConcat("Provider disabled - ", str, "FindLocation");
                return;
            case 16:
                LogHelper.logConcat("Provider enabled - ", str, "FindLocation");
                return;
            default:
                {
                    // Stores the analytics user id. The SDK's store keeps its lock, field and
                    // preference write private; setUserID hands that same write to the SDK's
                    // analytics executor.
                    AnalyticsUserIDStore.setUserID(str);
                    return;
                }
        }
    }
}
