/*
 * Shows the comments on one song topic, identified by the "bizId" extra, and lets a signed-in user
 * add one. getData fetches the first page of up to 50 comments, and OnSuccess replaces the list
 * with it. sendComment posts the trimmed text. A GsonSimpleBean reply clears the input, shows a
 * toast and calls getData again so the new comment appears.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CommentMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongTopicCommentListBean;
import com.melveren.cloudpiano.bean.MusicListCommentBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 歌单点评：列出点评（getSongTopicCommentList），发表点评（addSongTopicComment）
 */
public class CommentMusicListActivity extends BaseActivity {

    /**
     * Id of the song topic, sent with every list and post request.
     */
    private String bizId;
    private EditText etComment;
    private TextView tvNomsg;
    private CommentMusicAdapter adapter;
    private List<MusicListCommentBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_music_list);
        bizId = getIntent().getStringExtra("bizId");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        etComment = findViewById(R.id.et_comment);
        tvNomsg = findViewById(R.id.tv_nomsg);
        RecyclerView recyclelist = findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentMusicAdapter(mContext, list, R.layout.item_comment_music);
        recyclelist.setAdapter(adapter);
        getData();
    }

    /**
     * Offline, only a toast is shown and the list keeps its current items.
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("bizId", bizId);
        params.put("userId", application.getUid());
        Map<String, Object> page = new HashMap<>();
        // Only one page of at most 50 comments is requested; comments beyond it are not loaded by
        // this page.
        page.put("pageSize", 50);
        page.put("pageNo", 1);
        params.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getSongTopicCommentList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void sendComment() {
        // A user who is not signed in is sent to CodeLoginActivity and nothing is posted; the
        // typed text stays in the field.
        if (!application.isLogin()) {
            openActivity(CodeLoginActivity.class);
            return;
        }
        String comment = etComment.getText().toString().trim();
        // Input of only whitespace trims to empty and is ignored without a message.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("bizId", bizId);
        params.put("comment", comment);
        RetrofitUtils.getInstance().addSongTopicComment(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonSongTopicCommentListBean) {
            GsonSongTopicCommentListBean.ResultDataBean resultData = ((GsonSongTopicCommentListBean) data).getResultData();
            // The reply replaces the list, and a null result or list shows tv_nomsg.
            list.clear();
            if (resultData != null && resultData.getList() != null) {
                list.addAll(resultData.getList());
            }
            adapter.notifyDataSetChanged();
            tvNomsg.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (data instanceof GsonSimpleBean) {
            // A GsonSimpleBean reply is treated as a posted comment. Reloading afterwards
            // refreshes the whole list rather than inserting the comment locally.
            etComment.setText("");
            ToastUtil.showToast(mContext, getString(R.string.commect_success));
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.btn_comment) {
            sendComment();
        }
    }
}
