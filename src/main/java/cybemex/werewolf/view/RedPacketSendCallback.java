package cybemex.werewolf.view;

import com.mirezo.action.Action;

/**
 * Passes the dialog's String result to handleRedPacketInfoClick. Any other type throws
 * ClassCastException.
 */
public final class RedPacketSendCallback implements Action {
    public final WereWolfGameBottomView$5 self;

    public RedPacketSendCallback(WereWolfGameBottomView$5 self) {
        this.self = self;

    }

    @Override
    public final void func(Object o) {
        String s = (String) o;
        WereWolfGameBottomView.handleRedPacketInfoClick(this.self.this$0, s);
    }
}
