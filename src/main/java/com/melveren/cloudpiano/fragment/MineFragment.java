package com.melveren.cloudpiano.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.UserCollectActivity;
import com.melveren.cloudpiano.UserCommentsActivity;
import com.melveren.cloudpiano.UserInfoAcitivity;
import com.melveren.cloudpiano.UserManageActivity;
import com.melveren.cloudpiano.UserWorksActiivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.activity.NewMessageActivity;
import com.melveren.cloudpiano.activity.PianoTuttimanagerActivity;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.service.DownLoadService;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.view.ChangeServiceDialog;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.wallet.MyWalletActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Mine" screen: profile card, unread-message tip, update badge and the menu rows. Profile data is
 * fetched again on every resume, and the version check runs once per inflated view.
 */
public class MineFragment extends BaseFragment {


    @BindView(R.id.iv_user_toux)
    CircleImageView ivUserToux;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.newmsgtip)
    TextView newmsgtip;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_darenzhi)
    TextView tvDaren;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_qianming)
    TextView tvQianming;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.rl_login)
    View rlLogin;
    @BindView(R.id.mine_head_bg)
    View headBgView;
    @BindView(R.id.tv_switch_env)
    TextView tvSwitchEnv;

    Unbinder unbinder;
    Unbinder unbinder1;
    View rootView;
    /**
     * Created without an explicit Looper, so it runs initData on the thread that built the
     * fragment. UPDATE_USERINFO events go through it rather than calling initData directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The root view is cached across view recreation. Inflating, the first bind, the
        // stored-count read and the version check happen only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            this.unbinder = ButterKnife.bind(this, rootView);

            // The file and the key are both "total_msg". A missing value reads as 0 and leaves the
            // tip in its layout state.
            SharedPreferences pref = getActivity().getSharedPreferences("total_msg", Context.MODE_PRIVATE);
            int totalMsg = pref.getInt("total_msg", 0);
            if (totalMsg > 0) {
                // For example, 3 is shown as "3" followed by the much_new_msg string.
                newmsgtip.setText(totalMsg + getString(R.string.much_new_msg));
                newmsgtip.setVisibility(View.VISIBLE);
            }
            // Asks every subscriber of UPDATE_MESSAGE_COUNT to refresh its message count.
            EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
            checkNew();
        }
        // This runs on every call. With a cached root, the fields that onDestroyView nulled get
        // bound again to the same views.
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred until after layout, because rlUserInfo reports height 0 before it is measured.
        // The header background is then sized to match the card.
        rlUserInfo.post(new Runnable() {
            @Override
            public void run() {
                headBgView.getLayoutParams().height = rlUserInfo.getHeight();
            }
        });
        // Hidden on every view creation, so onSwitchEnv cannot be triggered from this screen.
        tvSwitchEnv.setVisibility(View.GONE);

    }

    public void updateMessageTip() {
        // The view is unbound between onDestroyView and the next bind, and events can still arrive
        // in that gap.
        if (newmsgtip == null) return;
        SharedPreferences pref = getActivity().getSharedPreferences("total_msg", Context.MODE_PRIVATE);
        int totalMsg = pref.getInt("total_msg", 0);

        // Zero or a negative count hides the tip.
        if (totalMsg > 0) {
            newmsgtip.setText(totalMsg + getString(R.string.much_new_msg));
            newmsgtip.setVisibility(View.VISIBLE);
        } else {
            newmsgtip.setVisibility(View.GONE);
        }

    }

    /**
     * Requests read and write storage separately and only logs each result. The update check does
     * not resume after a grant; it runs again on the next appUpdate event or a fresh view.
     */
    private void reQuestPermission(Activity activity) {//申请权限
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        Log.d("LocalActivity", permission.name + " is done.");
                    } else {
                        Log.d("LocalActivity", permission.name + " is denied.");
                    }
                });
    }

    /**
     * Fetches the latest release. It acts only when its versionOrder is greater than the installed
     * version. A missing JSON key throws, is caught, and does nothing. A network failure is
     * ignored.
     */
    private void checkNew() {
        RetrofitUtils.getInstance().getVersion()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String s = response.body().string();
                                Log.e("Login", "s" + s);
                                JSONObject object = new JSONObject(s);
                                JSONObject dataObj = object.getJSONObject("resultData");
                                String versionNum = dataObj.getString("versionNum");
                                int versionOrder = dataObj.getInt("versionOrder");
                                String versionAddress = dataObj.getString("versionAddress");
                                String md5 = dataObj.getString("md5");
                                String versionIntroduce = dataObj.getString("versionIntroduce");

                                int client = PkgUtil.getClientVersion(context);
                                if (versionOrder > client) {
                                    if (versionOrder > client) {//如果服务器版本大于当前版本
                                        //写sd卡的权限
                                        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        // Without write permission it asks for it and stops, so
                                        // nothing is downloaded on this pass.
                                        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                            reQuestPermission((Activity) context);
                                            return;
                                        }
                                        if (versionNum == null) {
                                            versionNum = "common";
                                        }
                                        // For example, versionNum "2.1.0" gives "2.1.0updata.apk"
                                        // in the "app" directory.
                                        String name = versionNum + "updata";//文件名

                                        String path = FileUtil.getFile("app") + "/" + name + ".apk";
                                        File file = new File(path);
                                        // An existing file is offered for install if it passes one
                                        // of two checks. With no md5, it must be larger than 40
                                        // MiB (41,943,040 bytes). Otherwise its digest must equal
                                        // md5. A file that passes neither is deleted. This pass
                                        // still returns either way, so the download restarts only
                                        // on a later check.
                                        if (file.exists()) {//如果已经下载
                                            //没有md5时按文件大小判断是否已下载完整
                                            if (TextUtils.isEmpty(md5) && DownLoadUtils.loadFileSize(path) > 1024 * 1024 * 40) {
                                                DownLoadUtils.showUpDate(context, path, versionIntroduce, versionNum);
                                                ivNew.setVisibility(View.VISIBLE);
                                                MyApplication.newInstance().setUpdate(true);
                                            } else if (md5.equals(DownLoadUtils.checkApkSha(path))) {
                                                //判断是否已经下载的是否正确,找安装包
                                                DownLoadUtils.showUpDate(context, path, versionIntroduce, versionNum);
                                                ivNew.setVisibility(View.VISIBLE);
                                                MyApplication.newInstance().setUpdate(true);
                                            } else {
                                                FileUtil.deleteFile(path);
                                            }
                                            return;
                                        }
                                        Intent intent = new Intent(context, DownLoadService.class);
                                        intent.putExtra("versionNum", versionNum);
                                        // The "path" extra carries the server download address,
                                        // not the local file path built above.
                                        intent.putExtra("path", versionAddress);
                                        intent.putExtra("versionIntroduce", versionIntroduce);
                                        context.startService(intent);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the profile or login screens refreshes the card.
        initData();

    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        // appUpdate repeats the whole version check, including the permission request.
        if ("UPDATE_USERINFO".equals(event.msg)) {
            handler.sendEmptyMessage(0);
        } else if ("appUpdate".equals(event.msg)) {
            checkNew();
        }
    }

    public void onEvent(String s) {
        if (EventConstat.UPDATE_MESSAGE_COUNT.equals(s)) {
            updateMessageTip();
        }
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object entity) {
        // The message tip is refreshed for every successful response. The profile fields are
        // filled only for a GsonUserBean.
        super.OnSuccess(httpUrl, entity);
        updateMessageTip();
        if (entity instanceof GsonUserBean) {

            GsonUserBean bean = (GsonUserBean) entity;
            UserInfoData info = bean.getResultData();
            application.setUserInfo(info);

            tvName.setText(String.valueOf(info.getNiceng()));
            tvDaren.setText("  达人值：" + info.getHeatAmount());
            // Sex "0" is shown as male and "1" as female. Anything else, including null, is shown
            // as undisclosed.
            if ("0".equals(info.getSex())) {
                tvSex.setText("性别：男");
            } else if ("1".equals(info.getSex())) {
                tvSex.setText("性别：女");
            } else {
                tvSex.setText("性别：保密");
            }
            tvDaren.setVisibility(View.VISIBLE);
            // An empty or null age or city is shown as undisclosed.
            if (TextUtils.isEmpty(info.getAge())) {
                tvAge.setText("年龄：保密");
            } else
                tvAge.setText("年龄：" + info.getAge());
            if (TextUtils.isEmpty(info.getCity())) {
                tvCity.setText("保密");
            } else
                tvCity.setText("" + info.getCity());
            tvGuanzhu.setText(info.getAttrNum());
            tvFensi.setText(info.getFansNum());
            // An empty signature leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(info.getSignature()))
                tvQianming.setText("" + info.getSignature());

            //加载图片
            RetrofitUtils.getInstance().downloadLatestFeature(info.getHeadpic())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                InputStream inputStream = response.body().byteStream();
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                // The view may have been unbound while the image downloaded. A
                                // stream that does not decode leaves the current avatar and
                                // background unchanged.
                                if (ivUserToux == null)
                                    return;
                                if (bitmap == null)
                                    return;
                                ivUserToux.setImageBitmap(bitmap);
                                // The card background is a blurred copy of the same avatar.
                                rlUserInfo.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(context, bitmap)));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
    }

    private void initData() {//获取用户信息


        // The badge is only ever made visible here, never hidden again.
        if (application.isUpdate())
            ivNew.setVisibility(View.VISIBLE);

        if (application.isLogin()) {
            String id = application.getUid();
            RetrofitUtils.getInstance().getMyInfo(id)
                    .enqueue(mcallpolicy.getCallbackInstance(this));
            // INVISIBLE rather than GONE when logged out, so the card keeps its height.
            rlLogin.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        } else {
            tvName.setText("立即登录");
            ivUserToux.setImageResource(R.drawable.headsculpture_default);
            rlLogin.setVisibility(View.INVISIBLE);
            tv_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both bindings are released and nulled. Unbinding the same binding twice throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
        if (unbinder1 != null) {
            unbinder1.unbind();
            unbinder1 = null;
        }
    }

    @OnClick(R.id.rl_user_info)
    public void onRlUserInfoClicked() {
        Intent intent = new Intent(getContext(), UserInfoAcitivity.class);
        // An empty uid sends the user to login instead. The Info bundle is attached to either
        // intent.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            intent = new Intent(context, CodeLoginActivity.class);
        }
        Bundle notificationBundle = new Bundle();
        notificationBundle.putSerializable("Info", application.getUserInfo());
        intent.putExtras(notificationBundle);
        startActivity(intent);
    }

    @OnClick(R.id.tv_switch_env)
    public void onSwitchEnv() {
        ChangeServiceDialog dialog = new ChangeServiceDialog();
        dialog.setDialogCallBack(service -> {
            RetrofitUtils.resetRetrofit();
            showDebugService(service);
        });
        dialog.show(getFragmentManager(), "changeService");
    }

    private void showDebugService(String service) {

    }

    @OnClick(R.id.ll_guanzhu)
    public void onGuanzhuClicked() {
        openActivity(GuanZhuActivity.class);
    }

    @OnClick(R.id.ll_fensi)
    public void onfensiClicked() {
        Bundle bundle = new Bundle();
        // Opens the same screen as the follow list, with position 1 in the extras.
        bundle.putInt("position", 1);
        openActivity(GuanZhuActivity.class, bundle);
    }

    @OnClick(R.id.rl_user_works)
    public void onRlUserWorksClicked() {
        // There is no login check here. The id extra is whatever getUid returns.
        Intent intent = new Intent(getContext(), UserWorksActiivity.class);
        intent.putExtra("id", application.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_pianoclass)
    public void onPianClassClick() {
        // Needs a BLE or WiFi connection and does not check login.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            new DialogUtils(context).showConnectDialog(context);
        } else {
            openActivity(PianoTuttimanagerActivity.class);
        }

    }

    @OnClick(R.id.rl_user_piano)
    public void onRlUserPianoClicked() {
        // Login is checked first, then the piano connection.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            openActivity(CodeLoginActivity.class);
        } else if (!application.isConnectBLE && !application.isConnectWifi) {
            new DialogUtils(context).showConnectDialog(context);
        } else {
            openActivity(MyPianoActivity.class);
        }
    }

    @OnClick(R.id.rl_user_news)
    public void onRlUserNewsClicked() {
        // The tip is hidden before the login check, so it disappears even when the tap leads to
        // login. The stored count is not changed.
        newmsgtip.setVisibility(View.GONE);
        Intent intent = new Intent(getContext(), NewMessageActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            intent = new Intent(context, CodeLoginActivity.class);
        }
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_comments)
    public void onRlUserCommentsClicked() {
        Intent intent = new Intent(getContext(), UserCommentsActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            intent = new Intent(context, CodeLoginActivity.class);
        }
        // The id extra is added to the login intent as well.
        intent.putExtra("id", application.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_collect)
    public void onRlUserCollectClicked() {
        Intent intent = new Intent(getContext(), UserCollectActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            intent = new Intent(context, CodeLoginActivity.class);
        }
        intent.putExtra("id", application.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_money)
    public void onRlUserMoneyClicked() {
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            openActivity(CodeLoginActivity.class);
            return;
        }
        openActivity(MyWalletActivity.class);

    }

    @OnClick(R.id.rl_user_set)
    public void onRlUserSetClicked() {
        Intent intent = new Intent(getContext(), UserManageActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            intent = new Intent(context, CodeLoginActivity.class);
        }
        startActivity(intent);
    }
}
