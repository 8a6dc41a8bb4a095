/*
 * Searches music-circle works by keyword as the user types, with paging. afterTextChanged
 * debounces input through msearchHandler, whose message resets page to 1 and calls getData; the
 * adapter's getMore callback asks for the next page. OnSuccess replaces the list on page 1 and
 * appends on later pages. isOver decides whether another page may be requested.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 音乐圈作品搜索
 */
public class CircleWorksSearch extends BaseActivity implements TextWatcher {

    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.list)
    ListView viewlist;
    @BindView(R.id.empty_tip)
    TextView emptyTip;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;

    private CircleWorksAdapter mAdapter;
    private List<WorksBean> list = new ArrayList<>();
    /**
     * One-based page number, sent as pageNo.
     */
    private int page = 1;
    /**
     * True while a request is pending or after a short page, which blocks getMore.
     */
    private boolean isOver = false;
    private Handler msearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                page = 1;
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_works_search);
        ButterKnife.bind(this);
        searchEtInput.addTextChangedListener(this);
        mAdapter = new CircleWorksAdapter(this, list);
        viewlist.setAdapter(mAdapter);
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // Skipped while isOver is true, so getMore cannot stack requests or go past the
                // last page.
                if (isOver) return;
                page++;
                getData();
            }
        });
    }

    private void getData() {
        String keyword = searchEtInput.getText().toString().trim();
        // An empty or blank keyword clears the results and hides the empty tip without sending any
        // request.
        if (keyword.length() == 0) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            emptyTip.setVisibility(View.GONE);
            return;
        }
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // Set before sending, so reaching the end of the list during the request does not ask for
        // another page. OnSuccess sets the final value.
        isOver = true;
        Map<String, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        param.put("isChoice", 0);
        param.put("communitytypeId", "");
        param.put("userId", application.userId);
        Map<String, Object> param2 = new HashMap<>();
        param2.put("pageNo", page);
        param2.put("pageSize", 20);
        // The paging values go in as a nested JSON value under "page", with 20 items per page.
        param.put("page", RetrofitUtils.getJson(param2));
        RetrofitUtils.getInstance().postCircleWorks(RetrofitUtils.getJsonRequestBody(param)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonWorkListBean) {
            List<WorksBean> works = ((GsonWorkListBean) data).getResultData().getList();
            // Page 1 means a new search, so older results are dropped first.
            if (page == 1) {
                list.clear();
            }
            list.addAll(works);
            // A full page of 20 may be followed by more. A page of 13, for example, marks the end
            // and stops getMore.
            isOver = works.size() < 20;
            mAdapter.notifyDataSetChanged();
            emptyTip.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit cancels the pending search and schedules a new one 500 ms later, so typing
        // "abc" quickly sends a single request for "abc".
        msearchHandler.removeMessages(0);
        msearchHandler.sendEmptyMessageDelayed(0, 500);
        mcleanEtInput.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.clean)
    public void onCleanClicked() {
        // Clearing the text runs afterTextChanged, so the debounced getData then empties the list.
        searchEtInput.setText("");
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
