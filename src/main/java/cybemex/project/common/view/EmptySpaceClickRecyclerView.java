/*
 * Makes a RecyclerView report taps that land where there is no item. On each ACTION_DOWN,
 * onInterceptTouchEvent looks for a child under the touch point. If there is none and a listener
 * is set, it calls the listener and intercepts the gesture. Otherwise normal RecyclerView handling
 * continues.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持空白点击的 RecyclerView
 */
public class EmptySpaceClickRecyclerView extends RecyclerView {

    private OnEmptySpaceClickListener emptySpaceClickListener;

    public interface OnEmptySpaceClickListener {

        void onEmptySpaceClick();

    }


    public EmptySpaceClickRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmptySpaceClickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySpaceClickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the down event is checked, so the listener fires at most once per gesture, at its
        // start. Returning true sends the rest of that gesture to this view's own touch handling.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View viewGroup = findChildViewUnder((int) e.getX(), (int) e.getY());
            if (viewGroup == null) {
                if (emptySpaceClickListener != null) {
                    emptySpaceClickListener.onEmptySpaceClick();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }


    /**
     * Passing null turns the empty-space check back into plain RecyclerView interception.
     */
    public void setOnEmptySpaceClickListener(OnEmptySpaceClickListener listener) {
        this.emptySpaceClickListener = listener;
    }

}
