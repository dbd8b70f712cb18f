/*
 * Handles three clicks on the gift wall settings search screen: closing it, opening the search
 * input for typing, and clearing that input. The type given at construction chooses the action.
 * Each branch reads the activity's searchInput at click time, so a click before that view is set
 * skips only the direct call on the view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSearchActivity;

public final class GiftWallSettingSearchClickListener implements View.OnClickListener {
    // 0 closes the screen, 1 focuses the search input, otherwise clears it
    public final int type;
    public final GiftWallSettingSearchActivity activity;

    public GiftWallSettingSearchClickListener(GiftWallSettingSearchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        GiftWallSettingSearchActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    activity.finish();
                    return;
                }
            case 1:
                {
                    View searchInput = activity.searchInput;
                    if (searchInput != null) {
                        searchInput.requestFocus();
                    }
                    // The keyboard request runs whether or not the input exists, and receives the
                    // same field value that was checked above.
                    activity.showKeyBoard(activity.searchInput);
                    return;
                }
            default:
                {
                    TextView searchInput = activity.searchInput;
                    if (searchInput != null) {
                        searchInput.setText("");
                    }
                    // Clearing the text comes first, then the keyboard is hidden for the same
                    // input field.
                    activity.hideKeyBoard(activity.searchInput);
                    return;
                }
        }
    }
}
