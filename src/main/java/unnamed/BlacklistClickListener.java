/*
 * Serves three click targets of the blacklist screen from one listener class, choosing the action
 * from the index given at construction.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.WerewolfBlacklistActivity;

public final class BlacklistClickListener implements View.OnClickListener {

    public final int clickIndex;
    public final WerewolfBlacklistActivity activity;

    public BlacklistClickListener(WerewolfBlacklistActivity activity, int clickIndex) {
        this.clickIndex = clickIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WerewolfBlacklistActivity blacklistActivity = this.activity;
        // Index 0 closes the activity, 1 focuses the search box and opens the keyboard for it, and
        // any other index clears the box and hides the keyboard.
        switch (clickIndex) {
            case 0:
                int defaultInt = WerewolfBlacklistActivity.DEFAULT_INT;
                blacklistActivity.finish();
                break;
            case 1:
                // Both this case and the default dereference searchEdit, so the activity must have
                // set it before these clicks arrive.
                blacklistActivity.searchEdit.requestFocus();
                blacklistActivity.showKeyBoard(blacklistActivity.searchEdit);
                break;
            default:
                blacklistActivity.searchEdit.setText("");
                blacklistActivity.hideKeyBoard(blacklistActivity.searchEdit);
                break;
        }
    }
}
