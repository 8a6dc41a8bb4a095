/*
 * Lists the entries returned by getAttrList for the user whose uId the hosting GuanZhuActivity
 * holds, twenty per page, in a RecyclerView with swipe refresh and scroll-to-end paging. getData
 * posts the app's user id, that uId and the current page. OnSuccess merges each
 * GsonGetAttrListBean reply into homeworkBeans, which the adapter reads directly. pageNo and
 * isOver are shared by the refresh listener, the scroll listener, the retry button and the reply
 * handler, and the root view is kept when the view is recreated.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.adapter.GuanzhuAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetAttrListBean;
import com.melveren.cloudpiano.entity.GuanzhuBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GuanzhuFragment extends BaseFragment {

    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    Unbinder unbinder;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    private View rootView;
    /**
     * Page sent with the request; 1 starts over and makes the next reply replace the list.
     */
    private int pageNo = 1;
    /**
     * True after a reply that is empty or shorter than 20 items, which blocks scroll paging until
     * a page-1 reply resets it.
     */
    private boolean isOver = false;
    private List<GuanzhuBean> homeworkBeans = new ArrayList<>();
    GuanzhuAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        // Requests whatever pageNo currently holds, because pageNo is not reset when the view is
        // recreated.
        getData();

        return rootView;
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonGetAttrListBean) {
            List<GuanzhuBean> beanList = ((GsonGetAttrListBean) o).getResultData().getList();
            // A page-1 reply clears the accumulated list and isOver before the new items are
            // added.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver = false;
            }
            // Example: page 1 with 20 items keeps isOver false; page 2 with 5 items appends them
            // and sets isOver; an empty or null list also sets it.
            if (beanList != null && beanList.size() > 0) {
                homeworkBeans.addAll(beanList);
                if (beanList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // The empty-message panel follows only this reply's size, not the whole accumulated
            // list.
            if (beanList == null || beanList.size() < 1) {
                tvNomsg.setText("暂无关注");
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        tvNomsg.setText("暂无关注");
        swipeList.setRefreshing(false);
        // The error container appears only when nothing has loaded yet.
        if (homeworkBeans == null || homeworkBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GuanzhuAdapter(context, homeworkBeans, R.layout.item_guanzhu);
        recyclerOrganizationLearning.setAdapter(adapter);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getData();
            }
        });
        // The RecyclerView is reused along with the root view, so old scroll listeners are removed
        // before one is added.
        recyclerOrganizationLearning.clearOnScrollListeners();
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom of the list, each scroll event asks for the next page unless
                // isOver is set.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver) return;
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void getData() {
        // Without network this shows the container when the list is empty, stops the dialog and
        // the refresh spinner, and returns without sending a request.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (homeworkBeans == null || homeworkBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
            swipeList.setRefreshing(false);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        // context is cast to GuanZhuActivity, so this fragment needs that activity as its host;
        // vuserId is that activity's uId.
        map.put("vuserId", ((GuanZhuActivity) context).uId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("pageSize", 20);
        data.put("pageNo", pageNo);
        map.put("page", RetrofitUtils.getJson(data));
        RetrofitUtils.getInstance().getAttrList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reloads from page 1 without showing a progress dialog; getData dismisses one only on its
     * offline path.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        pageNo = 1;
        getData();
    }

    public void onEvent(String data) {
        // The guanzhu event string triggers the same page-1 reload as the retry button.
        if ("guanzhu".equals(data)) {
            onViewClicked();
        }
    }
}
