/*
 * Resets a forgotten password in two round trips. Text watchers keep phone, authCode and password
 * in step with the fields and toggle the clear icons and the send button. Tapping tv_send requests
 * a verification code and starts a 60-second countdown driven by handler messages. The code
 * request's reply stores smId, which btn_next then sends along with the phone, the code and a
 * UtilsTool.md5-derived password. A successful reset clears the stored login state, posts an event
 * and closes the screen, while failures only show the server message.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

public class ResetPassword extends ToolBarActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_hint_pwd)
    CheckBox cbHintPwd;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_delete_word)
    ImageView ivDeleteWord;

    /**
     * These mirror the trimmed field text and start empty, so the equals("") checks work before
     * any typing. smId stays null until the verification-code reply arrives.
     */
    private String phone = "", authCode = "", password = "", smId;

    /**
     * Countdown step counter used by handler: set to 1 on send and advanced once per second.
     */
    private int time;
    int type;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field text rather than s, so leading or trailing spaces never
                // count toward the length checks.
                phone = etPhone.getText().toString().trim();
                if (phone.length() > 0){
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    ivDelete.setVisibility(View.GONE);
                }
                // More than 10 characters makes tv_send clickable; an 11-digit number qualifies, a
                // 10-digit one does not. The highlight colour is applied only while tvSend is
                // enabled, so a running countdown keeps its grey look.
                if (phone.length() > 10) {
                    if (tvSend.isEnabled()){
                        tvSend.setTextColor(getResources().getColor(R.color.title_bg));
                    }
                    tvSend.setClickable(true);
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.btn_get));
                    tvSend.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                authCode = etAuthCode.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = etPassword.getText().toString().trim();
                if (password.length() > 0){
                    ivDeleteWord.setVisibility(View.VISIBLE);
                }else {
                    ivDeleteWord.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The activity itself handles the checkbox in onCheckedChanged to show or hide the
        // password.
        cbHintPwd.setOnCheckedChangeListener(this);
    }



    // 获取验证码
    public void getRegVerifiCode() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        // OnSuccess recognises this reply by getFPVerifiCode in its URL and keeps the returned
        // smId.
        RetrofitUtils.getInstance().getFPVerifiCode(phone).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    // 重置密码
    public void changePassword() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        // Sends UtilsTool.md5 of password + phone, alongside smId from an earlier code request and
        // the typed authCode.
        RetrofitUtils.getInstance().changePassword(phone,UtilsTool.md5(password + phone),smId,authCode).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        if (response instanceof GsonSimpleBean) {
            // Both requests reply with GsonSimpleBean, so the URL decides the branch; any reply
            // other than the code request is treated as a completed reset.
            if (url.toString().contains("getFPVerifiCode")) {
                smId = ((GsonSimpleBean) response).getResultData();
            } else {
                ToastUtil.showToast(mContext,getResources().getString(R.string.re_set_password));
                // A reset logs the user out locally: the login flag, user info, teacher flag and
                // all shared preferences are cleared before the ResetPassword event is posted to
                // subscribers.
                application.setLogin(false);
                application.setUserInfo(new UserInfoData());
                application.setHasTeacher(false);
                SharedPreferencesUtils.clean();
                EventBus.getDefault().post("ResetPassword");
                finish();
            }
        }
    }

    @Override
    public void OnFailed(int error_code, String failed_msg) {
        // Both requests share this handler, which only shows the server's message and leaves any
        // countdown running.
        ToastUtil.showToast(mContext, failed_msg);
    }

    private boolean isZh() {
        java.util.Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @OnClick({R.id.tv_send, R.id.iv_delete, R.id.iv_delete_word,R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Only emptiness is checked here; the length rule lives in the phone watcher,
                // which sets clickability.
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
                    return;
                }
                getRegVerifiCode();
                // Starting at 1, the first tick raises time to 2 and shows 58s. Ticks continue to
                // time 60 showing 0s, and the tick at 61 restores the send label.
                time = 1;
                // Disabling tv_send during the countdown blocks new requests and stops the phone
                // watcher from recolouring it.
                tvSend.setEnabled(false);
                tvSend.setText(getResources().getString(R.string.re_get) + "(60s)");
                tvSend.setTextColor(getResources().getColor(R.color.btn_get));
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.iv_delete_word:
                etPassword.setText("");
                break;
            case R.id.btn_next:
                // Checks run in order: phone, code, password, then minimum length. A 3-character
                // password, for example, stops here with the password_4 message.
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
                    return;
                }
                if (authCode.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.verifycode_dismiss));
                    return;
                }
                if (password.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_password));
                    return;
                }
                if (password.length() < 4) {
                    ToastUtil.showToast(mContext, getString(R.string.password_4));
                    return;
                }

                changePassword();
                break;
        }
    }


    /**
     * Bound to the creating thread's looper. Each what==1 message advances time and reschedules
     * itself one second later until the limit is passed.
     */
    private Handler handler = new Handler() {
            @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    time++;
                    if (time <= 60) {
                        int last = (60 - time);
                        tvSend.setText(getResources().getString(R.string.re_get) + "(" + last + "s)");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        tvSend.setTextColor(getResources().getColor(R.color.title_bg));
                        tvSend.setText(R.string.get_authcode);
                        tvSend.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked shows the password as plain text, unchecked restores the masked text class,
            // and either way the caret is then moved to the end.
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        etPassword.setSelection(etPassword.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates creation to the weaving proxy, which runs onCreate$original and logs its
        // duration.
        ResetPassword$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
