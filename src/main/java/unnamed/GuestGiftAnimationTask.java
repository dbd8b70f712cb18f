/*
 * Defers a gift animation step on an FMGuestView. It captures the gift, two lists, a PointF and an
 * index, and when run passes them unchanged to one of two static FMGuestView methods picked by the
 * selector.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.fmroom.ui.FMGuestView;

public final class GuestGiftAnimationTask implements Runnable {
    public final int selector;
    public final FMGuestView view;
    public final ServerActionChat.ServerActionChatGift gift;
    public final ArrayList list;
    public final PointF point;
    public final ArrayList otherList;
    public final int index;

    public GuestGiftAnimationTask(FMGuestView fMGuestView, ServerActionChat.ServerActionChatGift serverActionChatGift, ArrayList arrayList, PointF pointF, ArrayList arrayList2, int i, int i2) {
        // The constructor takes the index before the selector: the last int argument is the
        // selector and the one before it is the index.
        this.selector = i2;
        this.view = fMGuestView;
        this.gift = serverActionChatGift;
        this.list = arrayList;
        this.point = pointF;
        this.otherList = arrayList2;
        this.index = i;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                FMGuestView.dispatchMoreGiftAnimEvent(this.view, this.gift, this.list, this.point, this.otherList, this.index);
                return;
            default:
                FMGuestView.dispatchMoreGiftAnim(this.view, this.gift, this.list, this.point, this.otherList, this.index);
                return;
        }
    }
}
