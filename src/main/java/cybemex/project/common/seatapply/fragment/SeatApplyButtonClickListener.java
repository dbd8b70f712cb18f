/*
 * Click handler whose int picks which coroutine the fragment's coroutineDispatcher runs through
 * postSafely. Action 0 posts SeatApplyFragment$initListener$3$1, and every other value, negative
 * ones included, posts SeatApplyFragment$initListener$4$1. Both are built with the fragment and a
 * null second argument.
 */
package cybemex.project.common.seatapply.fragment;

import android.view.View;

public final class SeatApplyButtonClickListener implements View.OnClickListener {
    public final int action;
    public final SeatApplyFragment fragment;

    public SeatApplyButtonClickListener(SeatApplyFragment seatApplyFragment, int i) {
        this.action = i;
        this.fragment = seatApplyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.coroutineDispatcher.postSafely(new SeatApplyFragment$initListener$3$1(this.fragment, null));
                return;
            default:
                this.fragment.coroutineDispatcher.postSafely(new SeatApplyFragment$initListener$4$1(this.fragment, null));
                return;
        }
    }
}
