/*
 * Routes a click on an FMChairRedPacketDialog to one of fifteen static handlers, chosen by the
 * kind fixed at construction. Each handler receives the dialog and the clicked view. Kinds 0 to 13
 * map to distinct handlers covering seat moves, moderation, profile, friend and gift actions, the
 * packet itself, closing and dismissal.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChairRedPacketDialog;

/**
 * Each instance serves a single action; separate buttons need separate instances with different
 * kinds.
 */
public final class FMChairRedPacketClickListener implements View.OnClickListener {
    public final int kind;

    public final FMChairRedPacketDialog dialog;

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                FMChairRedPacketDialog.onCarryToAudienceClick(dialog, view);
                return;
            case 1:
                FMChairRedPacketDialog.onDownAudienceSeatClick(dialog, view);
                return;
            case 2:
                FMChairRedPacketDialog.onCloseClick(dialog, view);
                return;
            case 3:
                FMChairRedPacketDialog.onReportClick(dialog, view);
                return;
            case 4:
                FMChairRedPacketDialog.onBlackListClick(dialog, view);
                return;
            case 5:
                FMChairRedPacketDialog.onLeaveSeatClick(dialog, view);
                return;
            case 6:
                FMChairRedPacketDialog.onPacketClick(dialog, view);
                return;
            case 7:
                FMChairRedPacketDialog.onDismissClick(dialog, view);
                return;
            case 8:
                FMChairRedPacketDialog.onProfileClick(dialog, view);
                return;
            case 9:
                FMChairRedPacketDialog.onUnbanMicClick(dialog, view);
                return;
            case 10:
                FMChairRedPacketDialog.onAddFriendClick(dialog, view);
                return;
            case 11:
                FMChairRedPacketDialog.onSendGiftClick(dialog, view);
                return;
            case 12:
                FMChairRedPacketDialog.onDownGuestSeatClick(dialog, view);
                return;
            case 13:
                FMChairRedPacketDialog.onInviteGuestClick(dialog, view);
                return;
            // Kind 14, and any value outside 0 to 13, falls through to the mic ban handler.
            default:
                FMChairRedPacketDialog.onBanMicClick(dialog, view);
                return;
        }
    }

    /**
     * kind is stored as given with no range check, so an unexpected value becomes a mic ban click.
     */
    public FMChairRedPacketClickListener(FMChairRedPacketDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
