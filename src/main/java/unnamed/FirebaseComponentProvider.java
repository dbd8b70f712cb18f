/*
 * Supplies a Firebase component lazily: get runs a factory chosen by kind on the stored value.
 * Kind 0 treats the value as a String for ComponentDiscovery.a, and other kinds treat it as a
 * FirebaseApp for FirebaseInstallations.e. A value of the wrong type throws ClassCastException
 * only when get is called.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class FirebaseComponentProvider implements Provider {
    // Selects which variant this instance runs.
    public final int kind;
    public final Object value;

    public FirebaseComponentProvider(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ComponentDiscovery.a((String) this.value);
            default:
                return FirebaseInstallations.e((FirebaseApp) this.value);
        }
    }
}
