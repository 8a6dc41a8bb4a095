/*
 * Shows the signed-in user's received gifts in a list. Creation builds the list view and adapter,
 * sets a page map for page 1 with 20 rows per page, and posts one JSON request. The reply comes
 * back through handleHttpMessage. For an OK reply to that request, it parses resultData.list into
 * GiftBean objects, appends them to the shared list and refreshes the adapter. The adapter reads
 * the same list for its count and rows.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GiftBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGiftActivity extends ToolBarActivity {

    ListView listView;

    /**
     * Shared by the adapter and the reply handler. It only grows, because replies append to it and
     * nothing here clears it.
     */
    List<GiftBean> list = new ArrayList<>();
    MyAdapter adapter;

    /**
     * Package-private so MyGiftActivityTimer, in the same package, can call it. It runs
     * super.onCreate, so it must run exactly once per creation.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        setTopBar(R.string.details_gift);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // Must be built before getData1, because the request embeds this map. pageNo stays "1" in
        // this code.
        page = new HashMap<>();
        page.put("pageSize", "20");
        page.put("pageNo", "1");
        getData1();
    }

    private Map<String, Object> page;

    /**
     * The page map goes nested under "page" beside the user id. The answer arrives later in
     * handleHttpMessage, tagged with FINDPERSONREWARDS so the handler can match it.
     */
    public void getData1() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("userId", application.getUid());
        netHelper.postJsonRequest(NetConstant.findPersonRewards, params, NetConstant.FINDPERSONREWARDS);
    }

    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");


    public class MyAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView item_name;
            TextView item_golden;
            TextView item_num;
            ImageView image;
        }

        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the GiftBean at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftBean bean = list.get(position);
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as a tag, so only new rows inflate the
            // layout and look up their views.
            if (convertView == null) {
                holder = new ViewHolder();

                //获得组件，实例化组件
                convertView = mInflater.inflate(R.layout.gift_item, null);
                holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_golden = (TextView) convertView.findViewById(R.id.item_golden);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //绑定数据
            holder.item_name.setText(bean.getBenefactorName());
            // With beanAmount 5 and number 2, the row shows "金豆+5" and "x2".
            holder.item_golden.setText("金豆+" + bean.getBeanAmount());
            holder.item_num.setText("x" + bean.getNumber());
            ImageLoader.getInstance().displayImage(bean.getBenefactorHeadpic(), holder.image, options);
            return convertView;
        }
    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // A reply with success false is dropped with no message. A successful reply with a non-OK
        // code shows the server's replyMsg.
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDPERSONREWARDS == requestCode) {
                        Gson gson = new Gson();
                        JSONObject jo = baseBean.getJsonObject().getJSONObject("resultData");
                        JSONArray array = jo.getJSONArray("list");
                        Type type = new TypeToken<ArrayList<GiftBean>>() {
                        }.getType();
                        // TypeToken keeps the ArrayList<GiftBean> element type for Gson. The array
                        // text goes through ValidateUtil.convertToChinese before parsing.
                        List<GiftBean> lists = gson.fromJson(ValidateUtil.convertToChinese(array.toString()), type);
                        // A null or empty result leaves the list as it was, but the adapter is
                        // still notified.
                        if (lists != null && lists.size() > 0) {
                            list.addAll(lists);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }

            } catch (Exception e) {
                // A missing resultData or list key lands here. It is only printed, and the list
                // stays unchanged.
                e.printStackTrace();
            }
        }
    }

    // Delegates to the timing hook, which runs onCreateOriginal
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This override does not call super itself. super.onCreate runs inside onCreateOriginal
        // through the timer.
        MyGiftActivityTimer.timeOnCreate(this, savedInstanceState);
    }
}
