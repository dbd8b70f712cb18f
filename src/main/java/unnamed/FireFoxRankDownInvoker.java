/*
 * Adapts the rank-down dialog to a Kotlin Function0: invoke runs onCloseClick for kind 0 and
 * onStartRankClick for any other kind. It returns whatever that static handler returns, so the
 * caller receives it as the Function0 result.
 */
package unnamed;

import com.android.firefox.dialog.FireFoxRankDownDialog;

import kotlin.jvm.functions.Function0;

public final class FireFoxRankDownInvoker implements Function0 {
    public final int kind;
    public final FireFoxRankDownDialog dialog;

    public FireFoxRankDownInvoker(FireFoxRankDownDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        FireFoxRankDownDialog fireFoxRankDownDialog = dialog;
        switch (i) {
            case 0:
                return FireFoxRankDownDialog.onCloseClick(fireFoxRankDownDialog);
            default:
                return FireFoxRankDownDialog.onStartRankClick(fireFoxRankDownDialog);
        }
    }
}
