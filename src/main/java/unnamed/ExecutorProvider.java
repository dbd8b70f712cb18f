/*
 * Supplies values on demand for Firebase's injection Provider interface, one instance per kind:
 * kind 0 yields the shared empty set, while kinds 1 to 3 and every other value each return a
 * different static result from ExecutorsRegistrar.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class ExecutorProvider implements Provider {

    public final int kind;

    public ExecutorProvider(int i) {
        kind = i;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return Collections.EMPTY_SET;
            case 1:
                return ExecutorsRegistrar.f();
            case 2:
                return ExecutorsRegistrar.c();
            case 3:
                return ExecutorsRegistrar.h();
            default:
                return ExecutorsRegistrar.b();
        }
    }
}
