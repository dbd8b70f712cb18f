/*
 * Routes a Kotlin single-argument callback to one of two dialogs' initData handlers, picked by
 * kind, and returns whatever that handler returns.
 */
package cybemex.couple.dialog;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.dialog.SafeDialog;

public final class InitDataCallback implements Function1 {
    public final int kind;
    public final SafeDialog dialog;

    public InitDataCallback(SafeDialog safeDialog, int i) {
        this.kind = i;
        this.dialog = safeDialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 needs a CPAllCertificatesDialog and a Boolean argument, and any other kind needs
        // a CoupleSetGiftDialog and an Integer. A mismatch fails with ClassCastException.
        switch (this.kind) {
            case 0:
                return CPAllCertificatesDialog$initData$1$1.forwardPagerIndexView((CPAllCertificatesDialog) this.dialog, (Boolean) obj);
            default:
                return CoupleSetGiftDialog$initData$1$1.updateSelection((CoupleSetGiftDialog) this.dialog, (Integer) obj);
        }
    }
}
