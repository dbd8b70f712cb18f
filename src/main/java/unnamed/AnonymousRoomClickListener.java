package unnamed;

import android.view.View;

import cybemex.project.voice.component.AnonymousRoomUIComponentImpl;

/**
 * One listener type shared by the anonymous room's buttons; action selects the impl handler that
 * receives the click.
 */
public final class AnonymousRoomClickListener implements View.OnClickListener {
    public final int action;
    public final AnonymousRoomUIComponentImpl impl;

    public AnonymousRoomClickListener(AnonymousRoomUIComponentImpl anonymousRoomUIComponentImpl, int n) {
        this.action = n;
        this.impl = anonymousRoomUIComponentImpl;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0 to 8 each map to one handler. Any other value, negatives included, falls
        // through to openRolesPopWindow, so an action number that is unknown or has
        // moved opens that handler without any error. Keep existing numbers when adding cases.
        switch (this.action) {
            case 0: {
                this.impl.openChangeVoiceDialog(view);
                return;
            }
            case 1: {
                this.impl.sendRedPacket(view);
                return;
            }
            case 2: {
                this.impl.showGameEmoticonPanel(view);
                return;
            }
            case 3: {
                this.impl.backToAudio(view);
                return;
            }
            case 4: {
                this.impl.shareVoiceRoom(view);
                return;
            }
            case 5: {
                this.impl.showSceneUserDialog(view);
                return;
            }
            case 6: {
                this.impl.showRolesPopWindow(view);
                return;
            }
            case 7: {
                this.impl.downSeatSelf(view);
                return;
            }
            case 8: {
                this.impl.togglePasswordDialog(view);
                return;
            }
        }
        this.impl.openRolesPopWindow(view);
    }
}
