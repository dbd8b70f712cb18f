/*
 * Kotlin no-argument callback that calls WereWolfShareActivity.finishActivity for mode 0 and
 * closeActivity for any other mode, then returns Unit.
 */
package unnamed;

import com.quavonor.share.WereWolfShareActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Invokes one of two {@link WereWolfShareActivity} callbacks, selected by mode.
 */
public final class WereWolfShareAction implements Function0 {

    public final int mode;
    public final WereWolfShareActivity activity;

    public WereWolfShareAction(WereWolfShareActivity wereWolfShareActivity, int i) {
        this.mode = i;
        this.activity = wereWolfShareActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                WereWolfShareActivity.finishActivity(this.activity);
                break;
            default:
                WereWolfShareActivity.closeActivity(this.activity);
                break;
        }
        // Unit.INSTANCE is the value that Kotlin callers of a Function0 returning Unit expect.
        return Unit.INSTANCE;
    }
}
