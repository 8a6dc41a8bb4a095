/*
 * Shows the current user's works as a grid, fetched page by page from the findWork endpoint, and
 * opens a teacher-request screen when a cell is tapped. onCreateView builds the view once, reads
 * teacher details from the host activity's intent extras and fires the first request.
 * handleHttpMessage parses the reply's resultData.list into the shared data list, advances the
 * page map and refreshes MyAdapterGrid, which reads that same list. The page map and isCanRefresh
 * carry paging state between requests.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.AskMyworkBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.PleaseTeacherActivity;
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

public class MyWorkFragment extends BaseFragment {
    private List<AskMyworkBean> data = new ArrayList<AskMyworkBean>();
    /**
     * Image display options chosen by a fixed tag and shared by every grid cell.
     */
    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");
    GridView gridView;
    MyAdapterGrid myAdapterGrid;
    /**
     * Teacher details copied from the intent extras and passed on unchanged in each tap's bundle.
     */
    String content,iv_toux,second_num,id,item_teacherName;
    int pageNo=1;String pageSize="30";
    /**
     * Paging object sent as the page parameter; it holds pageSize and the next pageNo.
     */
    private Map<String,Object> page;
    /**
     * Cleared once a reply returns a page whose size is not exactly 10; after that FINDWORK
     * replies are ignored and do not even refresh the grid.
     */
    boolean isCanRefresh = true;

    View rootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses it without re-reading extras or
        // refetching.
        if (null == this.rootView) {
            rootView = inflater.inflate(R.layout.fragment_my_work, container, false);
            gridView = rootView.findViewById(R.id.gridView);

        // Assumes the host activity was started with extras; a missing bundle throws here.
        Bundle extras = this.getActivity().getIntent().getExtras();
        content = extras.getString("content");
        second_num = extras.getString("second_num");
        item_teacherName = extras.getString("item_teacherName");
        iv_toux = extras.getString("iv_toux");
        id = extras.getString("id");
        this.page = new HashMap();
        this.page.put("pageSize", this.pageSize);
        this.page.put("pageNo", this.pageNo);
        this.myAdapterGrid = new MyWorkFragment.MyAdapterGrid(getContext());
        this.gridView.setAdapter(this.myAdapterGrid);

        getData();
        initViews();
        }

        return rootView;
    }

    private void initViews() {
    }
    /**
     * Posts workType 2 for the logged-in user with the current page map; the reply arrives in
     * handleHttpMessage tagged FINDWORK.
     */
    public void getData() {
        Map params = new HashMap();
        params.put("workType", "2");
        params.put("authorId", this.application.getUserInfo().getId());
        params.put("page", this.page);
        this.netHelper.postJsonRequest(NetConstant.findWork, params, NetConstant.FINDWORK);
    }
    public void handleHttpMessage(BaseBean baseBean) {
    if(baseBean.isSuccess()){
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
    if (NetConstant.RESULT_OK == replyCode) {
    if (NetConstant.FINDWORK == requestCode) {
    if (!this.isCanRefresh) {
        return;
    }

    Gson gson = new Gson();
    JSONObject resultData = baseBean.getJsonObject().getJSONObject("resultData");
    JSONArray list1 = resultData.getJSONArray("list");
    Type  type = new TypeToken<ArrayList<AskMyworkBean>>() {}.getType();
    // Runs the list's JSON text through convertToChinese before Gson maps it to AskMyworkBean
    // items.
    List<AskMyworkBean> list = (List) gson.fromJson(ValidateUtil.convertToChinese(list1.toString()), type);
    // Only a non-empty page advances paging: after the first such reply pageNo goes from 1 to 2,
    // and the page map is rebuilt with the new value.
    if (list != null && list.size() > 0) {
        this.page.clear();
        this.pageNo++;
        this.page.put("pageSize", this.pageSize);
        this.page.put("pageNo", this.pageNo);
        // For example, 10 items keep paging on, while 7 or 30 end it.
        if (list.size() != 10) {
            this.isCanRefresh = false;
        }

        this.data.addAll(list);
    }

    this.myAdapterGrid.notifyDataSetChanged();
    } else {
        // Replies for other request codes show the server message, as non-OK reply codes do below.
        ToastUtil.showToast(this.getContext(), replyMsg);
    }
    } else {
        ToastUtil.showToast(this.getContext(), replyMsg);
    }
    } catch (Exception e) {
        // Parse errors are only logged, and the grid keeps its previous contents.
        e.printStackTrace();
    }

    }
    }

    /**
     * Reads the outer data list directly, so appended pages appear after notifyDataSetChanged.
     */
    public class MyAdapterGrid extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapterGrid(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return MyWorkFragment.this.data.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses a recycled cell through its ViewHolder tag, fills in the title and cover image,
         * and attaches a fresh click listener bound to this position's item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final AskMyworkBean askMyworkBean = (AskMyworkBean) MyWorkFragment.this.data.get(position);
            MyWorkFragment.MyAdapterGrid.ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new MyWorkFragment.MyAdapterGrid.ViewHolder();
                convertView = this.mInflater.inflate(R.layout.club_item, (ViewGroup) null);
                viewHolder.num_Name = convertView.findViewById(R.id.num_Name);
                viewHolder.get_cup = convertView.findViewById(R.id.get_cup);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyWorkFragment.MyAdapterGrid.ViewHolder) convertView.getTag();
            }

            viewHolder.num_Name.setText(askMyworkBean.getTitle());
            ImageLoader.getInstance().displayImage(askMyworkBean.getVideoCover(), viewHolder.get_cup, MyWorkFragment.this.options);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The bundle combines the tapped work's title and id, type 3, and the teacher
                    // details from the extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("realName", askMyworkBean.getTitle());
                    bundle.putString("workid", askMyworkBean.getId());
                    bundle.putString("type", "3");
                    bundle.putString("content", MyWorkFragment.this.content);
                    bundle.putString("second_num", MyWorkFragment.this.second_num);
                    bundle.putString("item_teacherName", MyWorkFragment.this.item_teacherName);
                    bundle.putString("iv_toux", MyWorkFragment.this.iv_toux);
                    bundle.putString("id", MyWorkFragment.this.id);
                    MyWorkFragment.this.openActivity(PleaseTeacherActivity.class, bundle);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView num_Name;
            ImageView get_cup;
        }
    }
}
