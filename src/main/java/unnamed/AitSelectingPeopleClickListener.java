/*
 * Routes clicks from the views of one selecting-people dialog to one of two actions chosen by the
 * type fixed at construction: type 1 hands the dialog's pending list to its select callback, and
 * any other type dismisses the dialog.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

import cybemex.project.dialog.AitRnSelectingPeopleDialog;

public final class AitSelectingPeopleClickListener implements View.OnClickListener {
    public final int type;
    public final AitRnSelectingPeopleDialog dialog;

    public AitSelectingPeopleClickListener(AitRnSelectingPeopleDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1: {
                AitRnSelectingPeopleDialog dialog = this.dialog;
                // An empty pending list is ignored, so the callback never receives an empty
                // selection; a null callback is skipped too, and the dialog stays open in this
                // branch.
                if (!dialog.pendingList.isEmpty()) {
                    Function1 selectCallback = dialog.selectCallback;
                    if (selectCallback != null) {
                        selectCallback.invoke(dialog.pendingList);
                    }
                }
                return;
            }
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
