/*
 * Callback that receives the adapter position of a clicked row.
 */
package com.almevel.framework.adapter;

/**
 * RecyclerView 条目点击回调
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
