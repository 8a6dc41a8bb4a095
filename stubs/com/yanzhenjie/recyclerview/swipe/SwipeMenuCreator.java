// A replacement of yanzhenjie recyclerview-swipe's SwipeMenuCreator (see SwipeMenuRecyclerView): fills a row's menus.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
