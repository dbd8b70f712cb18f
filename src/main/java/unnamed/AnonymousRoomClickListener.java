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
        // through to lambdaOnRoleAngleRolesClick48, so an action number that is unknown or has
        // moved opens that handler without any error. Keep existing numbers when adding cases.
        switch (this.action) {
            case 0: {
                AnonymousRoomUIComponentImpl.lambdaOnChangeVoiceClick22(this.impl, view);
                return;
            }
            case 1: {
                AnonymousRoomUIComponentImpl.lambdaOnSendRedPacketClick20(this.impl, view);
                return;
            }
            case 2: {
                AnonymousRoomUIComponentImpl.lambdaOnGameEmoticonClick25(this.impl, view);
                return;
            }
            case 3: {
                AnonymousRoomUIComponentImpl.lambdaOnBackToAudioClick24(this.impl, view);
                return;
            }
            case 4: {
                AnonymousRoomUIComponentImpl.lambdaOnShareClick28(this.impl, view);
                return;
            }
            case 5: {
                AnonymousRoomUIComponentImpl.lambdaOnSceneUserClick23(this.impl, view);
                return;
            }
            case 6: {
                AnonymousRoomUIComponentImpl.lambdaOnRolesPopClick47(this.impl, view);
                return;
            }
            case 7: {
                AnonymousRoomUIComponentImpl.lambdaOnDownSeatClick49(this.impl, view);
                return;
            }
            case 8: {
                AnonymousRoomUIComponentImpl.lambdaOnPasswordClick29(this.impl, view);
                return;
            }
        }
        AnonymousRoomUIComponentImpl.lambdaOnRoleAngleRolesClick48(this.impl, view);
    }
}
