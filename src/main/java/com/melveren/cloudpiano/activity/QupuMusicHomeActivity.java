/*
 * Shows the score pages of one piece, named by the "musicId" intent extra, as swipeable pages in a
 * ViewPager with a "current/total" counter beside them. onCreate passes control to the weave
 * helper, which calls originalOnCreate. That method binds the views, sets up the page listener,
 * shows the progress dialog and starts the network request. The reply comes back through OnSuccess
 * or OnFailed from the base activity's callback: OnSuccess fills qupuList and the pager, and
 * OnFailed may show the fl_contener layout. The btn_send click repeats the request.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.QupuPageAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusicItemListBean;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;

public class QupuMusicHomeActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.tv_pages)
    TextView tvPages;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    /**
     * Backs the pager adapter and supplies the total in the counter; the page listener reads its
     * size each time a page is selected.
     */
    private List<MusicListBean> qupuList = new ArrayList<>();
    private QupuPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through the weave helper so it can time originalOnCreate; the helper calls
        // back into originalOnCreate below.
        QupuMusicHomeActivityBoostWeave.proxyOnCreate( this , savedInstanceState );
    }

    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_detail);
        ButterKnife.bind(this);
        // initView has to run after ButterKnife.bind, because it uses toolbarTitle and viewPage,
        // which stay null until they are bound.
        initView();
        showProgressDialog();
        getData();
    }

    private void initView() {
        //设置标题
        toolbarTitle.setText(R.string.music_pu);

        //设置显示数字
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is zero-based, so with 5 entries the third page shows "3/5".
                tvPages.setText((position + 1) + "/" + qupuList.size());
            }
        });
    }

    private void getData() {
        // With no network the dialog is closed, and fl_contener is shown if nothing has loaded
        // yet; the id check and request below still run.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (qupuList == null || qupuList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
        }
        String musicId = getIntent().getStringExtra("musicId");
        // A missing or empty id ends with a failure toast and no request, and the dialog is
        // closed.
        if (TextUtils.isEmpty(musicId)){
            ToastUtil.showToast(mContext, getString(R.string.get_pu_fail));
            stopProgressDialog();
        }else {
            Call<GsonGetMusicItemListBean> worksMidiMusicitemList = RetrofitUtils.getInstance().getWorksMidiMusicitemList(application.userId,musicId);
            // The callback from mcallpolicy delivers the result to OnSuccess or OnFailed on this
            // activity.
            worksMidiMusicitemList.enqueue(mcallpolicy.getCallbackInstance(this));
        }
    }

    @Override
    public void OnSuccess(HttpUrl tag, Object repanse) {
        super.OnSuccess(tag, repanse);
        flContener.setVisibility(View.GONE);
        if (repanse instanceof GsonGetMusicItemListBean){
            GsonGetMusicItemListBean bean = (GsonGetMusicItemListBean) repanse;
            // Entries are appended to whatever the list already holds, and each success builds a
            // new adapter over that list.
            qupuList.addAll(bean.getResultData());
            adapter = new QupuPageAdapter(qupuList,this);
            //设置适配器
            viewPage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            //设置显示数字
            if (qupuList.size()>0){
                tvPages.setText("1" + "/" + qupuList.size());
            }else {
                tvPages.setVisibility(View.GONE);
                ToastUtil.showToast(mContext,"该歌曲没有曲谱");
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText("暂无曲谱");
            }
        }
    }

    @Override
    public void OnFailed(int tag, String msg) {
        super.OnFailed(tag, msg);
        // fl_contener is shown only when nothing has loaded, so a failed reload leaves pages that
        // are already shown in place.
        if (qupuList == null || qupuList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        // Reloading repeats the same request under the progress dialog.
        showProgressDialog();
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        QupuMusicHomeActivity.this.finish();
    }
}
