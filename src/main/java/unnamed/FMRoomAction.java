/*
 * Runs one of five deferred room tasks against an FMRoomActivity, picked by kind. The gift branch
 * and the confirm branch read pending data from the activity's room context and act on it. Each
 * then reads the roomContext field again and calls the context once more, whether or not pending
 * data was found.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import cybemex.project.common.dialog.BillboardActivityDialog;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.service.relationship.IRelationshipService;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.voice.model.RelationshipConfirmBean;

/**
 * Runnable for FMRoomActivity. Kind 0 leaves the room (the exit event), 1 shows the pending gift, 2 shows the
 * pending relationship confirm, 3 opens the billboard, and others load room effects.
 */
public final class FMRoomAction implements Runnable {

    public final int kind;
    public final FMRoomActivity activity;

    public FMRoomAction(FMRoomActivity fMRoomActivity, int i) {
        this.kind = i;
        this.activity = fMRoomActivity;
    }

    @Override
    public final void run() {
        FMRoomActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.exitRoomSilently(true);
                return;
            case 1: {
                IRoomContext roomContext = activity.roomContext;
                if (roomContext != null) {
                    // The last gift drives a relationship invite: the gift's recipient fields form
                    // the first user and the sender's info forms the second.
                    ServerActionChat.ServerActionChatGift gift = roomContext.getLastGift();
                    if (gift != null) {
                        // The sender info may be null; its fields then fall back to null, or to 0
                        // for sex, and the invite is still sent.
                        EnterRoomResult.EnterRoomUserItem uinfo = gift.uinfo;
                        // The recipient user is always built with 0 as its fourth value, because
                        // the gift supplies only name, avatar and peer id for that side.
                        RelationshipServiceHelper.sendRelationshipInvite(activity, gift.type, gift.gift_name,
                                new RelationshipUserInfo(gift.to_name, gift.to_avatar, gift.peer_id, 0),
                                new RelationshipUserInfo(uinfo != null ? uinfo.name : null,
                                        uinfo != null ? uinfo.avatar : null,
                                        uinfo != null ? uinfo.id : null,
                                        uinfo != null ? uinfo.sex : 0));
                    }
                }
                // The room refreshes whether or not a gift was found, after any invite call has
                // returned.
                IRoomContext currentContext = activity.roomContext;
                if (currentContext != null) {
                    currentContext.refreshRoom();
                }
                return;
            }
            case 2: {
                IRoomContext roomContext = activity.roomContext;
                if (roomContext != null) {
                    RelationshipConfirmBean bean = roomContext.getRelationshipConfirm();
                    if (bean != null) {
                        // The confirm dialog is shown through the relationship service; if
                        // getService returns null, nothing is shown.
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        IRelationshipService service = RelationshipServiceHelper.getService();
                        if (service != null) {
                            service.showRelationshipConfirm(supportFragmentManager, bean);
                        }
                    }
                }
                // Room state is cleared after the confirm attempt even when no confirm bean was
                // pending.
                IRoomContext currentContext = activity.roomContext;
                if (currentContext != null) {
                    currentContext.clearRoomState();
                }
                return;
            }
            case 3:
                // Opens the billboard dialog from this activity, passing false as its flag.
                BillboardActivityDialog.Companion.launch(activity, false);
                return;
            default: {
                IRoomContext roomContext = activity.roomContext;
                // A null room context passes null to postUpdateRoomRight.
                EffectsUtils.postUpdateRoomRight(roomContext != null ? roomContext.getRoomRight() : null);
                return;
            }
        }
    }
}
