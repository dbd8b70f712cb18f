// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): the served 1.1.4 is built
// on the old support RecyclerView, which this AndroidX app does not have. Written on AndroidX:
// a click on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
