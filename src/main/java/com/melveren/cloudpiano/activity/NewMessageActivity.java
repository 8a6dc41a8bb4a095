/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list with swipe-to-delete, and
 * acts on a message when the adapter reports it. getData posts a JSON request for page pageNo with
 * 20 items per page. OnSuccess handles the reply to every request this screen enqueues and tells
 * the replies apart by result type, and for simple results by URL path. It merges pages into
 * msgbeens and updates the isOver and isLoading flags that gate further loading. Refresh, the send
 * button and a successful delete reset pageNo to 1, so the next reply replaces the list; scrolling
 * to the bottom loads the next page.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MessageShowAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMsgBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.MessageBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class NewMessageActivity extends BaseActivity implements MessageShowAdapter.CallBack {

    @BindView(R.id.recycler_msg_list)
    SwipeMenuRecyclerView recyclerMsgList;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * Pages count from 1. A reply for page 1 clears the list, and a reply for any other page is
     * appended to it.
     */
    private int pageNo = 1;
    /**
     * This is the same list object the adapter was given, so it is changed in place and never
     * replaced. Swipe-delete positions index straight into it.
     */
    private ArrayList<MessageBean> msgbeens;
    /**
     * isOver is set when a page comes back with fewer than 20 items, or with none, and stops
     * scroll loading until page 1 is fetched again.
     */
    private boolean isOver = false;
    /**
     * True from a scroll-triggered request until its reply or failure, so repeated scroll events
     * do not request another page in the meantime.
     */
    private boolean isLoading = false;

    /**
     * Does the real setup; onCreate reaches it through the timing wrapper. ButterKnife.bind must
     * come before any use of the bound views, and the list must exist before initUi builds the
     * adapter on it.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmessage_show);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.my_news);
        msgbeens = new ArrayList<>();
        initUi();
        getData();
    }

    /**
     * Created in initUi; OnSuccess notifies it after changing msgbeens.
     */
    MessageShowAdapter adapter = null;

    private void initUi() {
        recyclerMsgList.setLayoutManager(new LinearLayoutManager(this));
        recyclerMsgList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new MessageShowAdapter(mContext, msgbeens, R.layout.item_message, this);

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down restarts from page 1. isOver is reset when that page's reply
                // arrives, not here.
                pageNo = 1;
                getData();
            }
        });
        recyclerMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list is at its bottom.
                // onScrolled fires many times during a fling, so the isLoading guard stops pageNo
                // from advancing several pages at once.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) {
                        return;
                    }
                    isLoading = true;
                    pageNo++;
                    getData();
                }
            }
        });


        recyclerMsgList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets one delete item on its right side, 70dp wide.
                SwipeMenuItem swipeRightMenuItem = new SwipeMenuItem(mContext);
                swipeRightMenuItem.setText(R.string.s_delete);
                swipeRightMenuItem.setBackground(R.color.red);
                swipeRightMenuItem.setWidth(ScreenUtil.dip2px(mContext, 70));
                swipeRightMenuItem.setHeight(200);
                swipeRightMenuItem.setTextColorResource(R.color.white);
                swipeRightMenuItem.setTextSize(15);
                rightMenu.addMenuItem(swipeRightMenuItem);
            }
        });

        recyclerMsgList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的位置。
                // Relies on the adapter showing msgbeens in the same order, so that the adapter
                // position is also the list index.
                String messageId = msgbeens.get(adapterPosition).getId();
                delMessage(messageId);
            }
        });


        recyclerMsgList.setAdapter(adapter);
    }

    /**
     * The reply comes back in OnSuccess as a GsonSimpleBean whose path contains delMessage, and
     * that branch reloads page 1.
     */
    private void delMessage(String messageId) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        RetrofitUtils.getInstance().delMessage(application.getUid(), messageId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void getData() {
        // Without a network nothing is sent. The loading and refreshing flags are still reset as a
        // reply would reset them, and the empty view is shown if nothing is listed.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            isLoading = false;
            swipeList.setRefreshing(false);
            if (msgbeens == null || msgbeens.size() == 0)
                flContener.setVisibility(View.VISIBLE);
            return;
        }
        // The body nests the page object inside the outer object next to userId. For example, the
        // second scroll load sends userId and a page object with pageSize 20 and pageNo 2.
        Map<String, Object> map = new HashMap<>();
        String uid = MyApplication.newInstance().getUid();
        map.put("userId", uid);
        Map<String, Object> filed = new HashMap<>();
        // This 20 must match the threshold in OnSuccess that marks the last page.
        filed.put("pageSize", 20);
        filed.put("pageNo", pageNo);
        map.put("page", RetrofitUtils.getJson(filed));
        RetrofitUtils.getInstance().getMessageList(RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(map).toString()))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The event is posted on every back press, whether or not the screen was opened from a
        // notification.
        EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
        // When the screen was opened from a notification, back starts MainActivity in a new task
        // that clears the existing one, instead of only finishing.
        if (getIntent().getBooleanExtra("isFromNotification", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object obj) {
        // Any successful reply ends the refresh spinner and hides the empty view, including
        // replies to delete and read-status requests.
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (obj instanceof GsonMsgBean) {
            GsonMsgBean msg = (GsonMsgBean) obj;
            isLoading = false;

            int total = msg.getResultData().getTotal();
            ArrayList<MessageBean> list = (ArrayList<MessageBean>) msg.getResultData().getList();
            // Example: after pages 1 and 2 are loaded (40 items), a refresh sets pageNo to 1. This
            // reply then clears the 40 items and resets isOver before the new page is added.
            if (pageNo == 1) {
                msgbeens.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                //刷新消息数量
                EventBus.getDefault().post("shuliang");
                msgbeens.addAll(list);
                // A short page is the last one. With 45 messages, pages 1 and 2 bring 20 each and
                // page 3 brings 5, which sets isOver; an empty page sets it too.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;

            }
            adapter.notifyDataSetChanged();
            // The server is asked to mark messages as read only when the reply reports a nonzero
            // total.
            if (total > 0)
                RetrofitUtils.getInstance().updateMessageReadStatus(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            // The stored counter under total_msg is reset to 0 after each message-list reply;
            // commit writes it synchronously.
            SharedPreferences msgNum = getSharedPreferences("total_msg", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = msgNum.edit();
            edit.putInt("total_msg", 0);
            edit.commit();

        } else if (obj instanceof GsonUserBean) {
            GsonUserBean userBean = (GsonUserBean) obj;
            application.setUserInfo(userBean.getResultData());
        } else if (obj instanceof GsonSimpleBean) {
            // Several requests answer with GsonSimpleBean, so the URL path decides what happens.
            // Delete replies show the server's text and reload page 1, and other simple replies
            // post the "shuliang" event.
            String path = url.url().getPath();
            if (path.contains("delMessage")) {
                GsonSimpleBean bean = (GsonSimpleBean) obj;
                String replyMsg = bean.getReplyMsg();
                ToastUtil.showToast(mContext, replyMsg);
                pageNo = 1;
                getData();
            } else {
                EventBus.getDefault().post("shuliang");
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        // After the base handling, both flags are cleared so that a later scroll or refresh can
        // send a request again.
        super.OnFailed(code, msg);
        isLoading = false;
        swipeList.setRefreshing(false);
        if (msgbeens == null || msgbeens.size() == 0)
            flContener.setVisibility(View.VISIBLE);
    }

    /**
     * 按消息类型处理：1、2、3 同意加入机构的申请，201 打开发送者主页，202、203、204 打开作品详情。
     */

    @Override
    public void isSubmite(MessageBean messageBean) {
        // bizType is compared as a string, and types not listed here do nothing. For types 1 to 3,
        // the agreement request carries the message id and bizId, and its reply goes through
        // OnSuccess.
        if (messageBean == null)
            return;
        String record = messageBean.getBizType();
        if ("1".equals(record)) {
            RetrofitUtils.getInstance().joinBranchAgree(application.getUid(), messageBean.getId(), messageBean.getBizId()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else if ("2".equals(record)) {
            RetrofitUtils.getInstance().branchAddStudentAgree(application.getUid(), messageBean.getId(), messageBean.getBizId()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else if ("3".equals(record)) {
            RetrofitUtils.getInstance().branchAddTeacherAgree(application.getUid(), messageBean.getId(), messageBean.getBizId()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else if ("201".equals(record)) {
            Intent intent = new Intent(mContext, OtherMainActivity.class);
            intent.putExtra("uid", messageBean.getSendBy());
            mContext.startActivity(intent);
        } else if ("202".equals(record) || "204".equals(record) || "203".equals(record)) {
            // Work messages carry the work id in bizId2; if it is empty, no page is opened.
            String bizId2 = messageBean.getBizId2();
            if (TextUtils.isEmpty(bizId2))
                return;
            Intent intent = new Intent(mContext, WorksDetailActivity.class);
            intent.putExtra("workId", bizId2);
            mContext.startActivity(intent);
        }
    }

    @OnClick(R.id.btn_send)
    public void onflashClicked() {
        // Does the same as pull-to-refresh: reloads from page 1.
        pageNo = 1;
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup lives in onCreate$original. This call goes through the timing wrapper, which runs
        // it and logs how long it took.
        NewMessageActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
