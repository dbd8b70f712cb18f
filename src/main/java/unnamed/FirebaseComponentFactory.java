/*
 * Creates a component when the Firebase component container calls create() with itself. Mode 0
 * delegates to a Crashlytics registrar helper and any other mode to a heartbeat controller helper,
 * each given the stored owner and the container.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class FirebaseComponentFactory implements ComponentFactory {

    // Selects which component is created.
    public final int mode;

    /**
     * Its type depends on the mode, as the casts in create() require: a CrashlyticsRegistrar for
     * mode 0, a Qualified otherwise.
     */
    public final Object owner;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.mode) {
            case 0:
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.owner, componentContainer);
            default:
                return DefaultHeartBeatController.c((Qualified) this.owner, componentContainer);
        }
    }

    public FirebaseComponentFactory(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }
}
