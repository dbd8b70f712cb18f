/*
 * Grid share pager that takes over horizontal drags and hands them to its inner ViewPager, so a
 * swipe that starts on a child pages instead of acting as a tap. Once a drag is clearly
 * horizontal, it cancels the children's copy of the gesture and replays it to mViewPager from the
 * original down point. With one page or no pager, touches pass through unchanged.
 */
package cybemex.project.fmroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.view.viewpagergroup.GridViewPagerGroup;

import cybemex.project.fmroom.model.FMShareBean;

import unnamed.ClickDispatcher;

public class SharePagerGroupBase extends GridViewPagerGroup<FMShareBean.ShareItem, FMShareViewHolder> {
    public SharePagerGroupBase(@NonNull Context context) {
        this(context, null);
    }

    public SharePagerGroupBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePagerGroupBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels a finger must move before a drag counts, taken from the platform's
        // scaled touch slop.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int mTouchSlop;
    private float mTouchDownX;
    private float mTouchDownY;

    private boolean mGestureStolen;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTotalPagers <= 1 || mViewPager == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                // Each new gesture starts unstolen. The down still goes to super below, so the
                // children see it.
                mGestureStolen = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float diffX = Math.abs(moveX - mTouchDownX);
                float diffY = Math.abs(moveY - mTouchDownY);

                if (!mGestureStolen) {
                    // Example with slop 8: a down at (100, 50) and a move to (112, 55) give diffX
                    // 12 and diffY 5, so the gesture is stolen. A move to (104, 70) is not, since
                    // 4 is below the slop.
                    if (diffX > mTouchSlop && diffX > diffY) {
                        mGestureStolen = true;

                        // The children received the down, so they get a cancel to drop any pending
                        // press before the pager takes over.
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        // The pager never saw the down, so one is built at the recorded point,
                        // shifted by the pager's x and y, with the gesture's own down time.
                        MotionEvent downEvent = MotionEvent.obtain(ev.getDownTime(),
                                ev.getEventTime(),
                                MotionEvent.ACTION_DOWN,
                                mTouchDownX - mViewPager.getX(),
                                mTouchDownY - mViewPager.getY(),
                                ev.getMetaState());
                        mViewPager.dispatchTouchEvent(downEvent);
                        downEvent.recycle();

                        MotionEvent firstMoveEvent = MotionEvent.obtain(ev);
                        firstMoveEvent.offsetLocation(-mViewPager.getX(), -mViewPager.getY());
                        boolean handled = mViewPager.dispatchTouchEvent(firstMoveEvent);
                        firstMoveEvent.recycle();
                        return handled;
                    }
                } else {
                    // Once the gesture is stolen, every move skips super and goes only to the
                    // pager.
                    MotionEvent moveEvent = MotionEvent.obtain(ev);
                    moveEvent.offsetLocation(-mViewPager.getX(), -mViewPager.getY());
                    boolean handled = mViewPager.dispatchTouchEvent(moveEvent);
                    moveEvent.recycle();
                    return handled;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the stolen gesture in the pager and clears the flag. An unstolen gesture
                // ends through super as usual.
                if (mGestureStolen) {
                    mGestureStolen = false;
                    MotionEvent upEvent = MotionEvent.obtain(ev);
                    upEvent.offsetLocation(-mViewPager.getX(), -mViewPager.getY());
                    boolean handled = mViewPager.dispatchTouchEvent(upEvent);
                    upEvent.recycle();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Smoothly scrolls to the given position; does nothing while mViewPager is null.
     */
    public static void selectPage(SharePagerGroupBase selectPage, int position) {
        if (selectPage.mViewPager != null) {
            selectPage.mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void setTotalPagers(int totalPagers) {
        super.setTotalPagers(totalPagers);
        // Listeners are attached after super.setTotalPagers, to whatever mIndexPoints holds at
        // that point, and each ClickDispatcher gets its point's index. A null array is skipped.
        if (mIndexPoints != null) {
            for (int i = 0; i < mIndexPoints.length; i++) {
                mIndexPoints[i].setOnClickListener(new ClickDispatcher(i, 29, this));
            }
        }
    }
}
