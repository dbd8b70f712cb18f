/*
 * Handles three developer test buttons of a RoomTestView: type 0 runs runRoomTest, type 1 enables
 * test mode on the view's FM room context, and any other value disables it.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.developer.RoomTestView;
import cybemex.project.common.engine.context.IFMRoomContext;

public final class RoomTestClickListener implements View.OnClickListener {
    // selects which test button was clicked
    public final int type;
    public final RoomTestView testView;

    public RoomTestClickListener(RoomTestView testView, int type) {
        this.type = type;
        this.testView = testView;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                RoomTestView.runRoomTest(this.testView);
                return;
            case 1:
                {
                    // The room context is read at click time; when it is null the click does
                    // nothing, and the same holds for the disable branch below.
                    IFMRoomContext roomContext = this.testView.roomContext;
                    if (roomContext != null) {
                        roomContext.setTestEnabled(true);
                    }
                    return;
                }
            default:
                {
                    IFMRoomContext roomContext = this.testView.roomContext;
                    if (roomContext != null) {
                        roomContext.setTestEnabled(false);
                    }
                    return;
                }
        }
    }
}
