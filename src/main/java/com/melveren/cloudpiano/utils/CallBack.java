package com.melveren.cloudpiano.utils;

/**
 * 对话框左右按钮回调
 */
public interface CallBack {

    void leftCallBack(Object view);

    void RightCallBack(Object view);
}
