// A replacement of yanzhenjie recyclerview-swipe's SwipeMenuItemClickListener (see SwipeMenuRecyclerView).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
