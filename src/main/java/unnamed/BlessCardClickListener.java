/*
 * Handles clicks on the blessing card screen: finishing it, dismissing the keyboard from the send
 * text field, or showing the keyboard for that field, selected by kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cybemex.project.chat.bless.BlessCardActivity;

public final class BlessCardClickListener implements View.OnClickListener {

    public final int kind;
    public final BlessCardActivity activity;

    public BlessCardClickListener(BlessCardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final BlessCardActivity activity = this.activity;
        final int index;
        View v;
        switch (kind) {
            // Kind 0 and the default branch both finish the activity.
            case 0:
                index = BlessCardActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            case 1:
                // A null send field is skipped, but the keyboard is still hidden.
                v = activity.sendTextView;
                if (v != null) {
                    v.clearFocus();
                }
                activity.hideKeyboard();
                return;
            case 2:
                index = BlessCardActivity.DEFAULT_INDEX;
                InputMethodManager imm = null;
                Object imm2 = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The instanceof check also rejects a null service, so showSoftInput runs only
                // when an input method manager was returned.
                if (imm2 instanceof InputMethodManager) {
                    imm = (InputMethodManager) imm2;
                }
                if (imm != null) {
                    imm.showSoftInput(activity.sendTextView, 0);
                }
                return;
            default:
                index = BlessCardActivity.DEFAULT_INDEX;
                activity.finish();
                return;
        }
    }
}
