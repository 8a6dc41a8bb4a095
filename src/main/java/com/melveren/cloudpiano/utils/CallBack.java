package com.melveren.cloudpiano.utils;

/**
 * 对话框左右按钮回调。
 * MainActivity 把它交给 DialogUtils.setCallBack（要 DialogUtils.Callback），
 * 所以它也是一个 DialogUtils.Callback：对话框的确定按钮即左侧（去处理）回调。
 */
public interface CallBack extends DialogUtils.Callback {

    void leftCallBack(Object view);

    void RightCallBack(Object view);

    /**
     * The DialogUtils confirm button runs the left action with a null view.
     */
    @Override
    default void confim() {
        leftCallBack(null);
    }
}
