/*
 * Click listener that controls the search field and soft keyboard of a VoiceOnlineUsersFragment.
 * Kind 0 hides the keyboard. Kind 1 focuses the search field and shows the keyboard. Kind 2 clears
 * the text and then hides the keyboard. Any other kind dismisses the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;

public final class VoiceOnlineKeyboardClickListener implements View.OnClickListener {

    public final int kind;

    public final VoiceOnlineUsersFragment fragment;

    public VoiceOnlineKeyboardClickListener(VoiceOnlineUsersFragment voiceOnlineUsersFragment, int kind) {
        this.kind = kind;
        this.fragment = voiceOnlineUsersFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                VoiceOnlineUsersFragment fragment = this.fragment;
                fragment.hideKeyBoard(fragment.searchEdit);
                return;
            }
            case 1: {
                VoiceOnlineUsersFragment fragment = this.fragment;
                View view = fragment.searchEdit;
                // Focus is requested before showKeyBoard so that typing goes to the search field.
                // If the field is null, focusing is skipped but showKeyBoard is still called, with
                // null.
                if (view != null) {
                    view.requestFocus();
                }
                fragment.showKeyBoard(fragment.searchEdit);
                return;
            }
            case 2: {
                VoiceOnlineUsersFragment fragment = this.fragment;
                TextView textView = fragment.searchEdit;
                if (textView != null) {
                    // A null field skips the clearing step, and hideKeyBoard is still called with
                    // it.
                    textView.setText("");
                }
                fragment.hideKeyBoard(fragment.searchEdit);
                return;
            }
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
