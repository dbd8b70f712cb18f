/*
 * Supplies a Firebase component lazily: get() calls one of two static ComponentRuntime helpers on
 * the stored registrar, so the work happens only when the provider is asked. Kind 0 uses the first
 * helper and any other value uses the second.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final /* synthetic */ class ComponentProviderFactory implements Provider {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ComponentRegistrar registrar;

    public /* synthetic */ ComponentProviderFactory(ComponentRegistrar componentRegistrar, int i) {
        this.kind = i;
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ComponentRuntime.c(this.registrar);
            default:
                return ComponentRuntime.Builder.a(this.registrar);
        }
    }
}
