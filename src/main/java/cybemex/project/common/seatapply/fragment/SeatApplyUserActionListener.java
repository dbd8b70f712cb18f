package cybemex.project.common.seatapply.fragment;

import cybemex.project.common.seatapply.adapter.SeatApplyListAdapter;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;

/**
 * Which coroutine a row click starts depends only on action: 0 starts
 * SeatApplyFragment$initListener$1$1, and any other value starts
 * SeatApplyFragment$initListener$2$1.
 */
public final class SeatApplyUserActionListener implements SeatApplyListAdapter.OnApplyClickedListener, SeatApplyListAdapter.OnRefuseClickedListener {
    public final int action;
    public final SeatApplyFragment fragment;

    public SeatApplyUserActionListener(SeatApplyFragment seatApplyFragment, int i) {
        this.action = i;
        this.fragment = seatApplyFragment;
    }

    @Override
    public final void onClicked(SeatApplyUserInfo.SeatApplyUser seatApplyUser) {
        switch (this.action) {
            case 0:
                this.fragment.coroutineDispatcher.postSafely(new SeatApplyFragment$initListener$1$1(seatApplyUser, this.fragment, null));
                return;
            default:
                this.fragment.coroutineDispatcher.postSafely(new SeatApplyFragment$initListener$2$1(seatApplyUser, this.fragment, null));
                return;
        }
    }
}
