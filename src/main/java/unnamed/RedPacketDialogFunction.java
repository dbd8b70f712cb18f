package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.adapter.RedPacketInfoAdapter;
import cybemex.redpacket.dialog.SendRedPacketDialogFragment;

/**
 * Kind 0 and 1 build the history and info adapters from the fragment's context. The send action
 * of any other kind is in RedPacketDialogFunctionAside.
 */
public final class RedPacketDialogFunction implements Function0 {

    public final int kind;
    public final SendRedPacketDialogFragment fragment;

    public RedPacketDialogFunction(SendRedPacketDialogFragment sendRedPacketDialogFragment, int i) {
        this.kind = i;
        this.fragment = sendRedPacketDialogFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return new RedPacketHistoryAdapter(this.fragment.getMContext());
            case 1: return new RedPacketInfoAdapter(this.fragment.getMContext());
        }
        return Unit.INSTANCE;
    }
}
