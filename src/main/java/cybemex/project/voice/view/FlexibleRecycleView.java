/*
 * Extends a recycler view to report scrolling, touches and likely soft-keyboard changes to a
 * single FlexibleRecycleViewObserver. Scroll state and position come from an internal scroll
 * listener, which the constructor adds and release removes. Touch down, up and cancel come from
 * onTouchEvent. Keyboard changes are inferred in onSizeChanged by comparing the grandparent view's
 * height with the height stored on the previous call. That stored height is first seeded by a
 * global layout listener on the grandparent. Every callback is skipped while no observer is set.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;

import cybemex.project.common.view.EmptySpaceClickRecyclerView;

public class FlexibleRecycleView extends EmptySpaceClickRecyclerView {

    private String TAG = "FlexibleRecycleView";

    private FlexibleRecycleViewObserver mObserver;

    /**
     * The grandparent view, found on attach; its measured size is what keyboard detection
     * compares.
     */
    private ViewGroup parent;
    //如果高度变化在这个值内就不去监听view的高度变化
    private int mChangeSize = 200;

    /**
     * Grandparent height from the previous onSizeChanged call, or from the first global layout
     * before any such call.
     */
    private int parentOldHeight;

    private int parentOldWidth;

    private RecyclerView.OnScrollListener mInnerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging and settling both report onScrolled(0, 0), so the observer learns that
            // scrolling is under way but not by how much.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    if (mObserver != null) {
                        mObserver.onScrollStopped();
                    }
                    break;
                }
                case SCROLL_STATE_DRAGGING:
                case SCROLL_STATE_SETTLING: {
                    if (mObserver != null) {
                        mObserver.onScrolled(0, 0);
                    }
                    break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Each scroll step calls onSlideEnd with the current bottom state. onSlideToBottom
            // fires on every step taken at the bottom, so it can repeat.
            if (isSlideToBottom()) {
                if (mObserver != null) {
                    mObserver.onSlideToBottom();
                }
            }
            if (mObserver != null) {
                mObserver.onSlideEnd(isSlideToBottom());
            }
        }
    };

    public FlexibleRecycleView(Context context) {
        this(context, null);
    }

    public FlexibleRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(mInnerListener);
    }

    /**
     * This is the visible extent from the last check. It follows the current extent, so it
     * shrinks when the view gets shorter.
     */
    private int thisComputeMax = 0;

    public boolean isSlideToBottom() {
        boolean ret = false;
        if (thisComputeMax != computeVerticalScrollExtent()) {
            thisComputeMax = computeVerticalScrollExtent();
        }
        // The list is at the bottom when visible extent plus scroll offset reaches the full range.
        // For example, extent 800, offset 1200 and range 2000 give true, while offset 1100 gives
        // false.
        ret = ((thisComputeMax) + computeVerticalScrollOffset()) >= computeVerticalScrollRange();
        return ret;
    }

    public boolean isSlideToTop() {
        RecyclerView.LayoutManager manager = getLayoutManager();
        boolean isTop = false;
        // Only linear layout managers are checked; any other manager, or none, reports false. A
        // first visible position of 0 counts as the top even when that item is partly scrolled
        // off, and an empty list gives -1, so false.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            isTop = (firstVisibleItemPosition == 0);
        }
        return isTop;
    }

    public void moveTo(int position) {
        scrollToPosition(position);
    }

    private boolean isFirst = true;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Only the first layout pass stores the grandparent size, which gives onSizeChanged a
            // starting height; later passes leave the stored values alone.
            if (isFirst) {
                isFirst = false;
                parentOldWidth = getParentView().getMeasuredWidth();
                parentOldHeight = getParentView().getMeasuredHeight();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PLog.log(TAG, "onAttachedToWindow");
        // Registered on the grandparent's tree observer; onDetachedFromWindow looks the
        // grandparent up again and removes the same listener.
        parent = (ViewGroup) getParent().getParent();
        parent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLog.log(TAG, "onDetachedFromWindow");
        parent = (ViewGroup) getParent().getParent();
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (mObserver != null) {
                    mObserver.onTouched();
                }
                break;

            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mObserver != null) {
                    mObserver.onEndTouch();
                }
                break;
            }
        }
        // Touches are only observed here, never consumed; the super call still handles scrolling
        // and decides the return value.
        return super.onTouchEvent(e);
    }

    private ViewGroup getParentView() {
        return parent;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup parent = (ViewGroup) getParent().getParent();
        int currentParentWidth = parent.getMeasuredWidth();
        int currentParentHeight = parent.getMeasuredHeight();
        // An oldh of 0 marks the first size assignment, so nothing is reported and the stored
        // parent size is not updated.
        if (oldh == 0) {//第一次进来
            return;
        }

        if (oldh != 0) {
            // With mChangeSize at 200, a grandparent shrinking from 1800 to 1100 gives a diff of
            // -700 and reports the keyboard shown. Growing back to 1800 gives +700 and reports it
            // dismissed. A change of 150 either way reports nothing.
            int diff = currentParentHeight - parentOldHeight;
            if (diff < -mChangeSize) {//可能是软键盘弹出来了
                if (mObserver != null) {
                    mObserver.onKeyBoardShow();
                }
            }
        }
        if (oldh != 0) {
            int diff = currentParentHeight - parentOldHeight;
            if (diff > mChangeSize) {//可能是软键盘收回去了
                if (mObserver != null) {
                    mObserver.onKeyBoardDismiss();
                }
            }
        }
        // Storing the new size makes the next call compare against this one, so a single shrink
        // reports a single show.
        parentOldHeight = currentParentHeight;
        parentOldWidth = currentParentWidth;
    }

    public void setObserver(FlexibleRecycleViewObserver observer) {
        mObserver = observer;
    }

    /**
     * Removes only the scroll listener; the observer and the global layout listener stay as they
     * are.
     */
    public void release() {
        removeOnScrollListener(mInnerListener);
    }

    public interface FlexibleRecycleViewObserver {
        void onScrollStopped();

        void onScrolled(int dx, int dy);

        void onSlideToBottom();

        void onTouched();

        void onEndTouch();

        void onKeyBoardShow();

        void onKeyBoardDismiss();

        void onSlideEnd(boolean end);
    }
}
