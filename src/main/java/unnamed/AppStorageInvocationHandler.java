/*
 * Serves as a java.lang.reflect.Proxy handler that forwards every call on the proxy to one of two
 * AppStorageUtils callbacks, passing along the context, the proxy, the invoked method and its
 * arguments.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import cybemex.project.common.utils.AppStorageUtils;

import org.json.JSONException;

public final class AppStorageInvocationHandler implements InvocationHandler {
    public final int action;
    public final Context context;

    public AppStorageInvocationHandler(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        // Action 0 selects handleStatsCallback, and any other value, not only 1, selects
        // handleCoercionStatsCallback; whatever the callback returns becomes the proxied method's
        // return value.
        switch (action) {
            case 0:
                return AppStorageUtils.handleStatsCallback(context, proxy, method, args);
            default:
                return AppStorageUtils.handleCoercionStatsCallback(context, proxy, method, args);
        }
    }
}
