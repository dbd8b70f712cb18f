/*
 * Forwards a click on a SpyRoomSpeakView to a static handler picked by kind, each receiving the
 * view component and the clicked view: 0 goes to onInputSwitchClick, 1 to onSwitchToInputClick,
 * and any other value to onSendClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.component.SpyRoomSpeakView;

public final class SpyRoomSpeakClickListener implements View.OnClickListener {
    public final int kind;

    public final SpyRoomSpeakView speakView;

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                SpyRoomSpeakView.onInputSwitchClick(speakView, view);
                return;
            case 1:
                SpyRoomSpeakView.onSwitchToInputClick(speakView, view);
                return;
            default:
                SpyRoomSpeakView.onSendClick(speakView, view);
                return;
        }
    }

    public SpyRoomSpeakClickListener(SpyRoomSpeakView view, int kind) {
        this.kind = kind;
        speakView = view;
    }
}
