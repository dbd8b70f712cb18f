/*
 * Deferred call that applies one captured string to a FamilyDecorView. Kind 0 passes it to
 * applyDecorImageType, and any other kind passes it to applyHeadDecorate.
 */
package unnamed;

import cybemex.project.common.view.FamilyDecorView;

public final class FamilyDecorTask implements Runnable {
    public final int kind;
    public final FamilyDecorView decorView;
    public final String value;

    public FamilyDecorTask(FamilyDecorView familyDecorView, String str, int i) {
        this.kind = i;
        this.decorView = familyDecorView;
        this.value = str;
    }

    @Override
    public final void run() {
        // The string is passed on unchanged, so the view methods decide how null or empty values
        // behave.
        switch (this.kind) {
            case 0:
                this.decorView.applyDecorImageType(this.value);
                return;
            default:
                this.decorView.applyHeadDecorate(this.value);
                return;
        }
    }
}
