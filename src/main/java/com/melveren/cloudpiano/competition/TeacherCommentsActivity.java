/*
 * Shows a paged list of teachers, each with an introduction and a bean price, and forwards the
 * tapped one to PleaseTeacherActivity. onCreate$original reads the intent extras, builds the
 * shared page map and sends the first request through getData1. handleHttpMessage parses the
 * "list" array into TeacherCommentBean objects, appends them to data and advances the page map for
 * the next call. MyAdapter renders data, so data, page, pageNo and isCanRefresh are shared state
 * that the reply handler changes and the adapter reads.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.TeacherCommentBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.PleaseTeacherActivity;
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
 * 老师点评列表
 */
public class TeacherCommentsActivity extends ToolBarActivity {


    /**
     * Sent by reference as the "page" parameter; it always holds exactly pageSize and pageNo, and
     * is rebuilt after each non-empty reply.
     */
    private Map<String, Object> page;
    ListView listview;
    private List<TeacherCommentBean> data = new ArrayList<TeacherCommentBean>();
    MyAdapter madapter;
    String workid, realName;
    /**
     * Becomes false once a page comes back with a size other than 10; after that every list reply
     * is ignored.
     */
    boolean isCanRefresh = true;
    int pageNo = 1;
    String pageSize = "10";
    /**
     * When this is "5", workid and realName are not read and stay null, and that null is what the
     * row click forwards.
     */
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TeacherCommentsActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comments);
        setTopBar(R.string.teacher_comments);
        initViews();
        listview = (ListView) findViewById(R.id.listview);
        // The launching intent must carry extras, since "type" is read unconditionally.
        type = getIntent().getExtras().getString("type");
        if (!"5".equals(type)) {
            workid = getIntent().getExtras().getString("workid");
            realName = getIntent().getExtras().getString("realName");
        }
        page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);
        madapter = new MyAdapter(this);
        listview.setAdapter(madapter);
        // Requests page 1 with pageSize "10".
        getData1();
    }


    /**
     * 加载数据
     */
    public void getData1() {
        Map<String, Object> params = new HashMap<>();
        // The body is nested: pageSize and pageNo travel inside the map under the key "page", not
        // at the top level.
        params.put("page", page);
        netHelper.postJsonRequest(NetConstant.findCoachCommentTeacher, params, NetConstant.FINDCOACHCMMENTEACHER);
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
                    if (NetConstant.FINDCOACHCMMENTEACHER == reqCode) {
                        // The check comes before parsing, so once the last short page has arrived,
                        // later replies change nothing, not even the adapter.
                        if (!isCanRefresh) {
                            return;
                        }
                        Gson gson = new Gson();
                        JSONObject top1 = data.getJsonObject().getJSONObject("resultData");
                        JSONArray top2 = top1.getJSONArray("list");
                        Type listType = new TypeToken<ArrayList<TeacherCommentBean>>() {
                        }.getType();
                        // convertToChinese is applied to the raw array text before Gson maps it
                        // onto TeacherCommentBean fields.
                        List<TeacherCommentBean> list1 = (List<TeacherCommentBean>) gson.fromJson(ValidateUtil.convertToChinese(top2.toString()), listType);
                        if (null != list1 && list1.size() > 0) {
                            // Example: pageNo 1 with 10 items gives pageNo 2, and isCanRefresh
                            // stays true; pageNo 2 with 4 items gives pageNo 3 and sets
                            // isCanRefresh to false. An empty list leaves the page and the flag
                            // unchanged.
                            page.clear();
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            if (list1.size() != 10) {
                                isCanRefresh = false;
                            }
                            // Appends, so rows from earlier pages stay in the list.
                            this.data.addAll(list1);

                        }
                        // Runs even when nothing was added.
                        madapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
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

        /**
         * The constructor is private, so only this activity builds the adapter; the inflater comes
         * from the activity context.
         */
        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Reads the outer activity's data list, so rows reflect whatever handleHttpMessage had
            // appended by the last notifyDataSetChanged.
            final TeacherCommentBean teacherCommentBean = data.get(position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, which skips the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.teachercom_item, null);
                holder.second_num = (TextView) convertView.findViewById(R.id.second_num);
                holder.item_teacherName = (TextView) convertView.findViewById(R.id.item_teacherName);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_toux);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.second = (TextView) convertView.findViewById(R.id.second);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_teacherName.setText(teacherCommentBean.getTeacherName());
            holder.content.setText(teacherCommentBean.getIntroduce());
            holder.second_num.setText(teacherCommentBean.getCostBean());
            // The avatar is loaded only when a head picture URL is present.
            if (!TextUtils.isEmpty(teacherCommentBean.getTeacherHeadpic())) {
                ImageLoader.getInstance().displayImage(teacherCommentBean.getTeacherHeadpic(), holder.iv_toux);
            }
            holder.second.setText("金豆/次");
            // A new listener is attached on every bind, so the click uses this position's bean and
            // not the one the recycled row showed before.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_teacherName", teacherCommentBean.getTeacherName());
                    bundle.putString("content", teacherCommentBean.getIntroduce());
                    bundle.putString("second_num", teacherCommentBean.getCostBean());
                    bundle.putString("iv_toux", teacherCommentBean.getTeacherHeadpic());
                    bundle.putString("id", teacherCommentBean.getId());
                    bundle.putString("realName", realName);
                    bundle.putString("workid", workid);
                    bundle.putString("type", type);
                    // Passes the teacher's fields plus the work context; workid and realName are
                    // null when type is "5".
                    openActivity(PleaseTeacherActivity.class, bundle);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView item_teacherName;  //老师的名字
            TextView second_num;   //金豆的数量
            TextView content;  // 老师的介绍
            ImageView iv_toux;  //头像
            RelativeLayout relativeLayout;
            TextView second;
        }

    }
}
