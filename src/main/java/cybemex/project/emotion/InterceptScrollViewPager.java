/*
 * ViewPager whose pages fall into consecutive groups, given as group sizes to setInterceptPages.
 * While groups are set, the pager takes a horizontal move only if the move stays inside the
 * current page's group; otherwise the child keeps the gesture. An empty group list gives plain
 * ViewPager behaviour.
 */
package cybemex.project.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class InterceptScrollViewPager extends ViewPager {

    private ArrayList<Integer> mCurTypePages = new ArrayList<>();
    ArrayList<Integer> mLeft = new ArrayList<>();
    ArrayList<Integer> mRight = new ArrayList<>();
    private float mFirstX = 0;


    public InterceptScrollViewPager(Context context) {
        super(context);
    }

    public InterceptScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean onIntercept(float x, int curIndex) {
        // Moving right (x above the down position) needs a previous page in the same group, and
        // moving left needs a next one. No movement never intercepts.
        if (x > mFirstX) {
            return mLeft.contains(curIndex);
        } else if (x < mFirstX) {
            return mRight.contains(curIndex);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurTypePages.size() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                //记录X位置
                mFirstX = ev.getX();
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                return onIntercept(ev.getX(), getCurrentItem());
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptPages(ArrayList<Integer> types) {
        // Keeps the caller's list itself and rebuilds mLeft and mRight: for sizes [3, 2], pages
        // 0-2 and 3-4 give mLeft {1, 2, 4} and mRight {0, 1, 3}.
        mCurTypePages = types;
        mLeft.clear();
        mRight.clear();
        int offset = 0;
        for (int index = 0; index < mCurTypePages.size(); index++) {
            for (int size = 0; size < mCurTypePages.get(index); size++) {
                if (size != 0) {
                    mLeft.add(size + offset);
                }
                if (size != mCurTypePages.get(index) - 1) {
                    mRight.add(size + offset);
                }
            }
            offset += mCurTypePages.get(index);
        }
    }


}
