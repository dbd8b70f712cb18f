package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceRoomView;

/**
 * Routes a click on the voice room view to one of four static handlers by kind, passing the room
 * view and the clicked view.
 */
public final class VoiceRoomViewClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceRoomView view;

    public VoiceRoomViewClickListener(VoiceRoomView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        VoiceRoomView it = this.view;
        // Kind 0 closes the room game, 1 shows the stop game dialog, 2 handles the expend tip OK
        // click, and any other kind handles the message click.
        switch (kind) {
            case 0:
                VoiceRoomView.onRoomGameCloseClick(it, view);
                return;
            case 1:
                VoiceRoomView.showStopGameDialog(it, view);
                return;
            case 2:
                VoiceRoomView.onExpendTipOkClick(it, view);
                return;
            default:
                VoiceRoomView.onLtvMessageClick(it, view);
                return;
        }
    }
}
