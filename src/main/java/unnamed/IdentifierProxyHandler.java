/*
 * An InvocationHandler for a dynamic proxy. Every call on the proxy is forwarded to a static
 * method chosen by mode, with the proxy, the Method and its arguments, plus the stored number and
 * listener.
 */
package unnamed;

import com.reyun.solar.engine.identifier.appsetid.AppSetIdUtil;
import com.reyun.solar.engine.identifier.oaid.OaidPluginBridge;
import com.reyun.solar.engine.identifier.oaid.OnGetOaidListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class IdentifierProxyHandler implements InvocationHandler {
    public final int mode;
    public final long uuid;
    public final Object listener;

    public IdentifierProxyHandler(int mode, long j, Object obj) {
        this.mode = mode;
        this.uuid = j;
        this.listener = obj;
    }

    @Override
    public Object invoke(Object obj, Method method, Object[] objArr) {
        // The listener is cast on each call. With mode 0 it must be an AppSetIdListener and
        // otherwise an OnGetOaidListener, or the call throws ClassCastException.
        switch (this.mode) {
            case 0:
                return AppSetIdUtil.a(this.uuid, (AppSetIdUtil.AppSetIdListener) this.listener, obj, method, objArr);
            default:
                return OaidPluginBridge.a(this.uuid, (OnGetOaidListener) this.listener, obj, method, objArr);
        }
    }
}
