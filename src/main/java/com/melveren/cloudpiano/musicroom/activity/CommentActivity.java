/*
 * Lists a class's comments in msg_contener and, when the needInput extra is true or absent, lets
 * the user add, edit and delete them; with needInput false it only shows comments handed over
 * through MyApplication's moreComment. Each comment becomes an inflated item_comment row whose tag
 * holds the server id, which edit and delete read back from the long-pressed row. Requests go out
 * through MHttpUtils with a request code and return to success or fail, where that code picks the
 * branch.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.CommentBean;
import com.melveren.cloudpiano.bean.StudentItemBean;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements MHttpUtils.HttpCallback, View.OnLongClickListener, View.OnClickListener {
    Gson gson = new Gson();
    private LinearLayout msg_contener;
    private EditText et_input;
    private String id;
    private PopupWindow commentPop;
    /**
     * Row most recently long-pressed; pop_edit, the update send and the UPDATECOMMENTS and
     * DELETECOMMENTS replies all act on this row.
     */
    private View operatingView;
    private String comment;
    private TextView time;
    private TextView msg;
    /**
     * Set by choosing edit in the popup; while true, a non-empty send updates operatingView's
     * comment instead of adding one, then resets.
     */
    boolean isUpdate = false;
    private String updateID;

    /**
     * Runs through onCreate and CommentActivity$_boostWeave rather than as the platform override.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.setWhiteStatuBarColor(this);
        setContentView(R.layout.activity_comment);
        msg_contener = (LinearLayout) findViewById(R.id.msg_contener);
        if (getIntent().getBooleanExtra("needInput", true)) {
            et_input = (EditText) findViewById(R.id.et_input2);
            findViewById(R.id.tv_send).setOnClickListener(this);
            // Class id, sent as classId both to load comments here and to add new ones in onClick.
            id = getIntent().getStringExtra("id");
            //加载已经输入的所有内容
            RequestParams params = new RequestParams();
            params.put("classId", id);
            //加载出所有已经评论的信息
            MHttpUtils.connect(this, NetConstant.comments, params, NetConstant.COMMENTS, this);
        } else {
            findViewById(R.id.ll_input).setVisibility(View.GONE);
            TextView title_text = (TextView) findViewById(R.id.title_text);
            title_text.setText("查看评论");
            // Handed-over comments become rows with an empty id; clearing moreComment afterwards
            // means the list is shown once and not reused by a later launch.
            if (MyApplication.newInstance().moreComment != null) {
                ArrayList<StudentItemBean.Comment> list = (ArrayList<StudentItemBean.Comment>) MyApplication.newInstance().moreComment;
                for (int i = 0; i < list.size(); i++) {
                    setDataToView(list.get(i).comments, list.get(i).time, "");
                }
                MyApplication.newInstance().moreComment = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        switch (v.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtil.showToast(this, "发送信息不能为空");
                } else {
                    comment = et_input.getText().toString();
                    if (isUpdate) {
                        // Rows with no tag have no server id to update; returning here leaves
                        // isUpdate true and the typed text in place.
                        if (operatingView.getTag()==null){
                            ToastUtil.showToast(this, "暂时不能修改");
                            return;
                        }
                        updateID = operatingView.getTag().toString();
                        params.put("id", updateID);
                        params.put("comments", et_input.getText().toString());
                        MHttpUtils.connect(this, NetConstant.updateComments, params, NetConstant.UPDATECOMMENTS, this);
                        TextView comment_msg = (TextView) operatingView.findViewById(R.id.comment_msg);
                        // The row shows the new text before the server answers; the UPDATECOMMENTS
                        // reply sets the same text again.
                        comment_msg.setText(comment);
                        isUpdate = false;
                    } else {
                        params.put("classId", id);
                        params.put("comments", comment);
                        MHttpUtils.connect(this, NetConstant.addComments, params, NetConstant.ADDCOMMENTS, this);
                    }
                    // Input is cleared once an add or update request is sent, not after the reply.
                    et_input.setText("");
                }
                break;
            case R.id.pop_delete:
                //在此处删除
                params.put("id", v.getTag().toString());
                MHttpUtils.connect(this, NetConstant.deleteComments, params, NetConstant.DELETECOMMENTS, this);
                commentPop.dismiss();
                break;
            case R.id.pop_edit:
                //获得消息内容填充在edittext上
                TextView textView = (TextView) operatingView.findViewById(R.id.comment_msg);
                String commentTxt = textView.getText().toString();
                et_input.setText(commentTxt);
                isUpdate = true;
                commentPop.dismiss();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        operatingView = v;
        showPop(v, v.getTag());
        // Returning false reports the long click as not consumed.
        return false;
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * 显示Pop
     */
    private void showPop(View view, Object updateID) {
        // A new popup each time; the field keeps only the latest, which is the one onDestroy can
        // dismiss.
        commentPop = new PopupWindow(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_comment, null);
        commentPop.setContentView(popView);
        commentPop.setBackgroundDrawable(new BitmapDrawable());
        commentPop.setFocusable(true);
        commentPop.setOutsideTouchable(true);
        commentPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_delete = (TextView) popView.findViewById(R.id.pop_delete);
        TextView tv_edit = (TextView) popView.findViewById(R.id.pop_edit);
        tv_delete.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        // Both buttons carry the row's server id so the delete branch can read it from the clicked
        // view.
        tv_delete.setTag(updateID);
        tv_edit.setTag(updateID);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        //显示在长按条目的位置，向左上各偏移24dp
        commentPop.showAtLocation(view, Gravity.TOP, location[0] - ScreenUtil.dip2px(this, 24), location[1] - ScreenUtil.dip2px(this, 24));
    }

    @Override
    public void success(int REQCODE, String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // replyCode 0 means success; any other value shows the server's replyMsg.
            int replyCode = obj.getInt("replyCode");
            if (replyCode == 0) {
                if (REQCODE == NetConstant.ADDCOMMENTS) { //添加评论操作
                    JSONObject resultData = obj.getJSONObject("resultData");
                    String comment_msg = resultData.getString("comments");
                    // Drops the first ten characters of createDate; for a value shaped like
                    // yyyy-MM-dd HH:mm:ss that leaves " HH:mm:ss" with its leading space.
                    String time = resultData.getString("createDate").substring(10, resultData.getString("createDate").length());   //截取时间部分
                    // Keeps six characters when longer than five, e.g. " HH:mm:ss" becomes "
                    // HH:mm".
                    if (time.length() > 5) {
                        time = time.substring(0, 6);
                    }
                    String updateID = resultData.getString("id");
                    setDataToView(comment_msg, time, updateID);
                } else if (REQCODE == NetConstant.UPDATECOMMENTS && operatingView != null) {  //修改评论操作
                    String UpdateID = operatingView.getTag().toString();
                    TextView tv_msg = (TextView) operatingView.findViewById(R.id.comment_msg);
                    tv_msg.setText(comment);
                } else if (REQCODE == NetConstant.DELETECOMMENTS && operatingView != null) {    //删除评论操作
                    // The long-pressed row is removed only after the server confirms the delete.
                    msg_contener.removeView(operatingView);
                } else if (REQCODE == NetConstant.COMMENTS) {   //初始化时取得所有评论
                    // The whole response is parsed again into CommentBean to reach the list.
                    CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                    int messageSize = commentBean.resultData.list.size();
                    for (int i = 0; i < messageSize; i++) {
                        // Only the first six comments become rows; with ten returned, indices 0 to
                        // 5 are shown and the rest skipped.
                        if (i < 6) {
                            setDataToView(commentBean.resultData.list.get(i).comments, commentBean.resultData.list.get(i).time, commentBean.resultData.list.get(i).id);
                        }
                    }
                }
            } else {
                ToastUtil.showToast(this, obj.getString("replyMsg"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 填充数据到View中
     */
    private void setDataToView(String comments, String comment_time, String id) {
        // Each call inflates a new row; the time and msg fields then point at this latest row.
        View view = View.inflate(this, R.layout.item_comment, null);
        time = (TextView) view.findViewById(R.id.comment_time);
        msg = (TextView) view.findViewById(R.id.comment_msg);
        msg.setText(comments);
        time.setText(comment_time);
        view.setTag(id);
        // Long-press editing is enabled only in input mode, so read-only rows never open the
        // popup.
        if (getIntent().getBooleanExtra("needInput", true)) {
            view.setOnLongClickListener(this);
        }
        msg_contener.addView(view);
    }

    @Override
    public void fail(int REQCODE, int StatusCode, Throwable error, String result) {
        // Every failed request, whatever its code, shows the same network-failure toast.
        ToastUtil.showToast(this, "联网失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a popup still showing is not left attached after the activity goes
        // away.
        if (commentPop != null && commentPop.isShowing()) {
            commentPop.dismiss();
        }
    }

    //经织入代码统计耗时后再执行onCreate$original
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommentActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }
}
