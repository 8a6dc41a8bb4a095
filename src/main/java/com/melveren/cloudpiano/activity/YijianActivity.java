/*
 * Runs the feedback screen. The user types into one field, and the confirm button is enabled only
 * while the field holds text. Input over 200 characters is cut back to 200, and a counter shows
 * "n/200". When a network is available, confirming shows a thank-you toast and closes the screen
 * after a short delay. onCreate hands off to YijianActivityWeave, which calls back into
 * onCreateOriginal, so layout, binding and listener setup all run there.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.utils.ToastUtils;

/**
 * 意见反馈
 */
public  class YijianActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_confim)
    Button btnConfim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The real setup lives in onCreateOriginal; the proxy calls it once and measures how long
        // it takes.
        YijianActivityWeave.onCreateProxy(this, savedInstanceState);
    }

    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);
        // Binding must follow setContentView because ButterKnife looks the annotated views up in
        // the inflated layout, and initView relies on those fields already being set.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        toolbarTitle.setText(R.string.jianyi);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                /**有内容时才可提交**/
                if (s.length() > 0) {
                    btnConfim.setEnabled(true);
                } else {
                    btnConfim.setEnabled(false);
                }
                /***限制输入字数，大于200个字符时删除多出的字符**/
                if (s.length() > 200) {
                    ToastUtils.showToast(mContext, "最多只能上传200个文字");
                    // Example: pasting 230 characters makes delete drop indices 200 to 229.
                    // setText then replaces the content, which fires afterTextChanged again with
                    // length 200. The cursor is moved to the end at 200.
                    s = s.delete(200, s.length());
                    etName.setText(s);
                    etName.setSelection(200);
                }
                // Reads etName instead of s so the count reflects the text after any truncation.
                tvCount.setText(etName.getText().length() + "/200");
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.btn_confim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confim:
                // Without a network the user gets a toast and stays on the screen with the text
                // intact.
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtils.showNoNetToast(mContext);
                    return;
                }
                // Nothing in this method sends the typed text. After 100 ms it only shows the
                // thanks toast and closes the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, "提交成功，感谢您的支持");
                        finish();
                    }
                }, 100);
                break;
        }
    }
}
