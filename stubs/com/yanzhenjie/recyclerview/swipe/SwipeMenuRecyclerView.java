// A replacement of yanzhenjie recyclerview-swipe 1.1.4's SwipeMenuRecyclerView: the served AAR is built on the old
// support-library RecyclerView (android.support.v7), which this androidx app doesn't have. This one is an androidx
// RecyclerView: swiping a row to the left opens that row's right-hand menu (the items the SwipeMenuCreator adds) as
// a popup beside the row, and choosing an item calls the SwipeMenuItemClickListener with a SwipeMenuBridge.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, ViewHolder viewHolder) {
                return mSwipeMenuCreator == null ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // 行本身不删除：放回原位，再打开它的菜单
                getAdapter().notifyItemChanged(position);
                openRightMenu(viewHolder, position);
            }
        }).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    /**
     * 打开第 position 行右侧的菜单
     */
    public void openRightMenu(ViewHolder viewHolder, final int position) {
        // The left menu the creator fills is thrown away: unlike the library, no swipe to the
        // right opens it, so items added to swipeLeftMenu never show.
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewHolder.getItemViewType());
        List<SwipeMenuItem> items = rightMenu.getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        final PopupMenu popupMenu = new PopupMenu(getContext(), viewHolder.itemView, Gravity.END);
        for (int i = 0; i < items.size(); i++) {
            popupMenu.getMenu().add(0, i, i, items.get(i).getText());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mSwipeMenuItemClickListener != null) {
                    mSwipeMenuItemClickListener.onItemClick(
                            new SwipeMenuBridge(popupMenu, RIGHT_DIRECTION, position, item.getItemId()));
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
