/*
 * Runs one of two static FirebaseMessaging entry points on the stored instance, chosen by kind, so
 * that either can be posted anywhere that accepts a Runnable.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingRunnable implements Runnable {

    public final int kind;

    public final FirebaseMessaging messaging;

    public FirebaseMessagingRunnable(FirebaseMessaging firebaseMessaging, int i) {
        this.kind = i;
        this.messaging = firebaseMessaging;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls e; every other kind calls b.
        switch (this.kind) {
            case 0: 
                FirebaseMessaging.e(this.messaging);
                return;
            default: 
                FirebaseMessaging.b(this.messaging);
                return;
        }
    }
}
