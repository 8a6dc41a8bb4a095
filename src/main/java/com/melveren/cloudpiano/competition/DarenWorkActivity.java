/*
 * Shows a paged list of MusicCircleBean entries under the title 达人推荐. onCreate$original builds the
 * first page request, getData1 posts it through netHelper, and handleHttpMessage parses each
 * FINDDARENWORK reply, appends the items to dataList and refreshes MyAdapter. The page map, pageNo
 * and isCanRefresh are shared state: a non-empty reply advances pageNo inside page, so the next
 * getData1 call asks for the following page. A reply with other than 10 items stops any later
 * reply from being applied.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MusicCircleBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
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

public class DarenWorkActivity extends ToolBarActivity {




    MyAdapter madapter;
    ListView listview;
    /**
     * Backing list for MyAdapter; in this code it only grows, as each accepted page is appended.
     */
    List<MusicCircleBean> dataList=new ArrayList<MusicCircleBean>();
    /**
     * Cleared once a page comes back with other than 10 items; after that, handleHttpMessage
     * ignores FINDDARENWORK replies.
     */
    boolean isCanRefresh  = true;
    int pageNo = 1;
    /**
     * Kept as a string but matched by the literal 10 in handleHttpMessage, so changing one without
     * the other breaks the last-page test.
     */
    String pageSize = "10";
    /**
     * Paging body {pageSize, pageNo}; the same map object is placed under "page" in each request's
     * params.
     */
    private Map<String,Object> page;

    /**
     * Runs the activity setup and is reached through the proxy's timing wrapper. page must be
     * filled before getData1 sends it, and the adapter must be set before any reply calls
     * notifyDataSetChanged.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daren_work);
        setTopBar("达人推荐");
        listview = (ListView) findViewById(R.id.listview);
        page = new HashMap<>();
        page.put("pageSize",pageSize);
        page.put("pageNo",pageNo);
        madapter = new MyAdapter(this);
        listview.setAdapter(madapter);
        getData1();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the proxy, which calls onCreate$original and logs how long it took;
        // super.onCreate is called inside onCreate$original.
        DarenWorkActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * Posts the current page map under the key "page"; the reply reaches handleHttpMessage tagged
     * with request code FINDDARENWORK.
     */
    public void getData1(){
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        netHelper.postJsonRequest(NetConstant.findDarenWork, params,NetConstant.FINDDARENWORK);

    }
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSuccess = baseBean.isSuccess();
        int requestCode=baseBean.getRequestCode();
        String replyMsg=baseBean.getReplyMsg();
        int replyCode=baseBean.getReplyCode();

        if (isSuccess) {
            try{
                if(NetConstant.RESULT_OK==replyCode){
                    if(NetConstant.FINDDARENWORK==requestCode){
                        // Once the last page has been seen, later replies are discarded before
                        // parsing.
                        if (!isCanRefresh){
                            return;
                        }
                        Gson gson=new Gson();
                        JSONObject jsonObject = baseBean.getJsonObject();
                        JSONObject resultData = jsonObject.getJSONObject("resultData");
                        JSONArray array = resultData.getJSONArray("list");

                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<MusicCircleBean> type so Gson can build typed elements.
                        Type type=new TypeToken<ArrayList<MusicCircleBean>>(){}.getType();
                        // The list JSON goes through ValidateUtil.convertToChinese before Gson
                        // parses it.
                        List<MusicCircleBean> returnlist = gson.fromJson(
                                ValidateUtil.convertToChinese(array.toString()),type);
                        // Example: a first reply of 10 items moves pageNo from 1 to 2 and keeps
                        // isCanRefresh true; a second reply of 7 moves pageNo to 3 and clears
                        // isCanRefresh. A null or empty list changes nothing, but the adapter is
                        // still notified.
                        if (returnlist != null && returnlist.size() > 0) {
                            // page is refilled in place rather than replaced, so the next request
                            // built from it sees the new pageNo.
                            page.clear();
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            if (returnlist.size() != 10) {
                                isCanRefresh = false;
                            }
                            dataList.addAll(returnlist);
                        }
                        madapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                }else{
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Cover image options, built once per activity instance when its fields are initialized.
     */
    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");

    /**
     * Adapter over dataList that recycles rows through a ViewHolder stored as each row's tag.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; callers that need the item must index
            // dataList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder viewHolder;
            MusicCircleBean bean = dataList.get(position);
            // A row is inflated only when ListView offers no recycled view; storing the holder in
            // the tag lets recycled rows skip the findViewById lookups.
            if(convertView == null) {
                viewHolder = new ViewHolder() ;
                v = mInflater.inflate(R.layout.item_prouction_talent, null);
                viewHolder.tvPlayerName = (TextView)v.findViewById(R.id.item_player_name);
                viewHolder.tvSongName = (TextView)v.findViewById(R.id.item_song_name);
                viewHolder.tvCount = (TextView)v.findViewById(R.id.item_count);
                viewHolder.ivCover = (ImageView)v.findViewById(R.id.item_cover);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            // Every field is rebound on each call so a recycled row shows the current bean.
            // Appending "" makes a null title show as the text "null".
            viewHolder.tvPlayerName.setText(bean.getTitle()+"");
            viewHolder.tvSongName.setText(bean.getContent()+"");
            ImageLoader.getInstance().displayImage(bean.getVideoCover(),viewHolder.ivCover,options);
            // Concatenating with "" turns the value into a String, so the CharSequence overload of
            // setText is used whatever type getPlayAmount returns.
            viewHolder.tvCount.setText(bean.getPlayAmount()+"");
            return v;
        }

        class ViewHolder {
            public TextView tvPlayerName;
            public TextView tvCount;
            public TextView tvSongName;
            public ImageView ivCover;


        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private void initViews() {
    }
}
