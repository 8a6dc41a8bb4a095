/*
 * Shows another user's profile: a header with avatar, counts and a follow button sits above a
 * paged list of that user's works. onCreate$original inflates the layout and wires listeners once,
 * while onResume rereads the intent extras and requests both the profile and the first page every
 * time the screen resumes. Each network reply comes back through OnSuccess, which branches on the
 * bean type to fill the header, append works, or close the screen after an add. The page number,
 * the isOver flag and dataList are shared between pull-to-refresh, load-more and that reply
 * handler.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.OtherInforFragment;
import com.melveren.cloudpiano.fragment.OtherWorkFragment;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class OtherMainActivity extends BaseActivity {

    /**
     * Nickname from the last profile reply, shown in the toolbar once the header has scrolled
     * mostly out of view.
     */
    private String title;
    /**
     * Label prefixes; the values from the reply are appended to them.
     */
    private String head_daren = "  达人值：";
    private String head_age = "年龄:  ";

    /**
     * Id of the user being viewed, read from the "uid" extra on every resume and sent with each
     * profile, works, follow and add request.
     */
    private String id;
    /**
     * 为2时添加学生，否则添加老师
     */
    private int type;
    com.melveren.cloudpiano.view.CircleImageView ivUserTX;
    TextView name;
    TextView age;
    TextView city;
    TextView darenzhi;
    TextView tv_signature;
    private CircleWorksAdapter mAdapter;
    ListView lv_zuoping;
    /**
     * Passed to the adapter at setup; it is cleared and appended in place and then the adapter is
     * notified, so the list object itself is never replaced.
     */
    private List<WorksBean> dataList = new ArrayList<>();
    /**
     * One-based page number for the works request; 1 means the reply replaces the list instead of
     * extending it.
     */
    private int page;
    View title_bg;
    SwipeRefreshLayout swipe_content;
    private Button add_btn;
    Button btnGuanzhu;
    TextView tvFensi;
    TextView tvGuanzhu;
    TextView tvZuopin;
    TextView tvSex;
    /**
     * 为2时由老师添加学生，否则由机构添加学生
     */
    private int isMe;
    /**
     * 是否显示添加按钮
     */
    private boolean add;
    /**
     * 添加按钮上的文字
     */
    private String btn_text;
    /**
     * Muted colour taken from the downloaded avatar; the scroll listener uses it for the toolbar
     * background, and while it is null a fixed gray is used.
     */
    private Palette.Swatch swatch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    /**
     * setContentView has to come before ButterKnife.bind and initUI, because both look views up in
     * the inflated layout.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_main);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume, which runs next, read the extras from the latest
        // launch instead of the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read here rather than in onCreate so that a relaunch delivered through
        // onNewIntent takes effect; type and isme default to -1 when missing.
        type = getIntent().getIntExtra("type", -1);
        isMe = getIntent().getIntExtra("isme", -1);
        id = getIntent().getStringExtra("uid");//获取id
        // The follow button is hidden when the viewed user is the logged-in user.
        if (id.equals(application.userId)) {
            btnGuanzhu.setVisibility(View.GONE);
        }
        add = getIntent().getBooleanExtra("add_btn", false);
        if (add) {
            add_btn.setVisibility(View.VISIBLE);
            btn_text = getIntent().getStringExtra("btn_text");
            // The button shows the passed text only when it equals the out_class string; any other
            // text falls back to the sure_add label.
            if (getString(R.string.out_class).equals(btn_text)) {
                add_btn.setText(btn_text);
            } else {
                add_btn.setText(R.string.sure_add);
            }
        }
        // Resetting to the first page makes the works reply clear the list, so data from a
        // previous visit is not duplicated.
        page = 1;
        initZPData();
        getUserInfo();
    }

    public void getUserInfo() {
        // Sends the viewer's id and the viewed id, with this activity passed to the callback
        // policy; the GsonUserBean branch of OnSuccess fills the header.
        RetrofitUtils.getInstance().getVInfo(application.userId, id).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onEvent(String event) {
        if ("点赞".equals(event)) {
            getUserInfo();
            page = 1;
            initZPData();
        }
    }

    private void initUI() {

        // The header is inflated with no parent because it is handed to the list as a header view
        // rather than placed in the layout.
        final View headView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_other_main_head, null);

        //头部view
        btnGuanzhu = (Button) headView.findViewById(R.id.btn_guanzhu);
        tvZuopin = (TextView) headView.findViewById(R.id.tv_zuopin);
        tvGuanzhu = (TextView) headView.findViewById(R.id.tv_guanzhu);
        tvFensi = (TextView) headView.findViewById(R.id.tv_fensi);
        tvSex = (TextView) headView.findViewById(R.id.tv_sex);

        btnGuanzhu.setOnClickListener(this);
        headView.findViewById(R.id.ll_guanzhu).setOnClickListener(this);
        headView.findViewById(R.id.ll_fensi).setOnClickListener(this);

        add_btn = (Button) findViewById(R.id.add_btn);
        title_bg = (View) headView.findViewById(R.id.title_bg);
        ivUserTX = (CircleImageView) headView.findViewById(R.id.ivUserTX);
        tv_signature = (TextView) headView.findViewById(R.id.tv_signature);
        age = (TextView) headView.findViewById(R.id.age);

        city = (TextView) headView.findViewById(R.id.location);
        darenzhi = (TextView) headView.findViewById(R.id.darenzhi);

        name = (TextView) headView.findViewById(R.id.ivNiCheng);
        lv_zuoping = (ListView) findViewById(R.id.lv_essence);
        swipe_content = (SwipeRefreshLayout) findViewById(R.id.swipe_content);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 达人值说明页面
        darenzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherMainActivity.this, HtmlActivity.class);
                intent.putExtra("remarks", NetConstant.baseUrl + "static/daren.html");
                intent.putExtra("title", "达人值说明");
                startActivity(intent);
            }
        });

        mAdapter = new CircleWorksAdapter(OtherMainActivity.this, dataList);
        mAdapter.ismine = true;
        // The header is added before setAdapter, which older ListView versions require, and it
        // becomes list position 0, which the scroll listener relies on.
        lv_zuoping.addHeaderView(headView);
        lv_zuoping.setAdapter(mAdapter);

        // 刷新事件
        swipe_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Being offline only triggers a toast; the refresh request is still sent.
                if (!NetHelper.isNetWorkAvailable(OtherMainActivity.this)) {
                    ToastUtil.showNoNetToast(OtherMainActivity.this);
                }
                page = 1;
                initZPData();
            }
        });

        // 重写回调方法getMore()
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // isOver is set by the works reply when a page comes back short, so no further
                // pages are requested after the last one.
                if (isOver) {//判断是否全部加载完
                    return;
                }
                page++;
                initZPData();
            }
        });


        add_btn.setOnClickListener(this);
        lv_zuoping.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only while the header is the first visible item; once it scrolls fully past, the
                // toolbar keeps whatever state it was last given.
                if (firstVisibleItem == 0) {
                    // The header's top is negative once it scrolls up; for example a top of -100
                    // passes the -80 threshold, so the title is shown and the toolbar is filled.
                    if (headView.getTop() < -80) {
                        toolbarTitle.setText("" + title);
                        if (swatch != null) {
                            rlTop.setBackgroundColor(swatch.getRgb());
                        } else {
                            rlTop.setBackgroundResource(R.color.gray_3b);
                        }
                    } else {
                        toolbarTitle.setText("");
                        rlTop.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The follow button, the two list links and the add button all register this activity as
        // their listener.
        switch (v.getId()) {
            case R.id.btn_guanzhu://+关注
                onBtnGuanzhuClicked();
                break;
            case R.id.ll_guanzhu://关注列表
                onGuanzhuClicked();
                break;
            case R.id.ll_fensi://粉丝列表
                onfensiClicked();
                break;
            case R.id.add_btn:
                // Offline only produces a toast; the progress dialog and the request still go
                // ahead.
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                }
                showProgressDialog(getString(R.string.plase_waiting));
                // type 2 adds the viewed user as a student, with isme choosing a teacher or a
                // branch request; any other type adds them as a teacher. A GsonSimpleBean reply
                // then closes the screen.
                if (type == 2) {//添加学生
                    if (isMe == 2) {//老师添加学生
                        RetrofitUtils.getInstance().teacherAddStudent(application.getUid(), application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                    } else {
                        RetrofitUtils.getInstance().branchAddStudent(application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                    }
                } else {//添加老师
                    RetrofitUtils.getInstance().branchAddTeacher(application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                }

                break;
        }
    }

    private void initDatas() {
        final String[] titles = new String[]{getResources().getString(R.string.other_profile), getResources().getString(R.string.other_work)};
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        Bundle workbundle = new Bundle();

        OtherInforFragment otherInforFragment = new OtherInforFragment();
        bundle.putString("uid", id);
        otherInforFragment.setArguments(bundle);

        OtherWorkFragment workFragment = new OtherWorkFragment();
        workbundle.putString("uid", id);
        workFragment.setArguments(workbundle);
        fragmentList.add(otherInforFragment);

        fragmentList.add(workFragment);
        TabsFragmentAdapter mAdapter = new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragmentList);
    }

    /**
     * 请求网络数据
     */
    private void initZPData() {

        // The request below is sent even when offline; the toast is the only effect.
        if (!NetHelper.isNetWorkAvailable(this)) {
            int size = 0;
            if (dataList != null) {
                size = dataList.size();
            }
            ToastUtil.showNoNetToast(this);

        }

        Map<String, Object> pages = new HashMap<>();

        pages.put("pageNo", page);
        // Page size 20 must match the threshold in OnSuccess, where a shorter page marks the list
        // as finished.
        pages.put("pageSize", 20);

        Map<String, Object> params = new HashMap<>();

        // The paging map is nested as the JSON produced by getJson, and the whole params map then
        // becomes the JSON request body.
        params.put("page", RetrofitUtils.getJson(pages));//封装分页信息
        params.put("userId", id);//封装用户ID

        RetrofitUtils.getInstance().getMyWorksList(
                RetrofitUtils.getJsonRequestBody(params)
        ).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        // A simple bean here answers one of the add requests: success is confirmed, a "shuliang"
        // event is posted on the default bus, and the screen closes.
        if (o instanceof GsonSimpleBean) {
            Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("shuliang");
            finish();
        } else if (o instanceof GsonUserBean) {
            final UserInfoData resultData = ((GsonUserBean) o).getResultData();
            // An empty age is shown as "保密" rather than left blank.
            age.setText(head_age + (TextUtils.isEmpty(resultData.getAge()) ? "保密" : resultData.getAge()));
            name.setText(resultData.getNiceng());
            title = resultData.getNiceng();
            tvFensi.setText(resultData.getFansNum());
            tvGuanzhu.setText(resultData.getAttrNum());
            tvZuopin.setText(resultData.getWorksNum());
            String city = resultData.getCity();
            try {
                // Keeps only the last dash-separated part, so "A-B-C" shows as "C". A null city
                // throws inside the try, is ignored, and then shows as "未知".
                String[] split = city.split("[-]");
                if (split.length > 0) {
                    city = split[split.length - 1];
                }
            } catch (Exception e) {

            }
            this.city.setText("  " + (TextUtils.isEmpty(city) ? "未知" : city));
            tv_signature.setText(TextUtils.isEmpty(resultData.getSignature()) ? "暂无个性签名" : resultData.getSignature());
            darenzhi.setText(head_daren + resultData.getHeatAmount());
            // Sex "0" shows as man and "1" as woman; any other value, null included, shows "未知".
            if ("0".equals(resultData.getSex())) {
                tvSex.setText("性别：" + getString(R.string.man));
            } else if ("1".equals(resultData.getSex())) {
                tvSex.setText("性别：" + getString(R.string.woman));
            } else {
                tvSex.setText("未知");
            }
            // onBtnGuanzhuClicked reads this exact text back to decide whether to follow or
            // unfollow.
            btnGuanzhu.setText("1".equals(resultData.getIsAttr()) ? "已关注" : "+关注");
            // With no avatar URL, a blurred copy of the login_bg drawable becomes the header
            // background, and the avatar and swatch are left unchanged.
            if (TextUtils.isEmpty(resultData.getHeadpic())) {
                title_bg.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, BitmapFactory.decodeResource(getResources(), R.drawable.login_bg))));
            } else {
                RetrofitUtils.getInstance().downloadLatestFeature(resultData.getHeadpic()).enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // An unsuccessful HTTP reply is ignored here, and so is a network failure
                        // in onFailure below, leaving the header without the downloaded image.
                        if (response.isSuccessful()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            ivUserTX.setImageBitmap(bitmap);
                            title_bg.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, bitmap)));

                            // The muted swatch may be null if the palette finds none, in which
                            // case the scroll listener falls back to gray.
                            Palette generate = Palette.from(bitmap).generate();
                            swatch = generate.getMutedSwatch();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        } else if (o instanceof GsonWorkListBean) {
            // Stops the pull-to-refresh spinner, whether this reply came from a refresh, a resume
            // or load-more.
            swipe_content.setRefreshing(false);
            List<WorksBean> resultData = ((GsonWorkListBean) o).getResultData().getList();
            // Page 1 replaces the list and re-enables loading more. A reply of 20 items leaves
            // isOver false, while 7 items or none set it true.
            if (page == 1) {
                dataList.clear();
                isOver = false;
            }
            if (resultData.size() == 0 || resultData.size() < 20) {
                isOver = true;
            }
            if (resultData.size() > 0) {
                // The heat label is overwritten with the first work's heat amount whenever the
                // page has any items.
                darenzhi.setText(head_daren + resultData.get(0).getHeatAmount());
            }
            dataList.addAll(resultData);
            mAdapter.notifyDataSetChanged();

            // The empty-state panel appears only when the combined list is empty, not when a later
            // page alone is empty.
            if (dataList.size() == 0) {
                tvNomsg.setText("暂无作品");
                rlNomsg.setVisibility(View.VISIBLE);
            }else {
                rlNomsg.setVisibility(View.INVISIBLE);
            }
        }
        // The root view is made visible after any reply, and both failure handlers below do the
        // same, so the screen appears whether or not the requests succeed.
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnOtherException(int errorType, String error) {
        super.OnOtherException(errorType, error);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }
    /**
     * Set when a works page returns fewer than 20 items; cleared only when page 1 is loaded again.
     */
    private boolean isOver;

    /**
     * Bound by the generated binding to btn_send; it shows a progress dialog and reloads the first
     * page.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        showProgressDialog();
        page = 1;
        initZPData();
    }

    /**
     * Guards against sending a second follow or unfollow request while one is in flight; both
     * callbacks clear it, on success and on failure.
     */
    boolean isClick = false;

    /**
     * 关注/取消关注
     */
    public void onBtnGuanzhuClicked() {
        // A visitor who is not logged in is sent to the login screen, and no request is made.
        if (!application.isLogin()) {
            startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        if (isClick) {
            return;
        }
        isClick = true;
        // The current button text chooses the call: "已关注" means the user is already followed, so
        // tapping unfollows.
        if ("已关注".equals(btnGuanzhu.getText())) {
            RetrofitUtils.getInstance().cancelAttr(application.userId, id).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    GsonSimpleBean body = response.body();
                    // The UI changes only when the reply code is "0"; any other code leaves the
                    // button and the count as they were.
                    if (body != null && "0".equals(body.getReplyCode())) {
                        btnGuanzhu.setText("+关注");
                        String fansCount = tvFensi.getText().toString();
                        if (TextUtils.isEmpty(fansCount)) {
                            // An empty fan count is treated as 1, so the decrement shows 0.
                            fansCount = "1";
                        }
                        tvFensi.setText(Integer.valueOf(fansCount) - 1 + "");
                    }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        } else {
            RetrofitUtils.getInstance().attr(application.userId, id).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    GsonSimpleBean body = response.body();
                    if (body != null){
                        if ("0".equals(body.getReplyCode())) {
                            btnGuanzhu.setText("已关注");
                            String fansCount = tvFensi.getText().toString();
                            if (TextUtils.isEmpty(fansCount)) {
                                // An empty fan count is treated as 0, so the increment shows 1.
                                fansCount = "0";
                            }
                            tvFensi.setText(Integer.valueOf(fansCount) + 1 + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        }
    }

    /**
     * 跳转到关注页面
     */
    public void onGuanzhuClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", 1);
        bundle.putString("id", id);
        // Opens GuanZhuActivity with tag 1 and the viewed id; the fans link further down passes
        // the same values plus position 1.
        openActivity(GuanZhuActivity.class, bundle);
    }

    /**
     * 跳转到粉丝页面
     */
    public void onfensiClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        bundle.putInt("tag", 1);
        bundle.putString("id", id);
        openActivity(GuanZhuActivity.class, bundle);
    }

    // 经插桩代理调用onCreate$original并记录耗时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI runs inside this call, so the header views exist before onResume reads the extras
        // and uses btnGuanzhu and add_btn.
        OtherMainActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
