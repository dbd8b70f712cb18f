/*
 * Started service that opens the floating window. Each start command with an intent reads a
 * FloatUser from the "data" extra, launches the window for it when present, and marks the manager
 * as started; onDestroy tears the manager down and clears that flag. It offers no binding.
 */
package cybemex.project.common.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cybemex.project.common.floatwindow.model.FloatUser;

public class FloatWindowService extends Service {

    private static final String TAG = "FloatWindowService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: " + intent);
        // A null intent, as on a sticky restart by the system, skips the launch and the started
        // flag.
        if (intent != null) {

            FloatUser floatUser = (FloatUser) intent.getSerializableExtra("data");
            initWindowData(floatUser);

            // Set even when no FloatUser was attached.
            FloatWindowInnerManager.INSTANCE.setServerHasStart(true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initWindowData(FloatUser floatUser) {
        if (floatUser != null) {
            FloatWindowInnerManager.LaunchFloatWindow(this, floatUser);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
        // Teardown comes before the flag is cleared.
        FloatWindowInnerManager.INSTANCE.Destroy();
        FloatWindowInnerManager.INSTANCE.setServerHasStart(false);
    }
}
