/*
 * Defers one of two static FirebaseInstallations calls to whatever later runs this Runnable. The
 * type fixed at construction picks the call: 0 runs c, and any other value runs b. Both receive
 * the installations instance and the forceRefresh flag captured at construction.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsRunnable implements Runnable {
    public final int type;
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;

    public InstallationsRunnable(FirebaseInstallations firebaseInstallations, boolean z, int i) {
        this.type = i;
        this.installations = firebaseInstallations;
        this.forceRefresh = z;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                FirebaseInstallations.c(this.installations, this.forceRefresh);
                return;
            default:
                FirebaseInstallations.b(this.installations, this.forceRefresh);
                return;
        }
    }
}
