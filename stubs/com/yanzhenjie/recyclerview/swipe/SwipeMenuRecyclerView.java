// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): the served 1.1.4 is built
// on the old support RecyclerView, which this AndroidX app does not have. Written on AndroidX:
// the list. A sideways swipe across a row opens the menu of the side it uncovers (a swipe to the
// left the right menu, direction -1; to the right the left menu, direction 1), which the menu
// creator fills for the row's view type. The menu shows its items as buttons over that end of the
// row; a tap on one reaches the item click listener, and the menu stays open until closeMenu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    private static final int LEFT_DIRECTION = 1;
    private static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private float downX;
    private float downY;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            View row = findChildViewUnder(downX, downY);
            if (row != null && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > 2 * Math.abs(dy)) {
                openMenu(row, dx < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(View row, int direction) {
        int adapterPosition = getChildAdapterPosition(row);
        if (swipeMenuCreator == null || adapterPosition == NO_POSITION) {
            return;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(adapterPosition));
        List<SwipeMenuItem> items = (direction == LEFT_DIRECTION ? leftMenu : rightMenu).getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        PopupWindow menu = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight());
        for (SwipeMenuItem item : items) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            if (item.getBackgroundColorResource() != 0) {
                button.setBackgroundResource(item.getBackgroundColorResource());
            }
            int height = item.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? row.getHeight() : item.getHeight();
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), height));
            button.setOnClickListener(v -> {
                if (swipeMenuItemClickListener != null) {
                    swipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(menu, direction, adapterPosition));
                }
            });
        }
        bar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int x = direction == LEFT_DIRECTION ? 0 : row.getWidth() - bar.getMeasuredWidth();
        menu.showAsDropDown(row, x, -row.getHeight());
    }
}
