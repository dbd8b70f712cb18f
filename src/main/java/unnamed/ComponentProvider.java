/*
 * Implements the Provider interface by storing an integer selector and two untyped objects. On
 * get() it casts them to the types the chosen static call expects and returns that call's result.
 * If kind and the stored objects do not match, the mismatch shows up only as a ClassCastException
 * when get() runs.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {

    public final int kind;
    public final Object target; //runtime, context or app
    public final Object argument; //component, string or context

    public ComponentProvider(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object get() {
        // kind is not range-checked. Any value other than 0 or 1 falls to the FirebaseApp branch.
        switch (kind) {
            case 0:
                return ComponentRuntime.a((ComponentRuntime) target, (Component) argument);
            case 1:
                return DefaultHeartBeatController.b((Context) target, (String) argument);
            default:
                return FirebaseApp.b((FirebaseApp) target, (Context) argument);
        }
    }
}
