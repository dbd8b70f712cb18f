// Stand-in for react-native-fbsdk's activity event listener (not served here): it hands activity
// results to the served Facebook SDK's CallbackManager.
package cybemex.project.common.bridge.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.react.bridge.BaseActivityEventListener;

public class FBActivityEventListener extends BaseActivityEventListener {
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
}
