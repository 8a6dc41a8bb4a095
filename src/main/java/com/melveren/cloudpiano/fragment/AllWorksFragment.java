/*
 * Shows a paged list of works in a ListView, filled by POSTing a JSON query to the circle works
 * endpoint at 20 items per page. A load of page 1 replaces the list, while later pages are
 * appended when the adapter's getMore callback fires, until a short page sets isOver. A swipe
 * refresh, the send button, or one of two string events each resets to page 1 and reloads. The
 * frame container acts as a placeholder that is shown only when the list is empty and the network
 * is down or a request fails. fengleiid narrows the query to one category and is left empty for
 * all works.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class AllWorksFragment extends BaseFragment {
    private MyPianoService.MyBinder binder;
    public SequencerImpl sequencer;

    /**
     * Set when a page returns fewer than 20 items, which stops getMore paging, and cleared again
     * only by a page-1 result.
     */
    private boolean isOver;

    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.swipe_content)
    SwipeRefreshLayout swipeContent;
    Unbinder unbinder;
    private List<WorksBean> list = new ArrayList<>();
    private CircleWorksAdapter mAdapter;
    private ListView mListView;

    private View view;
    /**
     * One-based page number sent as pageNo; it is 0 before onCreateView sets it to 1.
     */
    private int page;
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while on the first page, so returning to this screen after paging further
        // keeps the appended pages instead of discarding them.
        if (page <= 1)
        initData();
    }

    /**
     * Sent as communitytypeId; CircleWorksFragment sets it on per-category instances before they
     * are shown.
     */
    public String fengleiid="";
    /**
     * Only the upload string resource and the literal tested below trigger a reload from page 1;
     * any other string is ignored.
     */
    public void onEvent(String s) {
        if (getString(R.string.upload).equals(s))
        {
            page = 1;
            initData();
        }else if ("点赞".equals(s)){
            page = 1;
            initData();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the view is recreated, but binding and initUI
        // still run each time against that same view.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);
        }
        // Binding has to come before initUI because initUI uses swipeContent.
        unbinder = ButterKnife.bind(this,view);
        initUI();
        initServie();

        // Starting at 1 makes the onResume that follows load the first page.
        page = 1;
        Log.e("essence","onCreateView");
        return view;
    }

    private void initServie() {
        binder = application.getBinder();
        // The binder is null when the service is not available, and then sequencer stays null.
        if (binder != null) {
            //获取播放用的音序器
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            sequencer.setType(null);
        }
    }

    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_essence);

        mAdapter = new CircleWorksAdapter((BaseActivity) getActivity(), list);
        mListView.setAdapter(mAdapter);
        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetHelper.isNetWorkAvailable(context)) {
                    ToastUtil.showNoNetToast(context);
                }
                page = 1;
                initData();
            }
        });

        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // Called by the adapter when more rows are wanted; once isOver is set, no further
                // page is requested.
                if (isOver)return;
                page++;
                initData();
            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl url, Object json) {
        super.OnSuccess(url, json);
        // After onDestroyView the binding clears flContener, so a late response past this point
        // changes nothing except what super already did.
        if (flContener == null) return;
        if (swipeContent != null) {
            swipeContent.setRefreshing(false);
        }
        if (flContener != null) flContener.setVisibility(View.GONE);
        if (json instanceof GsonWorkListBean) {
            List<WorksBean> resultData = ((GsonWorkListBean) json).getResultData().getList();
            // Example: page 1 returns 20 items, so the list holds 20 and isOver stays false; page
            // 2 returns 7, so the list holds 27 and isOver becomes true.
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            // A size below 20, which includes 0, marks the end; 20 has to match the pageSize sent
            // in initData.
            if (resultData.size()==0 ||resultData.size()<20)isOver = true;
            list.addAll(resultData);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int requestcode, String failedString) {
        super.OnFailed(requestcode, failedString);
        if (flContener == null) return;
        if (swipeContent != null) {
            swipeContent.setRefreshing(false);
        }
        // The placeholder appears only when there is nothing already on screen, so a failed
        // next-page load leaves the loaded rows visible.
        if (list == null || (list.size() == 0 && flContener != null))
            flContener.setVisibility(View.VISIBLE);
    }


    private void initData() {
        // When offline this shows the placeholder and a toast, and the request below is still
        // sent.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (list == null || (list.size() == 0 && flContener != null))
                flContener.setVisibility(View.VISIBLE);
            ToastUtil.showNoNetToast(context);
        }
        // Body shape: keyword, isChoice 0, communitytypeId from fengleiid, userId, and page, which
        // holds the JSON of pageNo and pageSize.
        Map<String,Object> param = new HashMap<>();
        //检索关键词
        param.put("keyword","");
        //是否为精选，1：是0：否
        param.put("isChoice",0);
        //发帖类别id
        param.put("communitytypeId",fengleiid);
        param.put("userId",application.userId);
        Map<String,Object> param2 = new HashMap<>();
        param2.put("pageNo",page);
        param2.put("pageSize",20);
        param.put("page",RetrofitUtils.getJson(param2));
        String json = RetrofitUtils.getJson(param).toString();
        RequestBody requestBody = RetrofitUtils.getJsonRequestBody(json);
        // The callback is obtained through mcallpolicy, which BaseFragment unregisters in
        // onDestroy.
        RetrofitUtils.getInstance().postCircleWorks(requestBody).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        page = 1;
        initData();
    }
}
