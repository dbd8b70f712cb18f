/*
 * Supplies Firebase component factories from a single class, picking the registrar method by kind
 * when the component container asks for an instance. Kind 0 builds through
 * DefaultUserAgentPublisher, kinds 1 to 4 through four different ExecutorsRegistrar methods, 5
 * through FirebaseInstallationsRegistrar, 6 through FirebaseMessagingRegistrar, and any other
 * value through TransportRegistrar.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class FirebaseComponentFactory2 implements ComponentFactory {
    public final int kind;

    public FirebaseComponentFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Each call switches on kind again; because kind is final, an instance always calls the
        // same registrar method.
        switch(kind) {
            case 0:
                return DefaultUserAgentPublisher.a(container);
            case 1:
                return ExecutorsRegistrar.g(container);
            case 2:
                return ExecutorsRegistrar.e(container);
            case 3:
                return ExecutorsRegistrar.a(container);
            case 4:
                return ExecutorsRegistrar.d(container);
            case 5:
                return FirebaseInstallationsRegistrar.a(container);
            case 6:
                return FirebaseMessagingRegistrar.a(container);
            default:
                return TransportRegistrar.a(container);
        }
    }
}
