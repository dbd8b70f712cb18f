/*
 * Adapts one stored object to the platform back-gesture callback, with type fixed at construction
 * deciding how the target is run. Type 0 hands it to ChampionshipsInputMethodDialog.onBackInvoked,
 * type 1 invokes it as a Kotlin Function0, and any other type runs it as a Runnable.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;

public final class BackInvokedCallbackAdapter implements OnBackInvokedCallback {
    public final int type;
    public final Object target;

    public BackInvokedCallbackAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public final void onBackInvoked() {
        // The target's runtime class must match type, otherwise the cast throws ClassCastException
        // when back is invoked.
        switch (this.type) {
            case 0:
                ChampionshipsInputMethodDialog.onBackInvoked((ChampionshipsInputMethodDialog) this.target);
                return;
            case 1:
                ((Function0) this.target).invoke();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
