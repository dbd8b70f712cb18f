package unnamed;

import cybemex.project.voice.manager.SWStyleManager;

import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import h0.Sudif_2;
import java.util.concurrent.atomic.AtomicBoolean;
import x.Sudfor_2;

/**
 * Types 6 and 7 of SwitchTaskRunnable, moved aside with the constructor that fixes 6: no caller
 * constructs these types (callers construct 8-13, 15-17 and 20-29), and they read the Sud SDK's
 * and Facebook's shrunk internals (Sudfor_2.p, SuggestedEventsManager.a/b) that exist nowhere.
 */
final class SwitchTaskRunnableAside {
    void cases(int kind) {
        switch (kind) {
            case 6:
                // The field is only read so that its class gets initialized.
                String str = Sudfor_2.p;
                return;
            case 7:
                SuggestedEventsManager manager = SuggestedEventsManager.a;
                // The block runs only when CrashShieldHandler.b returns false for this class. Any
                // Throwable is passed to CrashShieldHandler.a instead of leaving run().
                if (!CrashShieldHandler.b(SuggestedEventsManager.class)) {
                    try {
                        AtomicBoolean enabled = SuggestedEventsManager.b;
                        // Once the flag is set, later runs skip the call below.
                        if (!enabled.get()) {
                            enabled.set(true);
                            SuggestedEventsManager.a.b();
                        }
                    } catch (Throwable e) {
                        CrashShieldHandler.a(SuggestedEventsManager.class, e);
                    }
                }
                return;
        }
    }

    public final int type;

    /**
     * This constructor ignores all of its arguments and always sets type 6, so run() only does the
     * field read.
     */
    public SwitchTaskRunnableAside(int type, Sudif_2 sudif, String s) {
        this.type = 6;
    }

    // Cases 0, 1, 2, 3, 4 of SwitchTaskRunnable, moved aside: no caller constructs these kinds
    // (callers build 8, 9, 10, 11, 12, 13, 15, 16, 17, 23, 24, 25, 26, 27, 28, 29), and they call
    // members that exist nowhere in that form (applyPendingStyle, reapplyStyle, clearStyle, loadStyle,
    // saveStyle).
    void run1() {
        switch (this.type) {
            case 0:
                SWStyleManager.applyPendingStyle();
                return;
            case 1:
                SWStyleManager.reapplyStyle();
                return;
            case 2:
                SWStyleManager.clearStyle();
                return;
            case 3:
                SWStyleManager.loadStyle();
                return;
            case 4:
                SWStyleManager.saveStyle();
                return;
        }
    }
}
