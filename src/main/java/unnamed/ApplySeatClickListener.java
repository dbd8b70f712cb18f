/*
 * Handles clicks in the apply-seat fragment and acts on its rank-seat context. caseIndex chooses
 * reset (0), release (1) or the clear path for any other value. Every branch reads the context
 * fresh on each click and does nothing when it is null.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.online.rankseat.ui.ApplySeatFragment;

public final class ApplySeatClickListener implements View.OnClickListener {
    public final ApplySeatFragment fragment;
    public final int caseIndex;

    public ApplySeatClickListener(ApplySeatFragment applySeatFragment, int i) {
        this.caseIndex = i;
        this.fragment = applySeatFragment;
    }

    @Override
    public final void onClick(View view) {
        // The context is read at click time rather than at construction, so a context attached
        // later is still used.
        switch (this.caseIndex) {
            case 0:
                IRankSeatContext iRankSeatContext = this.fragment.rankSeatContext;
                if (iRankSeatContext != null) {
                    iRankSeatContext.reset();
                    return;
                }
                return;
            case 1:
                IRankSeatContext iRankSeatContext2 = this.fragment.rankSeatContext;
                if (iRankSeatContext2 != null) {
                    iRankSeatContext2.release();
                    return;
                }
                return;
            default:
                IRankSeatContext iRankSeatContext3 = this.fragment.rankSeatContext;
                // On the clear path an occupied seat stops the action and shows a tip toast
                // instead. Only an unoccupied seat gets clearData. A null context falls through
                // both checks and nothing happens.
                if (iRankSeatContext3 != null && iRankSeatContext3.isSeatOccupied()) {
                    ToastToolKit.showRes(R.string.str_click_tips);
                    return;
                } else if (iRankSeatContext3 != null) {
                    iRankSeatContext3.clearData();
                    return;
                } else {
                    return;
                }
        }
    }
}
