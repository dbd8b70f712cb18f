/*
 * Adapts an Android WebView ValueCallback so that the value it delivers reaches a React Native
 * bridge Callback.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.network.ForwardingCookieHandler;

public final class BooleanValueCallback implements ValueCallback {
    public final Callback callback;

    public BooleanValueCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // A value that is not a Boolean throws ClassCastException, and the callback then never
        // runs; a null value passes the cast and is forwarded.
        Boolean bool = (Boolean) obj;
        int cookieFlag = ForwardingCookieHandler.b;
        this.callback.invoke(bool);
    }
}
