/*
 * Routes clicks from several views of one FMBlackActivity through a single listener type, choosing
 * the action by the index fixed at construction. Index 0 acts as back, index 1 focuses the search
 * field and raises the keyboard, and any other index clears the field and hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.fmroom.FMBlackActivity;

public final class FMBlackClickListener implements View.OnClickListener {
    public final int index;
    public final FMBlackActivity activity;

    public FMBlackClickListener(FMBlackActivity fMBlackActivity, int i) {
        this.index = i;
        this.activity = fMBlackActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        FMBlackActivity fMBlackActivity = this.activity;
        switch (i) {
            case 0:
                fMBlackActivity.onBackPressed();
                return;
            case 1:
                TextView searchEdit = fMBlackActivity.searchEdit;
                if (searchEdit != null) {
                    searchEdit.requestFocus();
                }
                // showKeyBoard is still called when searchEdit is null; only the focus request is
                // guarded.
                fMBlackActivity.showKeyBoard(fMBlackActivity.searchEdit);
                return;
            default:
                TextView searchEdit2 = fMBlackActivity.searchEdit;
                if (searchEdit2 != null) {
                    searchEdit2.setText("");
                }
                fMBlackActivity.hideKeyBoard(fMBlackActivity.searchEdit);
                return;
        }
    }
}
