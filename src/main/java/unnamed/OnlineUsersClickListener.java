/*
 * Click listener for one VoiceYTBOnlineUsersDialogFragment that passes the fragment and the
 * clicked view to one of its static click handlers.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment;

/* Routes a click to the close or root handler of the dialog, chosen by caseIndex. */
public final class OnlineUsersClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final VoiceYTBOnlineUsersDialogFragment fragment;

    public OnlineUsersClickListener(VoiceYTBOnlineUsersDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int caseIndex = this.caseIndex;
        VoiceYTBOnlineUsersDialogFragment voiceYTBOnlineUsersDialogFragment = this.fragment;
        // Index 0 selects onCloseClicked; 1 and every other value select onRootClicked. The
        // fragment is passed as the first argument rather than used as the call target.
        switch (caseIndex) {
            case 0:
                VoiceYTBOnlineUsersDialogFragment.onCloseClicked(voiceYTBOnlineUsersDialogFragment, view);
                return;
            default:
                VoiceYTBOnlineUsersDialogFragment.onRootClicked(voiceYTBOnlineUsersDialogFragment, view);
                return;
        }
    }
}
