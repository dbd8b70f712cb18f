/*
 * Exposes two PK control view calls as a Kotlin one-argument function: kind 0 toggles member PK
 * and any other kind selects a PK time, each with obj unboxed as an Integer.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.voice.pk.PKControlView;

public final class PKControlInvoker implements Function1 {

    public final int kind;
    public final PKControlView view;

    public PKControlInvoker(PKControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // A null or non-Integer argument throws before the view is called.
                return PKControlView.toggleMemberPK(view, ((Integer) obj).intValue());
            default:
                return PKControlView.selectPKTime(view, ((Integer) obj).intValue());
        }
    }
}
