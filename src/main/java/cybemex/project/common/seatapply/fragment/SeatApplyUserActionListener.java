package cybemex.project.common.seatapply.fragment;

import cybemex.project.common.seatapply.adapter.SeatApplyListAdapter;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;

/**
 * Which step a row click runs depends only on action: 0 runs SeatApplySingleAcceptTask, and any
 * other value runs SeatApplySingleRefuseTask (the fragment's own row listeners run the same steps
 * through its dispatcher).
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
                new SeatApplySingleAcceptTask(seatApplyUser, this.fragment).invoke();
                return;
            default:
                new SeatApplySingleRefuseTask(seatApplyUser, this.fragment).invoke();
                return;
        }
    }
}
