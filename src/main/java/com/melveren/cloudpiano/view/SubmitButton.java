/*
 * Submit button that stays disabled and faded while any bound EditText is empty, and can show a
 * spinning ProgressBar in place of its text while work runs. After its first layout, the button
 * moves itself into a new RelativeLayout together with a ProgressBar of its own size, at its old
 * position in the parent. Each bound EditText gets a watcher that rechecks all fields after every
 * change and switches the state between ENABLE and UNENABLE. clicked() turns ENABLE into JIAZAI
 * and shows the spinner, and jiaZaiCoplit() returns to ENABLE. Text change callbacks are also
 * forwarded, tagged with their EditText, to an optional listener.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitButton extends Button {
    //context
    private Context mContext;
    //是否有空的
    private boolean haveNull = true;
    //现在的状态
    private ButtIsEnable crrentStand = ButtIsEnable.UNENABLE;


    //加载进度条
    private ProgressBar mProgressBar;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //居中
        setGravity(Gravity.CENTER);
        mContext = context;
        //创建集合
        mEditTextList = new ArrayList<>();
        //因为获取w 和h都是0 所以重新布局
        post(new Runnable() {
            @Override
            public void run() {
                init();
                //不可用
                unEnable();
            }
        });

    }

    /**
     * 重新布局
     * 因为进度条是圈形,按钮是横的 所以需要移除进度条和按钮 重新放入一个相对布局里面
     * 然后显示在界面上
     */
    private void init() {
        ViewGroup parent = (ViewGroup) getParent();
        //remove 因为需要把重新布局 放到层级里面去所,
        // 比如原来是第二个个位置显示的就的还是第二个
        int indexOfChild = parent.indexOfChild(this);
        // A view can have only one parent, so the button must be removed before it is added to the
        // wrapper.
        parent.removeView(this);
        //创建一个相对布局
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        //居中
        relativeLayout.setGravity(Gravity.CENTER);
        //把按钮放进相对布局
        relativeLayout.addView(this);
        //创建进度条
        mProgressBar = new ProgressBar(mContext);

        // The spinner gets the button's measured size and is added after the button, so it draws
        // on top of it.
        RelativeLayout.LayoutParams parsm = new RelativeLayout.LayoutParams(getWidth(), getHeight());
        //添加到布局
        relativeLayout.addView(mProgressBar, parsm);
        //重新添加进去
        parent.addView(relativeLayout, indexOfChild);
        //隐藏
        mProgressBar.setVisibility(INVISIBLE);


    }

    /**
     * 不可用
     */
    public void unEnable() {
        //透明度
        setEnabled(false);
        Drawable background = getBackground();
        // Alpha 20 out of 255 fades the background; this requires the button to have a background
        // drawable.
        background.setAlpha(20);
        //字体透明度
        getTextColors().withAlpha(20);


    }

    /**
     * 可用
     */
    public void Enable() {
        setEnabled(true);
        Drawable background = getBackground();
        // Restores full opacity.
        background.setAlpha(255);
        getTextColors().withAlpha(255);

    }



    //保存当前editText的集合
    private List<EditText> mEditTextList;
    //每个editText对应的监听
    private Map<EditText, EidtTextWatcher> mWatchers = new HashMap<>();

    /**
     * 绑定一个editText
     *
     * @param editText
     */
    public void bindEditText(EditText editText) {

        //存入到集合里
        mEditTextList.add(editText);
        //设置一个textWatchet
        EidtTextWatcher eidtTextWatcher = new EidtTextWatcher(editText);
        // The watcher is kept per EditText so that unbinding can remove exactly the listener that
        // was added.
        mWatchers.put(editText, eidtTextWatcher);
        //给editText添加监听
        editText.addTextChangedListener(eidtTextWatcher);
    }

    /**
     * 添加取消一个
     * @param item
     */
    public void unbindEditText(EditText item) {
        mEditTextList.remove(item);
        // Removes one occurrence from the list and detaches that field's watcher.
        item.removeTextChangedListener(mWatchers.remove(item));
    }

    /**
     * 取消所有绑定的editText
     */
    public void unbindAllEditText() {
        for (EditText item : mEditTextList) {
            item.removeTextChangedListener(mWatchers.get(item));
        }
        //清空
        mEditTextList.clear();
        // The bindings are cleared, but the enabled state is left as it was.
        mWatchers.clear();
    }

    /**
     * 检查输入
     */
    private void chekIsInput() {
        //只要有为空的就不行
        haveNull = false;
        for (EditText item : mEditTextList) {
            if (TextUtils.isEmpty(item.getText())) {
                haveNull = true;
            }
        }

        //如果有一个为null就不能点击
        if (haveNull) {
            crrentStand = ButtIsEnable.UNENABLE;
            unEnable();
        } else {
            crrentStand = ButtIsEnable.ENABLE;
            Enable();
        }

    }

    /**
     * Acts only in the ENABLE state and does nothing in UNENABLE or JIAZAI. Like jiaZaiCoplit, it
     * needs the posted init to have created the ProgressBar.
     */
    public void clicked(){
        if (crrentStand==ButtIsEnable.ENABLE){
            crrentStand = ButtIsEnable.JIAZAI;
            jiaZaiStandUI();
        }
    }
    //原来显示的文字
    private CharSequence mText;

    /**
     * 正在加载时候ui
     */
    private void jiaZaiStandUI() {
        //隐藏文字
        mText = getText();
        //隐藏文字
        setText("");
        //不可点击
        setEnabled(false);
        //进度条
        mProgressBar.setVisibility(VISIBLE);

    }

    /**
     * 加载完成
     */
    public void jiaZaiCoplit(){
        // Returns to ENABLE without rechecking the fields.
        crrentStand = ButtIsEnable.ENABLE;
        //恢复文字
        setText(mText);
        //点击
        setEnabled(true);
        //隐藏进度条
        mProgressBar.setVisibility(INVISIBLE);
    }


    /**
     * 按钮的状态
     */
    enum ButtIsEnable {

        ENABLE,
        UNENABLE,
        JIAZAI
    }

    /**
     * 输入的监听
     */
    class EidtTextWatcher implements TextWatcher {
        /**
         * The field this watcher belongs to; it is passed to the listener so that one shared
         * listener can tell the fields apart.
         */
        private EditText mCurrenChangeEidtText;

        public EidtTextWatcher(EditText mCurrenChangeEidtText) {
            this.mCurrenChangeEidtText = mCurrenChangeEidtText;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mEditTextChangedListener != null) {
                mEditTextChangedListener.beforeTextChanged(mCurrenChangeEidtText, s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEditTextChangedListener != null) {
                mEditTextChangedListener.onTextChanged(mCurrenChangeEidtText, s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //检查是否为null
            chekIsInput();
            if (mEditTextChangedListener != null) {
                mEditTextChangedListener.afterTextChanged(mCurrenChangeEidtText, s);
            }
        }
    }


    //监听
    private EditTextChangedListener mEditTextChangedListener;

    public void setEditTextChangedListener(EditTextChangedListener editTextChangedListener) {
        mEditTextChangedListener = editTextChangedListener;
    }

    interface EditTextChangedListener {
        void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText editText, Editable s);

    }

}
