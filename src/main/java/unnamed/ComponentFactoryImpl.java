/*
 * Creates a component instance when the Firebase component container asks for one. create
 * delegates to one of five static builders chosen by kind, passing the stored target and the
 * container the request came from.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentFactoryImpl implements ComponentFactory {
    /**
     * Values 0 to 3 select their own builder; any other value falls to the default.
     */
    public final int kind;
    public final Object target;

    public ComponentFactoryImpl(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return Component.c(this.target, componentContainer);
            case 1:
                return Component.e(this.target, componentContainer);
            case 2:
                return Component.d(this.target, componentContainer);
            case 3:
                return Component.b(this.target, componentContainer);
            default:
                return Component.a(this.target, componentContainer);
        }
    }
}
