/*
 * Lists recharge products fetched when the page opens and, on a tap, requests a recharge order for
 * that product, then shows its code, amount and paid state. Both requests go out through netHelper
 * and come back through handleHttpMessage, which tells them apart by request code. Product ids and
 * display names are kept in two lists filled together, so one list position indexes both.
 */
package com.melveren.cloudpiano.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买金豆：充值规则（findWalletRechargeProduct）列表，点一项生成充值订单（makeRechargeOrder），显示订单和支付状态
 */
public class BuyGoldenActivity extends ToolBarActivity {

    private TextView tvOrder;
    /**
     * productIds and productNames stay index-aligned; the adapter shows productNames, so the
     * clicked position picks the matching id here.
     */
    private List<String> productIds = new ArrayList<>();
    private List<String> productNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_golden);
        setTopBar(R.string.buy_golden);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, productNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", application.getUid());
                params.put("productId", productIds.get(position));
                netHelper.postJsonRequest(NetConstant.makeRechargeOrder, params, NetConstant.MAKERECHARGEORDER);
            }
        });
        netHelper.postJsonRequest(NetConstant.findWalletRechargeProduct, new HashMap<String, Object>(),
                NetConstant.FINDWALLETRECHARNGPRODUCT);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // Two levels of checks apply: first the wrapper's success and reply code, then the
        // replyCode field inside the JSON body, which must be 0.
        if (!baseBean.isSuccess() || NetConstant.RESULT_OK != baseBean.getReplyCode()) {
            ToastUtil.showToast(getApplicationContext(), baseBean.getReplyMsg());
            return;
        }
        try {
            JSONObject jsonObject = baseBean.getJsonObject();
            if (jsonObject.getInt("replyCode") != 0) {
                ToastUtil.showToast(getApplicationContext(), jsonObject.optString("replyMsg"));
                return;
            }
            if (NetConstant.FINDWALLETRECHARNGPRODUCT == baseBean.getRequestCode()) {
                JSONArray array = jsonObject.getJSONArray("resultData");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject product = array.getJSONObject(i);
                    productIds.add(product.getString("id"));
                    // Each row is formatted from the recharge_product string with the bean amount
                    // and the price as its two arguments.
                    productNames.add(getString(R.string.recharge_product, product.getString("beanAmount"), product.getString("price")));
                }
                // The adapter wraps productNames itself, so notifying is enough to show the
                // appended rows.
                adapter.notifyDataSetChanged();
            } else if (NetConstant.MAKERECHARGEORDER == baseBean.getRequestCode()) {
                JSONObject order = jsonObject.getJSONObject("resultData");
                tvOrder.setText(getString(R.string.recharge_order, order.getString("orderCode"), order.getString("payMoney"),
                        getString("1".equals(order.optString("payStatus")) ? R.string.order_paid : R.string.order_unpaid)));
            }
        } catch (Exception e) {
            // A missing or wrongly typed JSON field throws here and is only printed, leaving the
            // screen as it was.
            e.printStackTrace();
        }
    }
}
