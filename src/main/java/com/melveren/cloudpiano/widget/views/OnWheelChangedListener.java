/*
 * Receives the wheel's previous and new current index whenever the current item changes.
 */
package com.melveren.cloudpiano.widget.views;

/**
 * 滚轮当前项变化监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
