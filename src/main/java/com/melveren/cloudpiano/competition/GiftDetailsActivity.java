/*
 * Shows the gift reward records for one gift on one work, titled with the gift name followed by
 * 详情. onCreate$original reads giftName, workId and giftId from the intent, builds the page map and
 * attaches MyAdapter, then getData posts workId, giftId and page as a FINDGIFTREWARDS request.
 * handleHttpMessage parses each reply into TrophyBean items, appends them to data and refreshes
 * the adapter. page, pageNo and isCanRefresh carry paging state between requests, and a reply with
 * other than 10 items ends paging. Tapping a row's avatar opens OtherMainActivity for the giver.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.TrophyBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物打赏记录
 */
public class GiftDetailsActivity extends ToolBarActivity {
    /**
     * Setup is reached through the proxy in GiftDetailsActivity$_boostWeave. The intent must carry
     * extras, otherwise getExtras returns null and reading giftName throws; missing keys give null
     * strings, so the title would read "null详情".
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_details);
        page = new HashMap<>();
        giftName = getIntent().getExtras().getString("giftName");
        workId = getIntent().getExtras().getString("workId");
        giftId = getIntent().getExtras().getString("giftId");
        setTopBar(giftName+ "详情");
        page = new HashMap<>();
        // pageNo is 1 here from its field initializer: fields declared below the methods are still
        // initialized at construction, before onCreate runs.
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);
        listview = (ListView) findViewById(R.id.listView);
        myAdspter = new MyAdapter(this);
        // The adapter is attached before getData so any reply has an adapter to notify.
        listview.setAdapter(myAdspter);
        initViews();
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GiftDetailsActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * These identifiers are read once from the intent. workId and giftId go out with each request,
     * while giftName is used only for the title.
     */
    String workId;
    String giftName;
    String giftId;
    int pageNo = 1;
    String pageSize = "10";
    /**
     * Cleared by the first reply whose list size is not 10, after which replies are ignored.
     */
    boolean isCanRefresh = true;
    /**
     * Paging body shared by reference with each request's params, so the pageNo advanced after a
     * reply reaches the next request.
     */
    private Map<String, Object> page;
    MyAdapter myAdspter;
    ListView listview;
    private List<TrophyBean> data = new ArrayList<TrophyBean>();

    /**
     * Posts workId, giftId and the current page; the reply returns through handleHttpMessage with
     * request code FINDGIFTREWARDS.
     */
    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("workId", workId);
        params.put("giftId", giftId);
        params.put("page", page);
        netHelper.postJsonRequest(NetConstant.findGiftRewards, params, NetConstant.FINDGIFTREWARDS);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDGIFTREWARDS == requestCode) {
                        // Once the last page has arrived, later replies are discarded before
                        // parsing.
                        if (!isCanRefresh) {
                            return;
                        }
                        Gson gson = new Gson();
                        JSONObject jsonObject = baseBean.getJsonObject();
                        JSONObject resultData = jsonObject.getJSONObject("resultData");
                        JSONArray array = resultData.getJSONArray("list");
                        // The TypeToken subclass keeps ArrayList<TrophyBean> so Gson builds
                        // TrophyBean elements.
                        Type type = new TypeToken<ArrayList<TrophyBean>>() {
                        }.getType();
                        // The list JSON goes through ValidateUtil.convertToChinese before Gson
                        // parses it.
                        List<TrophyBean> returnlist = gson.fromJson(
                                ValidateUtil.convertToChinese(array.toString()), type);
                        // Example: with pageNo 1, a reply of 10 records sets pageNo to 2 and keeps
                        // paging on; a next reply of 3 sets pageNo to 3 and turns paging off. A
                        // null or empty list changes nothing, but the adapter is still notified.
                        if (returnlist != null && returnlist.size() > 0) {
                            page.clear();
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            // The literal 10 must match pageSize: only a full page means another
                            // may follow.
                            if (returnlist.size() != 10) {
                                isCanRefresh = false;
                            }
                            data.addAll(returnlist);
                        }
                        myAdspter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each TrophyBean into a like_item row and reuses rows through ViewHolder tags.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            //根据context上下文加载布局
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        /**
         * Returns the position itself rather than the TrophyBean; callers index data to get the
         * record.
         */
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final so the click listener created below can capture it.
            final TrophyBean trophyBean= data.get(position);
            ViewHolder holder;
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.like_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_toux = (CircleImageView) convertView.findViewById(R.id.iv_toux);
                holder.num_golden = (TextView) convertView.findViewById(R.id.num_golden);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(trophyBean.getBenefactorHeadpic())) {
                ImageLoader.getInstance().displayImage(trophyBean.getBenefactorHeadpic(), holder.iv_toux,
                        ImageLoadoptions.getHeadOptions());
            }
            // For name A, gift G and number 3 the row reads "A送你G3个"; a null or empty name puts
            // 云上钢琴 in place of A.
            if (!TextUtils.isEmpty(trophyBean.getBenefactorName())) {
                holder.tv_name.setText(trophyBean.getBenefactorName() + "送你" + trophyBean.getGiftName() + trophyBean.getNumber() + "个");
            }else{
                holder.tv_name.setText("云上钢琴送你" + trophyBean.getGiftName() + trophyBean.getNumber() + "个");
            }
            // num_golden is made visible on every bind, so the bean amount shows whatever state
            // the like_item layout starts in.
            holder.num_golden.setVisibility(View.VISIBLE);
            holder.num_golden.setText("金豆+" + trophyBean.getBeanAmount());
            // A new listener is set on each bind so a recycled avatar opens the current row's
            // giver, not one from an earlier row.
            holder.iv_toux.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(),OtherMainActivity.class);
                    intent.putExtra("uid",trophyBean.getBenefactorId());
                    startActivity(intent);
                }
            });
            // The time comes from getRewardsTime here, while EnjoyRecordActivity's rows use
            // getCreateDate.
            holder.tv_time.setText(trophyBean.getRewardsTime());
            //返回convertView，即<item_layout>根节点布局
            return convertView;
        }

        //缓存Item布局中的View，即findViewById();
        public class ViewHolder {
            TextView tv_name;
            TextView tv_time;
            TextView num_golden;
            CircleImageView iv_toux;
        }
    }

    private void initViews() {
    }
}
