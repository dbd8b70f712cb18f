/*
 * Click listener for the rob-sing room screen. Kind 0 acts like the system back button through the
 * activity's OnBackPressedDispatcher, and any other kind calls leaveRoom directly.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.RobSingRoomActivity;

public final class RobSingBackClickListener implements View.OnClickListener {
    public final int kind;
    public final RobSingRoomActivity activity;

    public RobSingBackClickListener(RobSingRoomActivity robSingRoomActivity, int i) {
        this.kind = i;
        this.activity = robSingRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        RobSingRoomActivity robSingRoomActivity = this.activity;
        switch (i) {
            case 0:
                // Going through the dispatcher lets any enabled back callbacks handle the press
                // before the default back behaviour.
                robSingRoomActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                robSingRoomActivity.leaveRoom();
                return;
        }
    }
}
