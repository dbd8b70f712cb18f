/*
 * Runnable that fires a gift animation through EffectsManager for one of two room views. run picks
 * by kind which static method to call. Both methods read a Context from the room view and pass
 * DispatchAnimEvent the gift type, the from and to ids, the screen points, the origin, and the two
 * members' avatars and names. They differ only in where they get the Context.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import androidx.viewpager2.widget.ViewPager2;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.hig.bounty.view.BountyRoomView;
import cybemex.project.hig.sud.view.SudRoomView;

public final class GiftAnimTask implements Runnable {
    /**
     * 0 means view is a BountyRoomView; any other value casts it to SudRoomView, so a mismatch
     * throws ClassCastException when run executes.
     */
    public final int kind;

    /**
     * Typed as the ViewPager2 callback so one field can hold either room view; run casts it back
     * to the concrete type.
     */
    public final ViewPager2.OnPageChangeCallback view;
    public final ServerActionChat.ServerActionChatGift gift;
    public final PointF startPoint;
    public final PointF endPoint;
    public final int originX;
    public final int originY;
    public final RoomMember.RoomMemberData sender;
    public final RoomMember.RoomMemberData receiver;

    public GiftAnimTask(ViewPager2.OnPageChangeCallback view, ServerActionChat.ServerActionChatGift gift, PointF startPoint, PointF endPoint, int originX, int originY, RoomMember.RoomMemberData sender, RoomMember.RoomMemberData receiver, int kind) {
        this.kind = kind;
        this.view = view;
        this.gift = gift;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.originX = originX;
        this.originY = originY;
        this.sender = sender;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                dispatchBountyGiftAnim((BountyRoomView) view, gift, startPoint, endPoint, originX, originY, sender, receiver);
                break;
            default:
                dispatchSudGiftAnim((SudRoomView) view, gift, startPoint, endPoint, originX, originY, sender, receiver);
                break;
        }
    }

    public static void dispatchBountyGiftAnim(BountyRoomView bountyRoomView, ServerActionChat.ServerActionChatGift gift, PointF startPoint, PointF endPoint, int originX, int originY,
                                                         RoomMember.RoomMemberData sender, RoomMember.RoomMemberData receiver) {
        Context context = bountyRoomView.roomContext.getContext();
        // Sender image and name fall back to an empty string when the sender or that field is
        // null; the receiver's fields are read directly, so receiver has to be non-null.
        EffectsManager.DispatchAnimEvent(context, "GIFT_FROM_TYPE_VOICE", gift.type,
                startPoint, endPoint, 1, 1, originX, originY, gift.from, gift.to,
                sender != null && sender.userImage != null ? sender.userImage : "",
                sender != null && sender.userName != null ? sender.userName : "", receiver.userImage, receiver.userName);
    }

    public static void dispatchSudGiftAnim(SudRoomView sudRoomView, ServerActionChat.ServerActionChatGift gift, PointF startPoint, PointF endPoint, int originX, int originY,
                                                     RoomMember.RoomMemberData sender, RoomMember.RoomMemberData receiver) {
        Context context = sudRoomView.viewContext.getContext();
        // Same argument list as the Bounty variant; only the Context source differs, viewContext
        // instead of roomContext.
        EffectsManager.DispatchAnimEvent(context, "GIFT_FROM_TYPE_VOICE", gift.type,
                startPoint, endPoint, 1, 1, originX, originY, gift.from, gift.to,
                sender != null && sender.userImage != null ? sender.userImage : "",
                sender != null && sender.userName != null ? sender.userName : "", receiver.userImage, receiver.userName);
    }
}
