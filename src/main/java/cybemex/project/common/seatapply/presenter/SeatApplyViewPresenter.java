/*
 * Presenter that drives the floating seat-apply badge from SeatApplyEvent posts on the EventBus;
 * each event either shows the badge for a seat position or dismisses it. mApplying records whether
 * an application is still pending. onAttach needs the setup done in SeatApplyViewGroup, since it
 * resumes mSafeHandler and observes the view's render intent. onDetach sends a cancel while
 * mApplying is true, then releases the handler and unregisters from the bus.
 */
package cybemex.project.common.seatapply.presenter;

import android.text.TextUtils;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.SeatApplyEvent;
import cybemex.project.common.seatapply.render.SeatApplyViewRenderData;
import cybemex.project.common.seatapply.view.ISeatApplyView;
import cybemex.project.common.utils.SafeHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionRunner;
import unnamed.ObservedChangeDispatcher;

public class SeatApplyViewPresenter extends RenderPresenter<ISeatApplyView, SeatApplyViewRenderData> {

    /**
     * postDelayed takes milliseconds, so 175000 is 175 seconds.
     */
    private static final long DEFAULT_APPLY_DELAY = 175000L;
    public SafeHandler mSafeHandler;
    public boolean mApplying;

    @Override
    public final void onAttach(ISeatApplyView view) {
        ISeatApplyView seatApplyView = (ISeatApplyView) view;
        mSafeHandler.resume();
        EventBus.getDefault().register(this);
        seatApplyView.getRenderIntent().observe(this, new ObservedChangeDispatcher(this, 29));
    }

    @Override
    public final void onDetach(ISeatApplyView view) {
        // an apply still pending is cancelled when the view goes away
        if (mApplying) {
            RoomSocketEngineHelper.sendUpSeatApplyCancel(-1, GlobalUserState.getGlobalState().getUserId(), null, null);
        }
        mSafeHandler.release();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeatApplyEvent event) {
        // Every pending callback is cleared first, so a new event always replaces the timer left
        // by an earlier show, and only the latest application can fire it.
        mSafeHandler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(event.content)) {//无消息可以显示
            // With no content, a position of 0 or below means there is no seat to wait for, so the
            // server is told to cancel and the badge is hidden. A position of 3, say, shows the
            // badge for seat 3 and starts the timer.
            if (event.position <= 0) {
                RoomSocketEngineHelper.sendUpSeatApplyCancel(-1, GlobalUserState.getGlobalState().getUserId(), null, null);
                mApplying = false;
                render(new SeatApplyViewRenderData.SeatApplyDismissRenderData());
            } else {
                mApplying = true;
                render(new SeatApplyViewRenderData.SeatApplyShowRenderData(event.position, event.icon));
                mSafeHandler.postDelayed(new ActionRunner(this, 1), DEFAULT_APPLY_DELAY);
            }
        } else {
            // Non-empty content hides the badge and shows the text as a toast, without sending a
            // cancel.
            mApplying = false;
            render(new SeatApplyViewRenderData.SeatApplyDismissRenderData());
            ToastToolKit.showSafe(event.content);
        }
    }

}
