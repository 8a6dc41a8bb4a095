/*
 * Builds the music-class home screen: a RecyclerView of open classes whose header holds two
 * student-work tiles, practice-time figures, a bind-piano button and several entry tiles.
 * onCreateView inflates the list and header on first use, binds rlJiti, and calls initView, which
 * wires clicks, sizes the tiles and attaches the adapter. onResume calls getDate when online, and
 * the reply reaches OnSuccess. OnSuccess branches on the response type and stores lock, isbind and
 * grantList, which onClick later reads to choose screens and build extras.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.activity.JitiClassActivity;
import com.melveren.cloudpiano.activity.LianQinActivity;
import com.melveren.cloudpiano.activity.MasterListActivity;
import com.melveren.cloudpiano.activity.PlayPianoClassActivity;
import com.melveren.cloudpiano.activity.PublicClassActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonYSKTBean;
import com.melveren.cloudpiano.bean.MusicMasterClass;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.dialog.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Uses context, application, netHelper and mcallpolicy without declaring them, so they are
 * inherited from BaseFragment.
 */
public class MusicClassFragment extends BaseFragment {


    /**
     * Filled by ButterKnife from headView rather than by findViewById, so the bind call must run
     * before initView reads it for sizing.
     */
    @BindView(R.id.rl_jiti)
    RelativeLayout rlJiti;
    Unbinder unbinder;
    private View headView;
    private ImageView iv_stu1, iv_stu2, iv_stu3, iv_stubg1, iv_stubg2;
    private CircleImageView iv_head1, iv_head2;
    private TextView tv_child1, tv_msg1, tv_child2, tv_msg2;//大师课子标题
    private TextView btn_bind_piano;
    List<Object> images = new ArrayList<>();
    private TextView ljxx, brlq, bzlq;
    private String TAG = getClass().getSimpleName();
    private View rl_men_stu;
    private PublicClassAdapter adapter;
    /**
     * isbind and lock are compared with "1" and passed on unchanged; both stay null until the
     * first GsonYSKTBean reply arrives.
     */
    private String isbind;
    private String lock;
    /**
     * The same list instance is given to the adapter's constructor in initView; the 4 is only an
     * initial capacity, not a size limit.
     */
    private List<OpenClassBean> openClassList = new ArrayList<>(4);//指定长度
    private WrapRecyclerView rootView;
    private List<GrantListBean> grantList;
    private List<MusicMasterClass> masterClasses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the list and header are inflated once and
        // reused when the fragment view is created again.
        if (rootView == null) {
            rootView = (WrapRecyclerView) inflater.inflate(R.layout.recycle_list, container, false);
            // The header is inflated without a parent because addHeaderView in initView attaches
            // it to the list.
            headView = inflater.inflate(R.layout.fragment_music_class, null);
        }
        // Binding has to come before initView, which sizes rlJiti; onDestroyView undoes each bind
        // with unbind.
        unbinder = ButterKnife.bind(this,headView);
        initView(headView);
        images.add(R.mipmap.banner_pianoclass);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the stats and bind state after returning from the
        // bind or login screens; when offline, nothing is requested and the old values stay.
        if (netHelper.isNetWorkAvailable()) {
            getDate();
        }
    }

    private void initView(View headView) {
        iv_stu1 = (ImageView) headView.findViewById(R.id.iv_stu1);
        iv_stu2 = (ImageView) headView.findViewById(R.id.iv_stu2);
        iv_stubg1 = (ImageView) headView.findViewById(R.id.iv_stubg1);
        iv_stubg2 = (ImageView) headView.findViewById(R.id.iv_stubg2);

        iv_stu3 = (ImageView) headView.findViewById(R.id.iv_stu3);
        ljxx = (TextView) headView.findViewById(R.id.ljxx);
        brlq = (TextView) headView.findViewById(R.id.brlq);
        bzlq = (TextView) headView.findViewById(R.id.bzlq);
        iv_head1 = (CircleImageView) headView.findViewById(R.id.iv_head1);
        iv_head2 = (CircleImageView) headView.findViewById(R.id.iv_head2);
        tv_child1 = (TextView) headView.findViewById(R.id.tv_child1);
        tv_child2 = (TextView) headView.findViewById(R.id.tv_child2);
        tv_msg1 = (TextView) headView.findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) headView.findViewById(R.id.tv_msg2);

        rl_men_stu = headView.findViewById(R.id.rl_men_stu);

        iv_stu1.setOnClickListener(this);
        iv_stu2.setOnClickListener(this);
        iv_stu3.setOnClickListener(this);

        rl_men_stu.setOnClickListener(this);
        headView.findViewById(R.id.ll_public).setOnClickListener(this);
        headView.findViewById(R.id.ll_dashi).setOnClickListener(this);
        btn_bind_piano = headView.findViewById(R.id.btn_bind_piano);
        btn_bind_piano.setOnClickListener(this);
        headView.findViewById(R.id.rl_play_time).setOnClickListener(this);


        // The adapter is built over openClassList, so clearing and refilling that same list
        // followed by notifyDataSetChanged updates the rows.
        rootView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PublicClassAdapter(context, openClassList, R.layout.item_public_class);
        rootView.setAdapter(adapter);
        rootView.addHeaderView(headView);

        // Each tile takes half the screen width after a 5dp gap, with height at 100/178 of width.
        // Example: a 1080 px screen with dip2px giving 15 px yields w = 1065/2 = 532 and h =
        // 53200/178 = 298, using integer division.
        int width = ScreenUtil.getScreenWidth(context);
        int w = (width - ScreenUtil.dip2px(context, 5)) / 2;
        int h = w * 100 / 178;
        ScreenUtil.setWH(iv_stu1, w, h);
        ScreenUtil.setWH(iv_stu2, w, h);
        ScreenUtil.setWH(iv_stubg1, w, h);
        ScreenUtil.setWH(iv_stubg2, w, h);

        ScreenUtil.setWH(iv_stu3, w, h);
        // Full-width rows use a 139:360 height ratio, so 1080 px wide gives 1080*139/360 = 417 px
        // high.
        ScreenUtil.setWH(rl_men_stu, width, width * 139 / 360);
        ScreenUtil.setWH(rlJiti, width, width * 139 / 360);

    }

    /*
     *收到退出课堂的Event时清除老师状态
     */
    @Override
    public void onEvent(BusEvent busEvent) {
        // Only the OUT_CLASS message clears the teacher flag; any other BusEvent is ignored.
        if (EventConstat.OUT_CLASS.equals(busEvent.getMsg())) {
            application.setHasTeacher(false);
        }
    }

    /**
     * EventBus delivers posted String events here by parameter type; only "bind" builds the dialog
     * from dialog_text, and other strings do nothing.
     */
    public void onEvent(String msg) {
        if ("bind".equals(msg)) {
            DialogUtils dialogUtils = new DialogUtils(context);
            final AlertDialog dialog = dialogUtils.initDialog(R.layout.dialog_text);
            dialogUtils.getView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm opens HtmlActivity on static/index.html under NetConstant.baseUrl
                    // with a page title, then dismisses the dialog.
                    Intent intent1 = new Intent(context, HtmlActivity.class);
                    intent1.putExtra("remarks",NetConstant.baseUrl+"static/index.html");
                    intent1.putExtra("title","产品使用说明");
                    startActivity(intent1);
                    dialog.dismiss();
                }
            });
            dialogUtils.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 dialog.dismiss();
                }
            });
        }
    }


    /**
     * application is re-fetched if it is null. Without mcallpolicy the method returns before any
     * request. Otherwise it posts the uid and "1", and the callback routes the reply to OnSuccess
     * or OnFailed.
     */
    public void getDate() {
        if (application == null) {
            application = MyApplication.newInstance();
        }
        if (mcallpolicy == null)
            return;
        RetrofitUtils.getInstance().postMusicClass(application.getUid(), "1")
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        // The branch is chosen by the response class, so one callback serves several request
        // kinds.
        if (response instanceof GsonOpenClassBean) {
            GsonOpenClassBean gsonOpenClassBean = (GsonOpenClassBean) response;
            GsonOpenClassBean.ResultDataBean resultData = gsonOpenClassBean.getResultData();
            // The list is cleared and refilled in place so that the instance the adapter holds
            // sees the new rows.
            openClassList.clear();
            List<OpenClassBean> bean = resultData.getList();
            openClassList.addAll(bean);
            adapter.notifyDataSetChanged();
        } else if (response instanceof GsonYSKTBean) {
            GsonYSKTBean gsonYSKTBean = (GsonYSKTBean) response;
            GsonYSKTBean.ResultDataBean resultData = gsonYSKTBean.getResultData();
            lock = resultData.getGrantLock();
            // A lock of "1" shows the overlays on both work tiles, and onClick then ignores taps
            // on those tiles. Any other value, null included, hides the overlays.
            if (!"1".equals(lock)) {
                iv_stubg1.setVisibility(View.INVISIBLE);
                iv_stubg2.setVisibility(View.INVISIBLE);
            } else {
                iv_stubg1.setVisibility(View.VISIBLE);
                iv_stubg2.setVisibility(View.VISIBLE);
            }

            // Learn and week times are divided by 60 and shown with one decimal, so 150 gives
            // "2.5"; current time is shown as a whole number. A value that is not an integer
            // string makes Integer.valueOf throw NumberFormatException.
            ljxx.setText(String.format("%.1f", Integer.valueOf(resultData.getLearnTime()) / 60f));
            brlq.setText(String.format("%.0f", Integer.valueOf(resultData.getCurrentTime()) / 1f));
            bzlq.setText(String.format("%.1f", Integer.valueOf(resultData.getWeekTime()) / 60f));

            masterClasses = resultData.getClassList();

            // The field is replaced by the server's list and passed to the adapter through
            // bindData, so later clear/addAll calls work on this new list.
            openClassList = resultData.getOpenClassList();
            grantList = resultData.getGrantList();
            setDashi();
            adapter.bindData(openClassList);

            isbind = resultData.getIsBind();
            // "1" selects the has_bind string, and any other value, null included, selects
            // no_bind; both are rendered as HTML.
            if ("1".equals(isbind)) {
                btn_bind_piano.setText(Html.fromHtml(getString(R.string.has_bind)));
            } else {
                btn_bind_piano.setText(Html.fromHtml(getString(R.string.no_bind)));
            }

        } else if (response instanceof GsonSimpleBean) {
            // Besides the toast, MAIN_UI_PIANO_ED is posted on the default EventBus so other
            // subscribers can react to the new binding.
            ToastUtil.showToast(context, "绑定成功");
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
        }
    }

    @Override
    public void OnFailed(int code, String desc) {
        super.OnFailed(code, desc);
    }

    /**
     * Entry 0 of grantList fills tile 1 and entry 1 fills tile 2. With fewer entries, or a null
     * list, the tiles that are not filled keep whatever they showed before.
     */
    private void setDashi() {
        if (grantList != null && grantList.size() > 0) {
            GrantListBean grantListBean = grantList.get(0);
            ImageLoader.getInstance().displayImage(grantListBean.getVideoCover(), iv_stu1, ImageLoadoptions.getfangOptions());
            ImageLoader.getInstance().displayImage(grantListBean.getHeadpic(), iv_head1, ImageLoadoptions.getfangOptions());
            tv_child1.setText(grantListBean.getNiceng());
            tv_msg1.setText(grantListBean.getTitle());
        }
        if (grantList != null && grantList.size() > 1) {
            GrantListBean grantListBean = grantList.get(1);
            ImageLoader.getInstance().displayImage(grantListBean.getVideoCover(), iv_stu2, ImageLoadoptions.getfangOptions());
            ImageLoader.getInstance().displayImage(grantListBean.getHeadpic(), iv_head2, ImageLoadoptions.getfangOptions());
            tv_child2.setText(grantListBean.getNiceng());
            tv_msg2.setText(grantListBean.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on each click, and only the cases that start a screen with
        // extras put anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.rl_men_stu:
                Intent intent = new Intent(context, PlayPianoClassActivity.class);
                // The fixed classId "99" is what PlayPianoClassActivity receives from this tile.
                intent.putExtra("classId", "99");
                context.startActivity(intent);
                break;

            case R.id.btn_bind_piano:
                // A non-empty uid counts as logged in, and the bind screen then gets the current
                // isbind. Otherwise the login screen opens.
                if (!TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                    bundle.putString("isbind", isbind);
                    openActivity(BindPianoAcitivity.class, bundle);
                } else {
                    openActivity(CodeLoginActivity.class);
                }
                break;

            case R.id.ll_public:
                bundle.putString("tag", "1");
                openActivity(PublicClassActivity.class, bundle);
                break;
            case R.id.ll_dashi: //大师课
                // lock is passed as is and may be null if no reply has arrived yet.
                bundle.putString("lock", lock);
                openActivity(MasterListActivity.class,bundle);
                break;
            case R.id.iv_stu1:
                // The work detail opens only when the first grant exists and lock is not "1"; in
                // every other case the tap does nothing.
                if (grantList != null && grantList.size() > 0) {
                    if (!"1".equals(lock)){
                        bundle.putString("workId", grantList.get(0).getId());
                        openActivity(WorksDetailActivity.class, bundle);
                    }

                }
                break;
            case R.id.iv_stu2:
                if (grantList != null && grantList.size() > 1) {
                    if (!"1".equals(lock)){
                        bundle.putString("workId", grantList.get(1).getId());
                        openActivity(WorksDetailActivity.class, bundle);
                    }
                }
                break;
            // This tile has no destination and only shows a toast.
            case R.id.iv_stu3:
                ToastUtil.showToast(context, "敬请期待！");
                break;
            case R.id.rl_play_time:
                if (!TextUtils.isEmpty(MyApplication.newInstance().getUid()))
                    openActivity(LianQinActivity.class);
                else
                    openActivity(CodeLoginActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding for rlJiti. Since rootView is reused, the next
        // onCreateView binds again, pairing one bind with each unbind.
        unbinder.unbind();
    }

    /**
     * ButterKnife sends rl_jiti clicks here through MusicClassFragment_ViewBinding, not through
     * onClick(View).
     */
    @OnClick(R.id.rl_jiti)
    public void onViewClicked() {
        Intent intent = new Intent(context,JitiClassActivity.class);
        context.startActivity(intent);
    }

}
