/*
 * Action that casts the received object to a String and passes it, with the bottom view, to that
 * view's red packet info click handler.
 */
package cybemex.werewolf.view;

import com.mirezo.action.Action;

public final class RedPacketSendCallback implements Action {
    public final WereWolfGameBottomView self;

    public RedPacketSendCallback(WereWolfGameBottomView self) {
        this.self = self;

    }

    @Override
    public final void func(Object o) {
        String s = (String) o;
        WereWolfGameBottomView.handleRedPacketInfoClick(this.self, s);
    }
}
