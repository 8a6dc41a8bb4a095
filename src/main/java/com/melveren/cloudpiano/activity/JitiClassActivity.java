/*
 * Shows one group piano course: header details, an HTML description and a catalog list, switched
 * by a radio group. onCreate$original binds the annotated views and sets up the adapter. Every
 * onResume calls getData, which enqueues two requests for the same id. Both answers arrive in
 * OnSuccess and are told apart by result type. The catalog bean rebuilds a flattened list for the
 * adapter. The info bean fills the header and the web view. Failures are left to BaseActivity.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.JitiListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GetLibraryCatalogSonsBean;
import com.melveren.cloudpiano.bean.GsonGetLibraryCatalogBean;
import com.melveren.cloudpiano.bean.GsonGetLibraryInfo;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class JitiClassActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_piano_class)
    ImageView ivPianoClass;
    @BindView(R.id.tv_teach_name)
    TextView tvTeachName;
    @BindView(R.id.tv_teacher_msg)
    TextView tvTeacherMsg;
    @BindView(R.id.tv_course_brief)
    TextView tvCourseBrief;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.list_class)
    ListView listClass;
    @BindView(R.id.rl_list)
    View rlList;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * This fixed catalog id is sent with both requests.
     */
    private String id = "11111111";
    /**
     * The same list instance is reused on every refresh and cleared when each catalog response
     * arrives.
     */
    private List<GetLibraryCatalogSonsBean> musicClassList = new ArrayList<>();
    private JitiListAdapter adapter;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiti);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data loads on every resume, including the first one after creation, so returning to the
        // screen refetches it.
        getData();
    }

    //初始化
    public void initView() {
        toolbarTitle.setText("钢琴智慧素养集体课");
        radioGroup.setOnCheckedChangeListener(this);
        adapter = new JitiListAdapter(mContext);
        listClass.setAdapter(adapter);
    }

    public void getData() {
        // When offline, the method shows a toast, closes any progress dialog and sends no request.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            return;
        }

        //获取数据
        RetrofitUtils.getInstance().getLibraryCatalog(id)
                .enqueue(mcallpolicy.getCallbackInstance(JitiClassActivity.this));

        RetrofitUtils.getInstance().getLibraryInfo(id)
                .enqueue(mcallpolicy.getCallbackInstance(JitiClassActivity.this));
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps the fragment in a page whose viewport is the device width, and scales images down
        // to fit the view width.
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>" + bodyHTML + "</body></html>";

    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        if (o instanceof GsonGetLibraryCatalogBean) {
            GsonGetLibraryCatalogBean bean = (GsonGetLibraryCatalogBean) o;
            // Flattens a two-level tree: each son is followed by its grandsons. For example, son A
            // with two grandsons and son B with none give [A, A1, A2, B].
            List<GetLibraryCatalogSonsBean> list = bean.getResultData().getGetLibraryCatalogSons();
            musicClassList.clear();
            for (GetLibraryCatalogSonsBean son : list) {
                List<GetLibraryCatalogSonsBean> son1s = son.getGetLibraryCatalogGrandson();
                // The grandson count is stored in timbreId as a string, so in the example A gets
                // "2" and B gets "0".
                son.setTimbreId((son1s == null ? 0 : son1s.size()) + "");
                musicClassList.add(son);
                if (son1s != null) {
                    musicClassList.addAll(son1s);
                }
            }
            // The adapter receives the same list instance on every refresh.
            adapter.setList(musicClassList);
        } else if (o instanceof GsonGetLibraryInfo) {
            GsonGetLibraryInfo bean = (GsonGetLibraryInfo) o;
            GsonGetLibraryInfo.ResultDataBean data = bean.getResultData();
            // This replaces the fixed title set in initView with the course name.
            toolbarTitle.setText(data.getName());
            tvTitle.setText(data.getName());
            // A total of 12 displays as "共计12课时".
            tvCount.setText("共计" + data.getTotal() + "课时");
            tvTeachName.setText(data.getTeacherName());
            tvTeacherMsg.setText(data.getLibraryIntro());
            ImageLoader.getInstance().displayImage(data.getCover(), ivPianoClass);
            // No base URL is given, so the page is rendered from the UTF-8 HTML string alone.
            webView.loadDataWithBaseURL(null, getHtmlData(data.getContent()), "text/html", "UTF-8", null);
        }

    }

    @Override
    public void OnFailed(int rquestCode, String msg) {
        super.OnFailed(rquestCode, msg);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_course shows the description and hides the list, rb_mulv does the reverse, and any
        // other id changes nothing.
        switch (checkedId) {
            case R.id.rb_course:
                rlList.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_mulv:
                rlList.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JitiClassActivity$_boostWeave.MethodProxy_onCreate2(this, bundle);
    }
}
