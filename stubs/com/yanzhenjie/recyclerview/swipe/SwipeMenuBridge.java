// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): the served 1.1.4 is built
// on the old support RecyclerView, which this AndroidX app does not have. Written on AndroidX:
// the clicked menu: its side (1 left, -1 right), the row's adapter position, and closing it.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.PopupWindow;

public class SwipeMenuBridge {
    private final PopupWindow menu;
    private final int direction;
    private final int adapterPosition;

    SwipeMenuBridge(PopupWindow menu, int direction, int adapterPosition) {
        this.menu = menu;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        menu.dismiss();
    }
}
