/*
 * Handles the online-users fragment's search and close controls. Type 0 focuses the search field
 * and shows the keyboard, and 1 clears the field and hides the keyboard. Any other type dismisses
 * the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment;

public final class VoiceYTBUsersClickListener implements View.OnClickListener {
    public final int type;
    public final VoiceYTBOnlineUsersFragment fragment;

    public VoiceYTBUsersClickListener(VoiceYTBOnlineUsersFragment voiceYTBOnlineUsersFragment, int i) {
        this.type = i;
        this.fragment = voiceYTBOnlineUsersFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            VoiceYTBOnlineUsersFragment voiceYTBOnlineUsersFragment = this.fragment;
            TextView editText = voiceYTBOnlineUsersFragment.searchEdit;
            // searchEdit may be null. Focus is then skipped, but showKeyBoard is still called with
            // the field, null or not.
            if (editText != null) {
                editText.requestFocus();
            }
            voiceYTBOnlineUsersFragment.showKeyBoard(voiceYTBOnlineUsersFragment.searchEdit);
        } else if (i != 1) {
            this.fragment.dismiss();
        } else {
            VoiceYTBOnlineUsersFragment voiceYTBOnlineUsersFragment2 = this.fragment;
            TextView textView = voiceYTBOnlineUsersFragment2.searchEdit;
            if (textView != null) {
                // The field is cleared before the keyboard is hidden. If the field is null, only
                // the hide call runs.
                textView.setText("");
            }
            voiceYTBOnlineUsersFragment2.hideKeyBoard(voiceYTBOnlineUsersFragment2.searchEdit);
        }
    }
}
