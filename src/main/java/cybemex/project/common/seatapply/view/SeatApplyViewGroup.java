/*
 * Container layout that wires the seat-apply presenter to its view implementation and serves as
 * the parent the badge is added to. Construction builds and attaches the pair in one pass. destroy
 * detaches them and drops both references, and leaving the window calls destroy, so attaching the
 * layout again later does not rebuild them.
 */
package cybemex.project.common.seatapply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirezo.action.Destroyable;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.seatapply.presenter.SeatApplyViewPresenter;
import cybemex.project.common.utils.SafeHandler;

public class SeatApplyViewGroup extends FrameLayout implements Destroyable {
    private SeatApplyViewPresenter mSeatApplyViewPresenter;
    private SeatApplyViewImpl mSeatApplyView;

    public SeatApplyViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public SeatApplyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The presenter fields are filled in before attachView because onAttach calls resume on
     * mSafeHandler and observes renderIntent.
     */
    public SeatApplyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeatApplyViewPresenter = new SeatApplyViewPresenter();
        mSeatApplyViewPresenter.mSafeHandler = new SafeHandler();
        mSeatApplyViewPresenter.mApplying = false;
        mSeatApplyView = new SeatApplyViewImpl();
        mSeatApplyView.renderIntent = new RenderIntent<>();
        mSeatApplyView.container = this;
        mSeatApplyViewPresenter.attachView(mSeatApplyView);
    }

    @Override
    public void destroy() {
        // The null check means destroy does its work at most once, whether it comes from a direct
        // call or from onDetachedFromWindow. It also keeps a second call from passing null to
        // detachView.
        if (null != mSeatApplyViewPresenter) {
            mSeatApplyViewPresenter.detachView(mSeatApplyView);
            mSeatApplyViewPresenter = null;
            mSeatApplyView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

}
