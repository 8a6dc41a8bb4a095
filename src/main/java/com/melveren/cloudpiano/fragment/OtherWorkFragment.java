/*
 * Lists another user's works and opens WorksDetailActivity for a tapped row. onCreate takes the
 * uid argument, and onCreateView inflates the list and sends one request for the first 20 works.
 * OnSuccess replaces the list and adapter when a GsonWorkListBean arrives, and the row click reads
 * that same list by position.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.adapter.OtherWorksAdapter;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class OtherWorkFragment extends BaseFragment {

    private String uid;
    private ListView mListView;
    private OtherWorksAdapter mAdapter;
    private List<WorksBean> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires arguments carrying uid, which becomes the userId of the request.
        uid = arguments.getString("uid");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        mListView = view.findViewById(R.id.lv_popular);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WorksDetailActivity.class);
                // Before any reply arrives, list is null, so a tap only logs instead of opening
                // details.
                if (list != null) {
                    intent.putExtra("workId", list.get(position).getId());
                    startActivity(intent);
                } else {
                    Log.e("error", "null");
                }
            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object o) {
        super.OnSuccess(httpUrl, o);
        if (o instanceof GsonWorkListBean) {
            GsonWorkListBean gsonWorkListBean = (GsonWorkListBean) o;
            // Each reply swaps in a new adapter over the returned list rather than appending to
            // it.
            list = gsonWorkListBean.getResultData().getList();
            mAdapter = new OtherWorksAdapter(getActivity(), list);
            mListView.setAdapter(mAdapter);
        }
    }

    //查询 该用户 作品列表
    private void initData() {
        // Always requests page 1 with 20 items; the page map is serialized to a JSON string before
        // being nested in the body.
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", 1);
        page.put("pageSize", 20);

        Map<String, Object> params = new HashMap<>();
        params.put("page", RetrofitUtils.getJson(page));
        // userId is the uid from the arguments, not the logged-in user.
        params.put("userId", uid);

        RetrofitUtils.getInstance().getMyWorksList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }
}
