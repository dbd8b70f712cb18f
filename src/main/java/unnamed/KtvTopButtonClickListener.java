/*
 * Click listener for the KTV top button view. It passes both the owning view and the clicked view
 * to one of three static handlers.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.ktv.KTVTopButtonView;

public final class KtvTopButtonClickListener implements View.OnClickListener {
    public final KTVTopButtonView view;
    public final int caseIndex;

    public KtvTopButtonClickListener(KTVTopButtonView kTVTopButtonView, int i) {
        this.caseIndex = i;
        this.view = kTVTopButtonView;
    }

    @Override
    public final void onClick(View view) {
        // 0 toggles the pendant, 1 shows the room-members dialog, and any other value handles the
        // close-KTV click.
        switch (this.caseIndex) {
            case 0:
                KTVTopButtonView.togglePendantVisibility(this.view, view);
                return;
            case 1:
                KTVTopButtonView.showRoomMembersDialog(this.view, view);
                return;
            default:
                KTVTopButtonView.onCloseKtvClick(this.view, view);
                return;
        }
    }
}
