package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.common.exhibition.gift.wall.GiftWallSearchItemActivity;

/**
 * Handles three clicks in the gift wall search screen by kind: 0 closes the activity, 1 focuses
 * the search input and shows the keyboard, and any other kind clears the input and hides the
 * keyboard.
 */
public final class GiftWallSearchClickListener implements View.OnClickListener {
    public final int kind;
    public final GiftWallSearchItemActivity activity;

    public GiftWallSearchClickListener(GiftWallSearchItemActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GiftWallSearchItemActivity it = this.activity;
        switch (kind) {
            case 0:

                it.finish();
                return;
            case 1:
                View input = it.searchInput;
                // searchInput may be null. The focus and text calls are guarded, but showKeyBoard
                // and hideKeyBoard still receive the field as it is, null included.
                if (input != null) {
                    input.requestFocus();
                }
                it.showKeyBoard(it.searchInput);
                return;
            default:
                TextView inputText = it.searchInput;
                if (inputText != null) {
                    inputText.setText("");
                }
                it.hideKeyBoard(it.searchInput);
                break;
        }
    }
}
