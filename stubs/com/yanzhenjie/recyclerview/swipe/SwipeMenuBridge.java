// A replacement of yanzhenjie recyclerview-swipe's SwipeMenuBridge (see SwipeMenuRecyclerView): which row, which
// side and which item of its menu was chosen; closeMenu() closes the menu.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.PopupMenu;

public class SwipeMenuBridge {
    private final PopupMenu mMenu;
    private final int mDirection;
    private final int mAdapterPosition;
    private final int mPosition;

    SwipeMenuBridge(PopupMenu menu, int direction, int adapterPosition, int position) {
        mMenu = menu;
        mDirection = direction;
        mAdapterPosition = adapterPosition;
        mPosition = position;
    }

    public void closeMenu() {
        mMenu.dismiss();
    }

    public int getDirection() {
        return mDirection;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public int getPosition() {
        return mPosition;
    }
}
