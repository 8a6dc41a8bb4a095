/*
 * Shows a grid of the current user's works of workType "1", and a tap opens PleaseTeacherActivity
 * with that work plus teacher details copied from the host activity's intent extras. On first
 * creation, onCreateView reads those extras, seeds the page map, attaches MyAdapterGrid and sends
 * one findWork request. handleHttpMessage parses resultData.list with Gson and appends it to data,
 * which the adapter reads directly. It then advances pageNo and, once a page's size is not 10,
 * ignores later FINDWORK replies.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class MusicClubFragment extends BaseFragment {

    GridView gridView;
    View rootView;
    MyAdapterGrid myAdapterGrid;
    private List<AskMyworkBean> data = new ArrayList<>();
    /**
     * Sent as the nested "page" object of the request, holding pageSize as a string and pageNo as
     * an int.
     */
    private Map<String, Object> page;
    String content;
    String second_num;
    String item_teacherName;
    String iv_toux;
    String id;


    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");
    // 页码
    int pageNo = 1;
    // 页面数量
    String pageSize = "30";
    // 判断是否能上拉刷新
    boolean isCanRefresh = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Everything in this block runs only on first creation, because rootView is kept. The host
        // intent must carry extras, since getExtras returns null when it has none.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_misic_club, container, false);
            gridView = (GridView) rootView.findViewById(R.id.gridView);
            Intent intent = getActivity().getIntent();
            Bundle extras = intent.getExtras();
            content = extras.getString("content");
            second_num = extras.getString("second_num");
            item_teacherName = extras.getString("item_teacherName");
            iv_toux = extras.getString("iv_toux");
            id = extras.getString("id");
            page = new HashMap<>();
            page.put("pageSize", pageSize);
            page.put("pageNo", pageNo);
            myAdapterGrid = new MyAdapterGrid(getContext());
            gridView.setAdapter(myAdapterGrid);
            getData();
            initViews();
        }
        return rootView;
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("workType", "1");
        // authorId comes from the stored user info, so a user record must exist before the request
        // is built.
        map.put("authorId", application.getUserInfo().getId());
        map.put("page", page);

        // The request runs asynchronously, and its reply comes back to handleHttpMessage tagged
        // with requestCode FINDWORK.
        netHelper.postJsonRequest(NetConstant.findWork, map, NetConstant.FINDWORK);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        // Replies that are not successful are dropped without a message. A failing replyCode, or a
        // request code other than FINDWORK, shows replyMsg as a toast.
        boolean success = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        //如果成功
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORK == requestCode) {
                        // Once isCanRefresh is false, every later FINDWORK reply returns here
                        // before parsing, so data stops growing.
                        if (!isCanRefresh) {
                            return;
                        }
                        Gson gson = new Gson();
                        JSONObject resultData = bean.getJsonObject().getJSONObject("resultData");
                        JSONArray array = resultData.getJSONArray("list");
                        String str = ValidateUtil.convertToChinese(array.toString());
                        Type type = new TypeToken<ArrayList<AskMyworkBean>>() {
                        }.getType();
                        List<AskMyworkBean> myworkBeanList = gson.fromJson(str, type);
                        // A null or empty list leaves pageNo and isCanRefresh unchanged, but the
                        // grid is still notified.
                        if (myworkBeanList != null && myworkBeanList.size() > 0) {
                            // 清空分页参数
                            page.clear();
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);

                            // A page of exactly 10 items keeps loading open; a page of 7 sets
                            // isCanRefresh to false.
                            if (myworkBeanList.size() != 10) {
                                isCanRefresh = false;
                            }
                            data.addAll(myworkBeanList);
                        }
                        myAdapterGrid.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initViews() {

    }

    /**
     * Reads the outer data list directly, so appending to data and calling notifyDataSetChanged is
     * enough to show new works.
     */
    public class MyAdapterGrid extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapterGrid(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the AskMyworkBean at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AskMyworkBean askMyworkBean = data.get(position);
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.club_item, null);
                holder.num_Name = convertView.findViewById(R.id.num_Name);
                holder.get_cup = convertView.findViewById(R.id.get_cup);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.num_Name.setText(askMyworkBean.getTitle());
            ImageLoader.getInstance().displayImage(askMyworkBean.getVideoCover(), holder.get_cup, options);
            // The listener is set again on every getView so that a recycled row opens the bean now
            // shown in it, not the bean it showed earlier.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The work title goes under "realName" and its id under "workid", with type
                    // "3". The host activity's content, second_num, item_teacherName, iv_toux and
                    // id are forwarded unchanged.
                    bundle.putString("realName", askMyworkBean.getTitle());
                    bundle.putString("workid", askMyworkBean.getId());
                    bundle.putString("type", "3");
                    bundle.putString("content", content);
                    bundle.putString("second_num", second_num);
                    bundle.putString("item_teacherName", item_teacherName);
                    bundle.putString("iv_toux", iv_toux);
                    bundle.putString("id", id);
                    openActivity(PleaseTeacherActivity.class, bundle);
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
