/*
 * Routes clicks on a spy-room chair's views to its static handlers. Kind 0 sends the click to the
 * head handler and every other kind goes to the vote handler; both receive the chair and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.element.SpyRoomChair;

public final class ChairClickListener implements View.OnClickListener {

    public final int kind;
    public final SpyRoomChair chair;

    public ChairClickListener(SpyRoomChair spyRoomChair, int kind) {
        this.kind = kind;
        this.chair = spyRoomChair;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: SpyRoomChair.onHeadClick(this.chair, view); return;
            default: SpyRoomChair.onVoteClick(this.chair, view); return;
        }
    }
}
