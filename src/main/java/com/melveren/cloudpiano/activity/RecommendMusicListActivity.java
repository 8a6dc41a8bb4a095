/*
 * Shows a three-column grid of song topics for one song type passed in the launching intent.
 * Creation runs through the timing proxy into onCreate$original, which inflates the layout, binds
 * views, builds the adapter over the shared list and fires a single network request. The reply
 * lands in OnSuccess, which appends to that list and refreshes the adapter. OnFailed or a missing
 * network leave the list as is and reveal the fl_contener placeholder when nothing has loaded yet.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.RecommendMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicByTypeListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class RecommendMusicListActivity extends BaseActivity {

    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;

    private String songtypeId;
    private String title;

    private RecommendMusicListAdapter adapter;
    /**
     * Shared with the adapter by reference, so items appended here appear after
     * notifyDataSetChanged; it only grows, since nothing clears it.
     */
    private List<GsonSongTopicByTypeListBean.ResultDataBean> list = new ArrayList<>();

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        // Binding must follow setContentView and precede initData, which reads toolbarTitle and
        // recyclelist.
        ButterKnife.bind(this);
        initData();
        getData();
    }

    private void initData() {
        // Both extras are null when the intent does not carry them.
        songtypeId = getIntent().getStringExtra("songtypeId");
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);

        adapter = new RecommendMusicListAdapter(mContext, list, R.layout.item_music_dan);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.setAdapter(adapter);

    }

    @OnClick({R.id.ll_back,R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                break;
        }
    }

    private void getData() {
        // Without a network the request is skipped. The spinner and progress dialog are stopped,
        // and the placeholder is shown only if no items are loaded yet.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        RetrofitUtils.getInstance().getSongTopicByTypeList(songtypeId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        // Any successful reply stops the refresh spinner and hides the placeholder, even when the
        // response is not the expected bean type and nothing is added.
        super.OnSuccess(url, response);
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonSongTopicByTypeListBean){
            GsonSongTopicByTypeListBean gsonSongTopicByTypeListBean = (GsonSongTopicByTypeListBean) response;
            List<GsonSongTopicByTypeListBean.ResultDataBean> resultData = gsonSongTopicByTypeListBean.getResultData();
            list.addAll(resultData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int error_code, String failed_msg) {
        super.OnFailed(error_code, failed_msg);
        swipeList.setRefreshing(false);
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the weaving proxy, which calls onCreate$original and logs how long it took.
        RecommendMusicListActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
