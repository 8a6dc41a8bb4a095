package com.melveren.cloudpiano.utils;

/**
 * 列表适配器通知页面：收藏状态变化后刷新
 */
public interface AdapterCallback {

    /**
     * Called by the adapter after a favourite changes, so the page can reload.
     */
    void collect();
}
