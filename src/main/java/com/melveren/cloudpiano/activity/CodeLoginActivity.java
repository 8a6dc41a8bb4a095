/*
 * Runs sign-in by phone number and SMS code. Text watchers on the phone and code fields keep the
 * delete icon, the send link and the login button in step with what is typed. Tapping send
 * requests a code and starts a 60-second countdown driven by a Handler, and tapping login sends
 * the phone, the code and the returned smId. Every network reply arrives in OnSuccess, which
 * stores smId, builds the user record after login, and then either opens the avatar setup screen
 * or fetches the full profile before closing.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonaLoginBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

public class CodeLoginActivity extends BaseActivity {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.cbAgreement)
    CheckBox cbAgreement;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * phone and code start empty rather than null because the watchers call length() on both
     * before both fields have been typed in.
     */
    private String phone = "";
    private String code = "";
    /**
     * Set only by the send-code reply in OnSuccess; login refuses to run while it is empty, so a
     * code must be requested first in this activity instance.
     */
    private String smId;

    /**
     * Countdown step, reset to 1 on each send tap and advanced by the handler.
     */
    private int time;
    /**
     * Created as a field on the main thread, so its messages run on the UI thread and may update
     * tvSend directly. Each what==1 message raises time and reschedules itself one second later:
     * the first sets time 2 and shows 58s, time 60 shows 0s, and time 61 stops rescheduling,
     * restores the colour and text, and re-enables the link.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                time++;
                if (time <= 60) {
                    int s = 60 - time;
                    tvSend.setText(getResources().getString(R.string.re_get) + "(" + s + "s)");
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.yellow_tu));
                    tvSend.setText(R.string.get_authcode);
                    tvSend.setEnabled(true);
                }
            }

        }
    };

    /**
     * Reached only through the timing proxy that onCreate calls; bind must follow setContentView
     * so the views exist.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        // Filling the phone field after initView fires the watcher at once, so the delete icon,
        // send link and login button reflect the saved user name.
        etLoginPhone.setText(application.getUserName());

    }

    private void initView() {
        toolbarRight.setText(R.string.password_loading);

        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phone = etLoginPhone.getText().toString().trim();
                if (phone.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                // More than 10 characters, such as an 11-digit number, makes the send link
                // clickable. It turns yellow only while enabled, so during a countdown the text
                // stays white.
                if (phone.length() > 10) {
                    if (tvSend.isEnabled()) {
                        tvSend.setTextColor(getResources().getColor(R.color.yellow_tu));
                    }
                    tvSend.setClickable(true);
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                    tvSend.setClickable(false);
                }
                // Login is enabled only with a phone of 11 or more characters and a code of 4 or
                // more, such as 11 and 4. The code watcher repeats this test because either field
                // can change last.
                if (phone.length() > 10 && code.length() > 3) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = etLoginPassword.getText().toString().trim();
                if (phone.length() > 10 && code.length() > 3) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        // Replies are told apart by bean type: GsonSimpleBean comes from the send-code request,
        // GsonaLoginBean from aLogin and GsonUserBean from getMyInfo.
        if (result instanceof GsonSimpleBean) {
            smId = ((GsonSimpleBean) result).getResultData();
        } else if (result instanceof GsonaLoginBean) {
            GsonaLoginBean.ResultDataBean rdb = ((GsonaLoginBean) result).getResultData();
            UserInfoData userInfo = new UserInfoData();
            userInfo.setUserName(phone);
            userInfo.setHeadpic(rdb.getHeadpic());
            userInfo.setNiceng(rdb.getNiceng());
            userInfo.setPassWord(rdb.getPassword());
            userInfo.setUserType(rdb.getUserType());
            userInfo.setId(rdb.getUserId());
            // The record is stored before the branch, and the profile request below reads the uid
            // back from application.
            application.setUserInfo(userInfo);
            // An empty nickname sends the user to SetHeadActivity and ends this screen; otherwise
            // the profile reply comes back later as a GsonUserBean.
            if (TextUtils.isEmpty(rdb.getNiceng())) {
                startActivity(new Intent(mContext, SetHeadActivity.class));
                finish();
            } else {
                RetrofitUtils.getInstance().getMyInfo(application.getUid())
                        .enqueue(mcallpolicy.getCallbackInstance(this));
            }
        } else if (result instanceof GsonUserBean) {
            UserInfoData data = ((GsonUserBean) result).getResultData();
            // The profile reply replaces the stored record, so the user name and password saved at
            // login are copied onto it first.
            data.setUserName(application.getUserInfo().getUserName());
            data.setPassWord(application.getUserInfo().getPassWord());
            application.setUserInfo(data);
            // Posts MAIN_UI_PIANO_ED on the default EventBus for its subscribers, then closes this
            // screen.
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            finish();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
    }


    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.toolbar_right)
    public void onToolbarRightClicked() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.tv_send)
    public void onTvSendClicked() {
        // Only emptiness is checked here; the length rule is applied through the clickable state
        // that the phone watcher sets.
        phone = etLoginPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_tip_phone));
            return;
        }
        RetrofitUtils.getInstance().getAVerifiCode(phone).enqueue(mcallpolicy.getCallbackInstance(this));

        tvSend.setTextColor(getResources().getColor(R.color.white));
        // Disabling the link before the countdown starts blocks further requests until the handler
        // re-enables it at time 61.
        tvSend.setEnabled(false);
        tvSend.setText(getResources().getString(R.string.re_get) + "(60s)");
        time = 1;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @OnClick(R.id.iv_delete)
    public void onIvDeleteClicked() {
        etLoginPhone.setText("");
    }

    @OnClick(R.id.btn_login)
    public void onBtnLoginClicked() {

        // Checks run in the order agreement, phone, smId, code. Each failure shows a toast and
        // returns without sending a request.
        if (!cbAgreement.isChecked()) {
            ToastUtil.showToast(mContext, "请认真阅读并勾选登录按钮底下选项");
            return;
        }

        phone = etLoginPhone.getText().toString();
        code = etLoginPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_tip_phone));
            return;
        }
        // smId stays empty until the send-code reply arrives, so tapping login before that only
        // shows a toast.
        if (TextUtils.isEmpty(smId)) {
            ToastUtil.showToast(getApplicationContext(), "请先发送验证码");
            return;
        }
        if (code.equals("")) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.verifycode_dismiss));
            return;
        }
        RetrofitUtils.getInstance().aLogin(phone, code, smId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @OnClick(R.id.tv_xieyi)
    public void onTvXieyiClicked() {
        Bundle bundle = new Bundle();
        // Both agreement links open HtmlActivity with the page address under the remarks key; only
        // the privacy page also passes a title.
        bundle.putString("remarks", APIManager.H5_HOST + "sys/instructions.html?agreementManageId=1595956686555021312&systemType=2");
        openActivity(HtmlActivity.class,bundle);
    }

    @OnClick(R.id.tv_yinsi)
    public void onTvYinsiClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("remarks", APIManager.H5_HOST + "sys/instructions.html?agreementManageId=1595948457586425856&systemType=2");
        bundle.putString("title", "云上钢琴用户隐私政策");
        openActivity(HtmlActivity.class,bundle);
    }

    // Routed through the woven timing proxy, which calls onCreate$original.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CodeLoginActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
