/*
 * Sets the user's nickname and an optional avatar, then refreshes the stored user info. Confirming
 * with only a nickname saves it at once. With a picked image, it first requests an upload token,
 * uploads the file with the Qiniu UploadManager, and then saves the nickname with the image URL.
 * Every server reply arrives through the call policy in OnSuccess, which chains steps by result
 * type: token leads to upload, a simple reply leads to fetching user info, and user info is stored
 * before the screen closes.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonTokenBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 首次登录设置头像和昵称（验证码登录后昵称为空时进入）
 */
public class SetHeadActivity extends BaseActivity {
    private static final int REQUEST_IMAGE = 1;
    private ImageView ivHead;
    private EditText etNickname;
    /**
     * 选中的本地图片
     */
    private String headPath;
    /**
     * This holds the nickname captured at confirm time. saveInfo reads it after the asynchronous
     * upload, so edits made in the meantime are not sent.
     */
    private String niceng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_head);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.set_head);
        ivHead = findViewById(R.id.iv_head);
        etNickname = findViewById(R.id.et_nickname);
        ivHead.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // CATEGORY_OPENABLE asks for content that can be opened as a stream.
                // onActivityResult turns the chosen Uri into a local path.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.btn_sure:
                niceng = etNickname.getText().toString().trim();
                // The text is trimmed first, so a nickname of only spaces is rejected.
                if (TextUtils.isEmpty(niceng)) {
                    ToastUtil.showToast(mContext, getString(R.string.set_nickname_tip));
                    return;
                }
                if (TextUtils.isEmpty(headPath)) {
                    saveInfo(null);
                } else {
                    // 先取头像上传凭证，上传后再保存
                    RetrofitUtils.getInstance().postLogoToken().enqueue(mcallpolicy.getCallbackInstance(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Only a path to an existing file is accepted. Otherwise any earlier choice stays in
            // headPath, and with none the save skips the upload.
            String path = uri == null ? null : FileUtil.getPath(this, uri);
            if (path != null && new File(path).exists()) {
                headPath = path;
                ImageLoader.getInstance().displayImage("file://" + path, ivHead, ImageLoadoptions.getHeadOptions());
            }
        }
    }

    /**
     * 保存昵称（和头像地址）
     */
    private void saveInfo(String headpic) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        map.put("niceng", niceng);
        // With no uploaded image, the headpic key is left out of the body entirely.
        if (headpic != null) {
            map.put("headpic", headpic);
        }
        RetrofitUtils.getInstance().chgNichengOrHeadpic(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        if (result instanceof GsonTokenUSER_img) {
            final GsonTokenBean.ResultDataBean token = ((GsonTokenUSER_img) result).getResultData();
            // The storage key is the token's path prefix plus the file name. For example, "head/"
            // and "a.jpg" give "head/a.jpg", so two uploads of the same file name use the same
            // key.
            String key = token.getImagePath() + new File(headPath).getName();
            // The upload runs asynchronously. The handler's key parameter shadows the outer one,
            // and the saved URL is the visit URL plus that key.
            new UploadManager().put(headPath, key, token.getImageToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        saveInfo(token.getImageVisitUrl() + key);
                    } else {
                        // When the upload fails, nothing is saved. Confirming again requests a
                        // fresh token.
                        ToastUtil.showToast(mContext, getString(R.string.upload_head_fail));
                    }
                }
            }, null);
        } else if (result instanceof GsonSimpleBean) {
            // Any simple reply is treated as a finished save, and the full user info is fetched
            // again.
            RetrofitUtils.getInstance().getMyInfo(application.getUid())
                    .enqueue(mcallpolicy.getCallbackInstance(this));
        } else if (result instanceof GsonUserBean) {
            UserInfoData data = ((GsonUserBean) result).getResultData();
            // The user name and password stored locally are copied onto the fetched object, so
            // they survive setUserInfo replacing it.
            data.setUserName(application.getUserInfo().getUserName());
            data.setPassWord(application.getUserInfo().getPassWord());
            application.setUserInfo(data);
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            finish();
        }
    }
}
