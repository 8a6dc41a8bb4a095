/*
 * Shows the user's bean balance and the first page of transaction records, requesting both in
 * onCreate and filling views as each response arrives. handleHttpMessage tells the two responses
 * apart by request code, so their order does not matter. Records are parsed with Gson into the
 * outer list, which the inner RecordAdapter reads directly.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.DerailedListBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的钱包：伴钢币数量（getPersonWalletAccount）和交易记录（findTransactRecord）
 */
public class MyWalletActivity extends ToolBarActivity {

    private TextView tvBeanAmount;
    /**
     * Shared with RecordAdapter, which reads it by position; its contents are replaced as a whole
     * on each record response.
     */
    private List<DerailedListBean> list = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTopBar(R.string.mine_wallet);
        tvBeanAmount = (TextView) findViewById(R.id.tv_bean_amount);
        adapter = new RecordAdapter(this);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(adapter);

        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        netHelper.postJsonRequest(NetConstant.getPersonWalletAccount, params, NetConstant.GETPERSONWALLETACCOUNT);

        Map<String, Object> page = new HashMap<>();
        // The record request nests paging inside a page object: 20 records from page 1, and this
        // class asks for no later page.
        page.put("pageSize", "20");
        page.put("pageNo", "1");
        Map<String, Object> recordParams = new HashMap<>();
        recordParams.put("page", page);
        recordParams.put("userId", application.getUid());
        netHelper.postJsonRequest(NetConstant.findTransactRecord, recordParams, NetConstant.FINDTRANSACTRECORD);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // A failed request returns silently; a non-OK reply code shows the server's message as a
        // toast.
        if (!baseBean.isSuccess()) {
            return;
        }
        try {
            if (NetConstant.RESULT_OK != baseBean.getReplyCode()) {
                ToastUtil.showToast(getApplicationContext(), baseBean.getReplyMsg());
                return;
            }
            JSONObject jsonObject = baseBean.getJsonObject();
            if (jsonObject == null) {
                return;
            }
            if (NetConstant.GETPERSONWALLETACCOUNT == baseBean.getRequestCode()) {
                // resultData may be an object whose beanAmount defaults to "0" when absent, or a
                // bare value shown as text; when resultData is missing the old text stays.
                Object resultData = jsonObject.opt("resultData");
                if (resultData instanceof JSONObject) {
                    tvBeanAmount.setText(((JSONObject) resultData).optString("beanAmount", "0"));
                } else if (resultData != null) {
                    tvBeanAmount.setText(String.valueOf(resultData));
                }
            } else if (NetConstant.FINDTRANSACTRECORD == baseBean.getRequestCode()) {
                JSONArray array = jsonObject.getJSONObject("resultData").getJSONArray("list");
                Type type = new TypeToken<ArrayList<DerailedListBean>>() {
                }.getType();
                // The array is turned back into text and backslash-u escapes in it are rewritten
                // to characters before Gson maps it to DerailedListBean objects.
                List<DerailedListBean> lists = new Gson().fromJson(ValidateUtil.convertToChinese(array.toString()), type);
                // Clearing first replaces earlier rows rather than appending; a null Gson result
                // leaves the list empty.
                list.clear();
                if (lists != null) {
                    list.addAll(lists);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A missing resultData or list field throws before the clear, so the record list keeps
            // its previous rows and the error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 交易记录：类型、对象、时间、金额
     */
    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        RecordAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is given; text is set on every call
                // so a recycled row shows the current record.
                convertView = inflater.inflate(R.layout.item_wallet_record, parent, false);
            }
            DerailedListBean bean = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_type)).setText(bean.getTransactType());
            ((TextView) convertView.findViewById(R.id.tv_object)).setText(bean.getTransactObject());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTransactTime());
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(bean.getTransactAmount());
            return convertView;
        }
    }
}
