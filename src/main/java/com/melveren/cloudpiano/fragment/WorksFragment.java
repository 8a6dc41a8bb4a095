/*
 * Shows one of two work lists in a single ListView, chosen by the "title" argument. When the title
 * matches the user_work_son_title_two string, works are read from the local database through
 * DBManager on an AsyncTask into workDBs. Otherwise pages of the user's works are fetched from the
 * server into list, 20 per request, and the page counter advances after each successful response.
 * onResume picks the source each time the fragment is shown. Long-pressing an item asks for
 * confirmation, then either deletes local files and the database row or sends a server delete that
 * is followed by a reload from page 1. OnSuccess and OnFailed receive the server callbacks and
 * toggle flContener, the view shown when nothing could be loaded.
 */
package com.melveren.cloudpiano.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.adapter.WorksAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class WorksFragment extends BaseFragment {

    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * Server results for the remote tab; the adapter holds this same instance, so clear, addAll
     * and notifyDataSetChanged are enough to refresh the rows.
     */
    private List<WorksBean> list;
    /**
     * Locally saved works for the title_two tab, shared with the adapter in the same way as list.
     */
    private List<WorkDB> workDBs;
    private WorksAdapter mAdapter;
    private ListView mListView;
    private String title;
    private PtrClassicFrameLayout mPtrFrame;
    private View view;
    Unbinder unbinder;
    AlertDialog dialog;
    private DBManager dbManager;
    private Button btnDelete;
    /**
     * Next page number to request. It is incremented in OnSuccess and reset to 1 by pull-down
     * refresh, onResume, the send button and a completed delete.
     */
    private int page=1;

    /**
     * Both lists are created once here and never reassigned, so adapters built again in initUI
     * still point at the same lists.
     */
    public WorksFragment() {
        list=new ArrayList<>();
        workDBs = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "title", because onResume calls equals on it.
        title = getArguments().getString("title");

       // Opened for the fragment's whole lifetime rather than its view, and closed in onDestroy.
       dbManager =new DBManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view survives onDestroyView, so a returning fragment reuses it; page is
        // reset only on first inflation, while binding and initUI run on every call.
        if(view==null){
             view = inflater.inflate(R.layout.fragment_popular, container,false);
             page=1;
        }
        unbinder = ButterKnife.bind(this, view);
        initUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onRusmue","title"+title);
        // The local tab reloads from the database on every resume. The server tab restarts at page
        // 1, which makes OnSuccess replace the list instead of appending.
        if (title.equals(getResources().getString(R.string.user_work_son_title_two))){
            Log.e("onRusmue","title"+title+"intTemp()");
            intTemp();

        }else{
            Log.e("onRusmue","title"+title+"initData()");
            page =1;
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbManager.closeDB();
    }

    /**
     * 搜索作品库
     */
    private void intTemp() {
        // An AsyncTask can be executed only once, so each reload creates a new task.
        MyTask myTask = new MyTask();
        myTask.execute();
    }


    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_popular);
        // The adapter gets only the list for this tab; the other argument is null.
        if (getResources().getString(R.string.user_work_son_title_two).equals(title)){
            mAdapter = new WorksAdapter(getActivity(), null,workDBs,title);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter = new WorksAdapter(getActivity(), list,null,title);
            mListView.setAdapter(mAdapter);
        }

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is not reset here, so initData asks for the page after the last one that
                // loaded successfully.
                mPtrFrame.refreshComplete();
                initData();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes OnSuccess clear the list before adding results, so a refresh
                // replaces rather than duplicates.
                page=1;
                initData();
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // The scroll state of mListView, not the passed content view, decides when a pull
                // may start.
                return super.checkCanDoLoadMore(frame, mListView, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //跳转到作品详情页面
                if (getResources().getString(R.string.user_work_son_title_one).equals(title)){
                    Intent intent=new Intent(getActivity(), WorksDetailActivity.class);
                    // Position is checked against the current size before use.
                    if (list.size()>0&&list.size()>position){
                         if (list.get(position)!=null){
                            intent.putExtra("workId",list.get(position).getId());
                            intent.putExtra("userId",application.getUid());
                            startActivity(intent);
                        }
                    }
                }
                //跳转到本地自由谱
                else if(getResources().getString(R.string.user_work_son_title_two).equals(title)){
                    Intent intent=new Intent(getActivity(), PlayMidiActivity.class);

                    if (workDBs.size()>0&&workDBs.size()>position){
                        if (workDBs.get(position)!=null){
                            intent.putExtra("videoPath",workDBs.get(position).getUrlMp4());
                            intent.putExtra("midiPath",workDBs.get(position).getUrlMid());
                            startActivity(intent);
                        }
                    }

                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1, final int position, long id) {

                if (getResources().getString(R.string.user_work_son_title_two).equals(title)){
                    if (workDBs.get(position)!=null){
                        if (dbManager != null) {
                            /**
                             * 删除保存到本地数据库中的自由谱
                             */
                            AlertDialog.Builder bulder = new AlertDialog.Builder(getContext());
                            dialog = bulder.create();
                            View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.put_work,null);
                            dialog.setView(dialog_view);
                            TextView btn_ok = (TextView) dialog_view.findViewById(R.id.btn_ok);
                            TextView btn_cancel = (TextView) dialog_view.findViewById(R.id.btn_cancel);
                            TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
                            TextView tv_dsc = (TextView) dialog_view.findViewById(R.id.tv_dsc);
                            tv_dialog_title.setText("删除提示");
                            tv_dsc.setText("是否删除该作品?");
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("work", "delete");
                                    // The three files named by the record are deleted before its
                                    // database row and list entry. position is captured when the
                                    // long press happens.
                                    FileUtil.deleteFile(workDBs.get(position).getUrlMid());
                                    FileUtil.deleteFile(workDBs.get(position).getUrlImg());
                                    FileUtil.deleteFile(workDBs.get(position).getUrlMp4());
                                    dbManager.deleteOldPerson(workDBs.get(position));
                                    // Removing from the shared list in place keeps the adapter in
                                    // step without rebuilding it.
                                    workDBs.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }else{
                    /**
                     * 删除列表中的自由谱
                     */
                    AlertDialog.Builder bulder = new AlertDialog.Builder(getContext());
                    dialog = bulder.create();
                    View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.put_work,null);
                    dialog.setView(dialog_view);
                    TextView btn_ok = (TextView) dialog_view.findViewById(R.id.btn_ok);
                    TextView btn_cancel = (TextView) dialog_view.findViewById(R.id.btn_cancel);
                    TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
                    TextView tv_dsc = (TextView) dialog_view.findViewById(R.id.tv_dsc);
                    tv_dialog_title.setText(R.string.sele_Prompt);
                    tv_dsc.setText(R.string.sele_work_yesorno);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the title_one tab sends a server delete; its GsonSimpleBean
                            // response is handled in OnSuccess.
                            if (getResources().getString(R.string.user_work_son_title_one).equals(title)){

                                if (list.get(position)!=null){

                                    RetrofitUtils.getInstance().deleteWorks(application.getUid(), list.get(position).getId())
                                            .enqueue(mcallpolicy.getCallbackInstance(WorksFragment.this));
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                // Returning true consumes the long press, so the item click handler does not also
                // fire.
                return true;
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        if (btnDelete!=null){
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        // Any successful response hides the empty or no-network view.
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonWorkListBean){
            GsonWorkListBean.ResultDataBean resultDataBean=((GsonWorkListBean) response).getResultData();
            // Page 1 replaces the list and later pages append. For example, after pages 1 and 2
            // have loaded, page is 3. A pull-down then sets it to 1, the response clears the list
            // and refills it, and page becomes 2.
            if (page==1){list.clear();}
            list.addAll(resultDataBean.getList());
            // The empty-result toast appears only for a logged-in user whose first load returned
            // nothing.
            if (!TextUtils.isEmpty(application.getUid())&&list.size()==0){
                ToastUtil.showToast(context,getString(R.string.no_submit_work));

            }
            page++;
            mAdapter.notifyDataSetChanged();

        }else if (response instanceof GsonSimpleBean){//删除
            // After a delete the list is emptied and reloaded from page 1, so the removed item
            // disappears once the server answers.
            list.clear();
            page=1;
            initData();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // A failure shows the empty view only when nothing is listed, so items already loaded stay
        // visible.
        if (list==null||list.size()==0){

            flContener.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 作品列表
     */
    private void initData(){
        // Without a network this shows the empty view when the list is empty, a toast, and stops
        // the host's progress dialog. It does not return, so the request below is still enqueued
        // when a uid exists.
        if (!NetHelper.isNetWorkAvailable(context)) {

            if (list==null||list.size()==0){

                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity mActivity=(BaseActivity)getActivity();
            if (mActivity!=null){
                mActivity.stopProgressDialog();
            }

        }

        // With no user id, no request is made and the list stays as it is.
        if (TextUtils.isEmpty(application.getUid()))return;

        Map<String,Object> pagemap=new HashMap<>();
        // The paging map is serialized to JSON on its own and placed under "page", next to userId,
        // in the request body.
        pagemap.put("pageNo",page);
        pagemap.put("pageSize",20);
        Map<String ,Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(pagemap));
        map.put("userId",application.getUid());
        RetrofitUtils.getInstance().getMyWorksList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity)context).showProgressDialog();
        page=1;
        initData();
    }

    /**
     * Runs the database query off the main thread. The result is copied into workDBs in
     * onPostExecute on the main thread, which is also where the adapter reads the list.
     */
    class MyTask extends AsyncTask<Void,Void,Void>{
        private List<WorkDB> old_list;

        @Override
        protected Void doInBackground(Void... voids) {
            old_list =dbManager.queryUserWork("1");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null result leaves the previously shown entries in place.
            if (old_list!=null){
                workDBs.clear();
                for (int i=0;i<old_list.size();i++){
                    workDBs.add(old_list.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
