/*
 * Handles three clicks around the online users search box: focus it and show the keyboard, clear
 * it and hide the keyboard, or only hide the keyboard.
 */
package unnamed;

import android.view.View;

import cybemex.norlevik.fragment.FlightOnlineUsersFragment;

public final class FlightOnlineUsersClickListener implements View.OnClickListener {

    public final FlightOnlineUsersFragment fragment;
    public final int mode;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The null check guards only requestFocus. showKeyBoard is still called when the
                // field is null and receives null.
                if (fragment.searchInput != null) {
                    fragment.searchInput.requestFocus();
                }
                fragment.showKeyBoard(fragment.searchInput);
                return;
            case 1:
                // Clearing is skipped when the field is null, but hideKeyBoard is called either
                // way.
                if (fragment.searchInput != null) {
                    fragment.searchInput.setText("");
                }
                fragment.hideKeyBoard(fragment.searchInput);
                return;
            // Any mode other than 0 or 1 only hides the keyboard and leaves the typed text as it
            // is.
            default:
                fragment.hideKeyBoard(fragment.searchInput);
                return;
        }
    }

    public FlightOnlineUsersClickListener(FlightOnlineUsersFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
