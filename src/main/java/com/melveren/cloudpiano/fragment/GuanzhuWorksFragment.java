/*
 * Shows a paged list of WorksBean items fetched for the current userId, 20 per page, with
 * pull-to-refresh, load-more and a retry button. initData posts the page request and merges the
 * reply into the shared list that the adapter displays. Page 1 replaces the list; later pages are
 * appended. A page shorter than 20 sets isOver, which stops further load-more calls. Offline or
 * failed loads show the flContener overlay only while nothing is loaded, and an empty reply shows
 * the rlNomsg empty state.
 */
package com.melveren.cloudpiano.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuanzhuWorksFragment extends BaseFragment {
    /**
     * Inflated once and reused on later onCreateView calls; binding still runs each time because
     * onDestroyView unbinds the fields.
     */
    private View view;
    private List<WorksBean> list = new ArrayList<>();
    /**
     * One-based page to request next: set to 1 on view creation, refresh and retry, and
     * incremented by the adapter's load-more callback.
     */
    private int page;
    /**
     * True once a short page has arrived; it is cleared again only when page 1 is loaded.
     */
    private boolean isOver;
    public SequencerImpl sequencer;
    private MyPianoService.MyBinder binder;
    private ListView mListView;
    private CircleWorksAdapter mAdapter;
    public String fengleiid = "";
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.swipe_content)
    SwipeRefreshLayout swipeContent;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.tv_nomsg_2)
    TextView tvNomsg2;
    Unbinder unbinder;
    private Gson gson = new Gson();

    @Override
    public void onResume() {
        super.onResume();
        // Loading only at page 1 keeps a resume after paging from fetching the current page again
        // and appending it a second time; with page 3, initData would add page 3's items again.
        if (page <= 1) {
            initData();
        }

    }

    /**
     * The upload event reloads from page 1. The other event reloads the current page without
     * resetting it.
     */
    public void onEvent(String string) {
        if (getString(R.string.upload).equals(string)) {
            page = 1;
            initData();
        } else if ("点赞".equals(string)) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initUI();
        initServie();
        // Set after the listeners are wired; onResume then sees page 1 and loads the first page.
        page = 1;
        Log.e("essence", "onCreateView");
        return view;
    }


    private void initServie() {
        binder = application.getBinder();
        if (binder != null) {
            // Runs only when the application already holds a binder; otherwise sequencer stays
            // null.
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            sequencer.setType(null);
        }
    }

    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_essence);
        mAdapter = new CircleWorksAdapter((BaseActivity) getActivity(), list);
        mListView.setAdapter(mAdapter);

        // The page is reset even when offline; initData then shows the no-network toast again and
        // stops the spinner.
        swipeContent.setOnRefreshListener(() -> {
            if (!NetHelper.isNetWorkAvailable(context)) {
                ToastUtil.showNoNetToast(context);
            }
            page = 1;
            initData();
        });
        // Load-more request from the adapter, ignored once the last page is in.
        mAdapter.setCallBack(() -> {
            if (isOver) return;
            page++;
            initData();
        });
    }

    /**
     * Result path for GsonWorkListBean replies arriving through BaseFragment, using the same
     * page-1 replace and short-page rules as initData.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        // The views are null after onDestroyView, so a late reply is dropped here.
        if (swipeContent == null) return;
        swipeContent.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonWorkListBean) {
            List<WorksBean> workList = ((GsonWorkListBean) object).getResultData().getList();
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            // Any size under 20 also covers 0: pages of 20, 20 and 7 items set isOver on the
            // third.
            if (workList.size() == 0 || workList.size() < 20) {
                isOver = true;
            }
            list.addAll(workList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int requestCode, String msg) {
        super.OnFailed(requestCode, msg);
        swipeContent.setRefreshing(false);
        if (list == null || list.size() == 0)
            flContener.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Offline, the overlay appears only if the list is empty, so items already shown stay
        // visible.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (list == null || list.size() == 0)
                flContener.setVisibility(View.VISIBLE);
            ToastUtil.showNoNetToast(context);
            swipeContent.setRefreshing(false);
            return;
        }
        Map<String, Object> mapsParams = new HashMap<>();
        mapsParams.put("userId", application.userId);

        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNo", page);
        mapPage.put("pageSize", 20);
        // The page settings go in as the value RetrofitUtils.getJson returns for their own map,
        // nested inside the request body.
        mapsParams.put("page", RetrofitUtils.getJson(mapPage));

        RetrofitUtils.getInstance().getUserDynamicAttrList(RetrofitUtils.getJsonRequestBody(mapsParams)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the view was destroyed and unbound; the null check
                // keeps it from touching the cleared views.
                if (swipeContent == null) return;
                swipeContent.setRefreshing(false);
                flContener.setVisibility(View.GONE);
                if (response.code() == 200) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String replyCode = jsonObject.optString("replyCode");
                        String replyMsg = jsonObject.optString("replyMsg");
                        JSONObject resultData = jsonObject.optJSONObject("resultData");
                        // Only replyCode "0" with a resultData object counts as success; any other
                        // reply clears the list and shows the empty state.
                        if ("0".equals(replyCode) && resultData != null) {
                            JSONArray array = resultData.optJSONArray("list");
                            List<WorksBean> works = gson.fromJson(array.toString(), new TypeToken<ArrayList<WorksBean>>() {}.getType());

                            if (page == 1) {
                                list.clear();
                                isOver = false;
                            }
                            if (works.size() == 0 || works.size() < 20) {
                                isOver = true;
                            }
                            list.addAll(works);
                            mAdapter.notifyDataSetChanged();

                            // The empty state depends on the whole accumulated list, so an empty
                            // later page does not show it.
                            if (list.size() == 0) {
                                tvNomsg.setText("关注列表为空");
                                rlNomsg.setVisibility(View.VISIBLE);
                                tvNomsg2.setText("你关注的人的作品都会放在这里哦");
                            } else rlNomsg.setVisibility(View.GONE);
                        } else {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                            tvNomsg.setText("关注列表为空");
                            rlNomsg.setVisibility(View.VISIBLE);
                            tvNomsg2.setText("你关注的人的作品都会放在这里哦");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status goes through the same path as a transport failure.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (swipeContent == null) return;
                swipeContent.setRefreshing(false);
                if (list == null || list.size() == 0)
                    flContener.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the network callbacks check swipeContent for null because of
        // this.
        unbinder.unbind();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // The retry button always starts again from page 1.
        page = 1;
        initData();
    }
}
