/*
 * Handles taps around the online-users search field. Kind 0 focuses the field and shows the
 * keyboard for it; other kinds clear its text and hide the keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.hig.sud.fragment.OnlineUsersFragment;

public final class OnlineUsersInputClickListener implements View.OnClickListener {
    // Selects which variant this instance runs.
    public final int kind;
    public final OnlineUsersFragment fragment;

    public OnlineUsersInputClickListener(OnlineUsersFragment onlineUsersFragment, int i) {
        this.kind = i;
        this.fragment = onlineUsersFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        OnlineUsersFragment onlineUsersFragment = this.fragment;
        switch (i) {
            case 0:
                View input = onlineUsersFragment.searchInput;
                // The null check covers only requestFocus. showKeyBoard still receives the field
                // even when it is null.
                if (input != null) {
                    input.requestFocus();
                }
                onlineUsersFragment.showKeyBoard(onlineUsersFragment.searchInput);
                return;
            default:
                TextView textInput = onlineUsersFragment.searchInput;
                // As in kind 0, only setText is guarded, and hideKeyBoard is called with the field
                // whether or not it is null.
                if (textInput != null) {
                    textInput.setText("");
                }
                onlineUsersFragment.hideKeyBoard(onlineUsersFragment.searchInput);
                return;
        }
    }
}
