/*
 * Builds a Firebase component instance on request, with kind choosing how source is read. Kind 0
 * treats source as a Component and hands it, with name, to ComponentMonitor.a; any other kind
 * treats it as a LibraryVersionComponent.VersionExtractor for LibraryVersionComponent.a.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryWrapper implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object source;

    public ComponentFactoryWrapper(int kind, String name, Object source) {
        this.kind = kind;
        this.name = name;
        this.source = source;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Source is cast without a check, so a source that does not match kind fails with
        // ClassCastException when create runs, not at construction.
        switch (this.kind) {
            case 0: {
                final Component component = (Component)this.source;
                return ComponentMonitor.a(this.name, component, componentContainer);
            }
            default: {
                final LibraryVersionComponent.VersionExtractor versionExtractor = (LibraryVersionComponent.VersionExtractor)this.source;
                return LibraryVersionComponent.a(this.name, versionExtractor, componentContainer);
            }
        }
    }
}
