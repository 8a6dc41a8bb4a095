/*
 * Searches works by keyword, lists the results and opens WorksDetailActivity for a tapped row.
 * InitTextView swaps the toolbar title for the search bar, wires the keyboard action, attaches
 * MyAdapter and sends a first request with whatever the field holds. Each send or Enter key press
 * resets the paging state and searches again. getData1 posts keyWord, pageNo and pageSize, and
 * handleHttpMessage parses the "works" array into WorkRankingBean objects that replace the
 * contents of data for MyAdapter to draw.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.WorkRankingBean;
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
 * 搜索界面
 */
public class WorkSeachActivity extends ToolBarActivity {
    LinearLayout linearLayout;
    EditText search_et_input;
    TextView toolbar_title;
    ListView listView;
    MyAdapter adapter;
    /**
     * Holds only the most recently received page, because each non-empty reply clears it before
     * adding.
     */
    private List<WorkRankingBean> data = new ArrayList<WorkRankingBean>();
    /**
     * Incremented after each non-empty reply and reset to 1 by a new search; the next request
     * sends this value.
     */
    int pageNo = 1;
    String pageSize = "30";
    /**
     * Cleared when a reply's size is not exactly 10; while it is false, every reply for this
     * request code is ignored until a new search sets it back.
     */
    boolean isCanRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WorkSeachActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_seach);
        InitTextView();  //布局
    }

    private void InitTextView() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // Hides the plain title and shows the layout that holds the search field in its place.
        toolbar_title.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        listView = (ListView) findViewById(R.id.listView);
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                //判断是否是发送键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Resetting data, pageNo and isCanRefresh together makes the new search start
                    // from page 1 and lets its reply be applied.
                    data.clear();
                    pageNo = 1;
                    isCanRefresh = true;
                    getData1();
                    // Redraws at once so the old results vanish; the new ones appear when
                    // handleHttpMessage handles the reply.
                    adapter.notifyDataSetChanged();

                    // Returning true consumes the action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        // The inflater comes from the application context rather than from the activity.
        adapter = new MyAdapter(getApplication());
        listView.setAdapter(adapter);
        // This first search runs before the user types, so keyWord is whatever text the field
        // starts with; later requests read the field again at call time.
        getData1();
        initViews();
    }

    /**
     * 加载数据
     */
    public void getData1() {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("pageSize", pageSize);
        mParams.put("pageNo", pageNo);
        mParams.put("keyWord", search_et_input.getText().toString());
        netHelper.postJsonRequest(NetConstant.findWorkOrder, mParams, NetConstant.FINDWORKORDER);
    }

    @Override
    public void handleHttpMessage(BaseBean data) {
        boolean status = data.isSuccess();
        int reqCode = data.getRequestCode();
        String msg = data.getReplyMsg();
        int replyCode = data.getReplyCode();
        if (status) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORKORDER == reqCode) {
                        Gson gson = new Gson();
                        // Checked before parsing: a reply that arrives after a short page, with no
                        // new search in between, returns here and leaves the list as it is.
                        if (!isCanRefresh) {
                            return;
                        }
                        JSONObject top1 = data.getJsonObject().getJSONObject("resultData");
                        JSONArray top2 = top1.getJSONArray("works");
                        Type listType = new TypeToken<ArrayList<WorkRankingBean>>() {
                        }.getType();
                        // The array text goes through convertToChinese before Gson maps it onto
                        // WorkRankingBean.
                        List<WorkRankingBean> list1 = (List<WorkRankingBean>) gson.fromJson(ValidateUtil.convertToChinese(top2.toString()), listType);
                        // An empty or null list changes nothing, so after a fresh search the list
                        // stays cleared.
                        if (null != list1 && list1.size() > 0) {
                            pageNo++;
                            // The comparison is with 10 whatever pageSize says; for example, a
                            // reply of 30 items sets isCanRefresh to false, and so does one of 7.
                            if (list1.size() != 10) {
                                isCanRefresh = false;
                            }
                            // Replacing rather than appending means each page overwrites the
                            // previous one on screen.
                            this.data.clear();
                            this.data.addAll(list1);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtil.showToast(getApplication(), msg);
                    }
                } else {
                    ToastUtil.showToast(getApplication(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initViews() {
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Binds from the activity's data, which handleHttpMessage replaces wholesale.
            final WorkRankingBean workRankingBean = data.get(position);
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.workranking_item, null);
                holder.item_Name = (TextView) convertView.findViewById(R.id.item_Name);
                holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_toux);
                holder.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.text_gift = (TextView) convertView.findViewById(R.id.text_gift);
                holder.text_finger = (TextView) convertView.findViewById(R.id.text_finger);
                holder.text_good = (TextView) convertView.findViewById(R.id.text_good);
                holder.image_gift = (ImageView) convertView.findViewById(R.id.image_gift);
                holder.image_finger = (ImageView) convertView.findViewById(R.id.image_finger);
                holder.image_good = (ImageView) convertView.findViewById(R.id.image_good);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.rank_num.setText(workRankingBean.getOrderNumber());
            holder.item_Name.setText(workRankingBean.getAuthorName());
            holder.title.setText(workRankingBean.getTitle());
            // The cover image is loaded only when a URL is present.
            if (!TextUtils.isEmpty(workRankingBean.getVideoCover())) {
                ImageLoader.getInstance().displayImage(workRankingBean.getVideoCover(), holder.iv_toux);
            }
            // Each work must carry at least three order items: indexes 0, 1 and 2 fill the gift,
            // finger and good slots, and fewer would throw.
            holder.text_gift.setText(workRankingBean.getOrderItems().get(0).getAmount());
            holder.text_finger.setText(workRankingBean.getOrderItems().get(1).getAmount());
            holder.text_good.setText(workRankingBean.getOrderItems().get(2).getAmount());
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(0).getWorkGiftImage(), holder.image_gift);
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(1).getWorkGiftImage(), holder.image_finger);
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(2).getWorkGiftImage(), holder.image_good);

            // The listener is reattached on every bind, so a recycled row opens the work it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // WorksDetailActivity receives only the work id, under the key "workId".
                    bundle.putString("workId", workRankingBean.getId());
                    openActivity(WorksDetailActivity.class, bundle);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView item_Name;  //作者名
            ImageView iv_toux;  //视频封面
            TextView rank_num;  //排名
            TextView title;   //作品标题
            TextView text_gift; //第一项数量
            ImageView image_gift; //第一项图标
            TextView text_finger; //第二项数量
            ImageView image_finger; //第二项图标
            TextView text_good; //第三项数量
            ImageView image_good;
        }
    }


}
