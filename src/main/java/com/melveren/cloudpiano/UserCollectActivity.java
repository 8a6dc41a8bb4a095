/*
 * Loads the first page (20 items) of a user's collection from getMyCollectList into a ListView.
 * The user id comes from the "id" extra. A network error or failed request shows the retry
 * container only when nothing is listed yet. A success hides it, replaces the list, and shows the
 * empty-message view when there are no results. The btn_send button retries.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.CollectAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMyCollectBean;
import com.melveren.cloudpiano.entity.MyCollect;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 我的收藏（getMyCollectList）
 * extras: id 用户id
 */
public class UserCollectActivity extends BaseActivity {

    private String id;
    /**
     * The adapter shares this list, so it is cleared and refilled in place.
     */
    private List<MyCollect> list = new ArrayList<>();
    private CollectAdapter adapter;
    /**
     * flContener is the error/retry container and rlNomsg is the empty-result view; the code
     * switches their visibility.
     */
    private View flContener;
    private View rlNomsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.mine_collect);
        ((TextView) findViewById(R.id.tv_nomsg)).setText(R.string.no_collect);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        flContener = findViewById(R.id.fl_contener);
        rlNomsg = findViewById(R.id.rl_nomsg);
        adapter = new CollectAdapter(this, list);
        ((ListView) findViewById(R.id.lv_collect)).setAdapter(adapter);
        showProgressDialog();
        getData();
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // Data already on screen stays visible; the error container covers only an empty list.
            if (list.isEmpty()) flContener.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> pagemap = new HashMap<>();
        // Only page 1 with 20 entries is ever requested; each refresh replaces the list instead of
        // appending.
        pagemap.put("pageNo", 1);
        pagemap.put("pageSize", 20);
        Map<String, Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(pagemap));
        // The "id" extra is sent as userId; it may be null if the caller gives no id.
        map.put("userId", id);
        RetrofitUtils.getInstance().getMyCollectList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonMyCollectBean) {
            // A successful response always hides the error container, even when the result list is
            // empty.
            flContener.setVisibility(View.GONE);
            GsonMyCollectBean.ResultDataBean resultData = ((GsonMyCollectBean) data).getResultData();
            list.clear();
            if (resultData != null && resultData.getList() != null) {
                list.addAll(resultData.getList());
            }
            adapter.notifyDataSetChanged();
            rlNomsg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // As in the offline path, a failure shows the error container only when nothing is listed
        // yet.
        if (list.isEmpty()) flContener.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                // A retry shows the progress dialog again before it requests the data.
                showProgressDialog();
                getData();
                break;
        }
    }
}
