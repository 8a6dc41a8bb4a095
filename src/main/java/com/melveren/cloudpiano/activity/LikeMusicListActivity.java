/*
 * Shows a paged, three-column pull-to-refresh grid of WorksSongTopicBean items, requested 20 at a
 * time for the current user id. getData posts the user id and a page object built from pageNo. The
 * OnSuccess and OnFailed overrides clear isLoading, replace or extend the shared list, and refresh
 * the adapter. pageNo, isLoading and isOver are shared by the scroll listener, the refresh
 * listener and the btn_send click. Paging forward happens only while no request is running and the
 * last page has not been reached.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MyLikeMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicLikeListBean;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class LikeMusicListActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * The adapter holds this same list object. OnSuccess clears it for page 1 and appends later
     * pages, and the adapter shows the changes only after notifyDataSetChanged.
     */
    private List<WorksSongTopicBean> list = new ArrayList<>();
    /**
     * A 1-based page index sent to the server. Pull-to-refresh and btn_send reset it to 1, and a
     * scroll to the bottom increments it.
     */
    private int pageNo = 1;
    private MyLikeMusicListAdapter adapter;
    /**
     * Set once a page returns fewer than 20 items or none. It blocks scroll paging until a page-1
     * response clears it again.
     */
    private boolean isOver;
    /**
     * True from the moment a request is queued until OnSuccess or OnFailed runs, so the scroll
     * listener cannot queue overlapping pages.
     */
    private boolean isLoading;

    /**
     * The layout and the ButterKnife binding must come before initData, which uses the bound
     * views. getData then requests page 1.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initData();
        getData();
    }

    private void initData() {
        toolbarTitle.setText(R.string.my_like_music_list);
        adapter = new MyLikeMusicListAdapter(mContext, list, R.layout.item_music_dan);
        // With three columns, one 20-item page fills six full rows plus two items.
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {//至底部
                    // onScrolled fires repeatedly while the list sits at the bottom. This guard
                    // limits that to one request per page and stops paging after the last page.
                    if (isOver || isLoading) return;
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes OnSuccess clear the list and isOver before adding the
                // results.
                pageNo = 1;
                getData();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.btn_send})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                // The same reload as pull-to-refresh: page 1 replaces the current list.
                pageNo=1;
                getData();
                break;
        }
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            // When offline, already loaded items stay on screen. flContener is shown only when
            // there is nothing to display, and the refresh spinner is stopped.
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            swipeList.setRefreshing(false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The body carries userId plus page, which holds the pager map passed through
        // RetrofitUtils.getJson. For example, the third scroll page sends pageSize=20 and
        // pageNo=3.
        params.put("userId", application.getUid());
        HashMap<String, Object> pager = new HashMap<>();
        pager.put("pageSize", 20);
        pager.put("pageNo", pageNo);
        params.put("page", RetrofitUtils.getJson(pager));
        // Set before the call is enqueued, so a bottom scroll during the request is ignored.
        isLoading = true;
        RetrofitUtils.getInstance().getSongTopicLikeList(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        // A response of any other type only clears the loading and refresh state and hides
        // flContener.
        if(object instanceof GsonSongTopicLikeListBean){
            List<WorksSongTopicBean> newList = ((GsonSongTopicLikeListBean) object).getResultData().getList();
            // Page 1 replaces the list and re-enables paging; later pages are appended.
            if (pageNo == 1) {
                list.clear();
                isOver = false;
            }
            if(newList.size()>0){
                list.addAll(newList);
                // A short page ends paging. With 45 items, pages return 20, 20, then 5, and 5 < 20
                // sets isOver. With exactly 40 items, the third request returns 0 and the else
                // branch sets it.
                if(newList.size()<20){
                    isOver = true;
                }
            }else {
                isOver = true;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int type, String msg) {
        super.OnFailed(type, msg);
        isLoading = false;
        swipeList.setRefreshing(false);
        // Loaded items stay visible after a failure. flContener appears only when the list is
        // empty.
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to MethodProxy_onCreate2, which runs onCreate$original and logs how long it
        // took.
        LikeMusicListActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
