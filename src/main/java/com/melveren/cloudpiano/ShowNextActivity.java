/*
 * Publishes a locally saved WorkDB draft. onCreate loads the community categories into a
 * three-column grid. The release button checks for a title, a chosen category and network access,
 * then asks for an upload token. OnSuccess handles each response by its bean type. The token
 * starts a chain in which uploadNext uploads the video, then the cover, then the MIDI file, each
 * only if its file exists, and then calls release. A successful release deletes the local draft
 * and closes the screen.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.melveren.cloudpiano.adapter.ShowNextAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonTokenBean;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * 发布本地保存的作品（我的作品 - 本地作品 - 发布）：填标题、简介，选音乐圈分类，
 * 取上传凭证（postToken）上传视频、封面、MIDI 文件后发布（releaseWorks），成功后删除本地草稿
 * extras: type 标题（R.string.upload），data 本地作品（WorkDB）
 */
public class ShowNextActivity extends BaseActivity {

    private WorkDB work;
    private EditText etTitle, etContent;
    private ShowNextAdapter adapter;
    /**
     * The adapter holds this same list, so categories are cleared and refilled in place before the
     * adapter is notified.
     */
    private List<GsonYyqfengleiBean.ResultDataBean> categories = new ArrayList<>();
    /**
     * The token holds a path prefix, an upload token and a visit URL for each of video, image and
     * MIDI.
     */
    private GsonTokenBean.ResultDataBean token;
    /**
     * 上传后的地址：videoPath、videoCover、midiPath
     */
    private Map<String, String> uploaded = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_next);
        work = (WorkDB) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("type"));
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_release).setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        if (work != null) {
            etTitle.setText(work.getWorkName());
            etContent.setText(work.getWorkDesc());
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_category);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ShowNextAdapter(this, categories, R.layout.item_show_next);
        recyclerView.setAdapter(adapter);
        // With no network, categories never load, so no category can be chosen and release stays
        // blocked.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        RetrofitUtils.getInstance().getWorksMusicCommunitytypeList(application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_release:
                // Without a draft in the "data" extra, the release button does nothing.
                if (work == null) return;
                if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, getString(R.string.input_work_title));
                    return;
                }
                if (adapter.getChoseBean() == null) {
                    ToastUtil.showToast(mContext, getString(R.string.chose_work_type));
                    return;
                }
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                    return;
                }
                showProgressDialog(R.string.uploading);
                RetrofitUtils.getInstance().postToken().enqueue(mcallpolicy.getCallbackInstance(this));
                break;
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonYyqfengleiBean) {
            List<GsonYyqfengleiBean.ResultDataBean> list = ((GsonYyqfengleiBean) data).getResultData();
            categories.clear();
            if (list != null) categories.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (data instanceof GsonTokenBean) {
            token = ((GsonTokenBean) data).getResultData();
            // The token starts the upload chain. Until a release succeeds or an upload fails, the
            // progress dialog stays up.
            showProgressDialog(R.string.uploading);
            uploadNext();
        } else if (data instanceof GsonSimpleBean) {
            // The local draft is deleted only after the server accepts the release.
            new DBManager(this).deleteOldPerson(work);
            ToastUtil.showToast(mContext, getString(R.string.release_success));
            finish();
        }
    }

    /**
     * 依次上传本地作品的视频、封面、MIDI（有文件的才传），都传完后发布
     */
    private void uploadNext() {
        // Each call starts the first upload whose result is missing and whose file exists, and
        // each success calls back in here. For example, with no mp4 but existing image and MIDI
        // files, the order is cover, then MIDI, then release.
        if (!uploaded.containsKey("videoPath") && exists(work.getUrlMp4())) {
            upload("videoPath", work.getUrlMp4(), token.getVideoPath(), token.getVideoToken(), token.getVideoVisitUrl());
        } else if (!uploaded.containsKey("videoCover") && exists(work.getUrlImg())) {
            upload("videoCover", work.getUrlImg(), token.getImagePath(), token.getImageToken(), token.getImageVisitUrl());
        } else if (!uploaded.containsKey("midiPath") && exists(work.getUrlMid())) {
            upload("midiPath", work.getUrlMid(), token.getMidiPath(), token.getMidiToken(), token.getMidiVisitUrl());
        } else {
            release();
        }
    }

    private boolean exists(String path) {
        // Empty or null paths and files missing from disk both count as absent, so that file is
        // skipped.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private void upload(final String field, String path, String keyPath, String upToken, final String visitUrl) {
        // The object key is the token's path prefix plus the local file name. For example, a
        // prefix of "a/" and "/x/work_1.mid" give "a/work_1.mid".
        String key = keyPath + new File(path).getName();
        new UploadManager().put(path, key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The stored address is visitUrl plus the key that the completion handler
                    // received.
                    uploaded.put(field, visitUrl + key);
                    uploadNext();
                } else {
                    // On failure the chain stops here. Earlier successes stay in uploaded, and
                    // tapping release again fetches a new token.
                    stopProgressDialog();
                    ToastUtil.showToast(mContext, getString(R.string.upload_fail));
                }
            }
        }, null);
    }

    private void release() {
        Map<String, Object> postData = new HashMap<>();
        postData.put("version", PkgUtil.getClientVersion(mContext));
        postData.put("userId", application.getUid());
        postData.put("title", etTitle.getText().toString().trim());
        postData.put("content", etContent.getText().toString().trim());
        // A file that was never uploaded puts null for its field.
        postData.put("videoCover", uploaded.get("videoCover"));
        postData.put("videoPath", uploaded.get("videoPath"));
        postData.put("midiPath", uploaded.get("midiPath"));
        postData.put("author", application.getUserInfo().getNiceng());
        // onClick already checked that a category is chosen before the chain began.
        postData.put("communitytypeId", adapter.getChoseBean().getId());
        RetrofitUtils.getInstance().releaseWorks(RetrofitUtils.getJsonRequestBody(postData))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }
}
