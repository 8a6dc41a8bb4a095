/*
 * Shows a ranking of works, with the first three in a header that holds a cover, a title and three
 * reward counts for each, and the rest in a FillListView fed by MyAdapter. onCreateView builds the
 * view once and caches it in rootView, then getData1 posts pageNo and pageSize to the
 * findWorkOrder endpoint under the FINDWORKORDER request code. handleHttpMessage overrides the
 * BaseFragment callback and parses resultData.works with Gson. It fills data_list for the header
 * and data for the list, binds the header slots, and removes the first three entries from data so
 * that list rows start after the header. Header slots and list rows open WorksDetailActivity with
 * the work's id, and the search bar opens WorkSeachActivity.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WorksDetailActivity;
import com.melveren.cloudpiano.bean.WorkRankingBean;
import com.melveren.cloudpiano.bean.WorkRankingItemBean;
import com.melveren.cloudpiano.competition.WorkSeachActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.FillListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WorkRankingFragment extends BaseFragment {
    /**
     * Rows shown by MyAdapter; each accepted page is appended here, and then the first three
     * entries of data are removed.
     */
    private   List<WorkRankingBean> data=new ArrayList<>();
    /**
     * Source of the three header slots; it is filled only while it holds fewer than three works,
     * so in practice it comes from the first non-empty page.
     */
    private   List<WorkRankingBean> data_list=new ArrayList<>();
    FillListView listView;
    MyAdapter adapter;
    View rootView;
    /**
     * Page number sent by getData1; it rises by one for each non-empty page accepted in
     * handleHttpMessage.
     */
    int pageNo = 1;
    /**
     * Sent as a string. handleHttpMessage treats any page without exactly 10 works as the last
     * one, so the two values must agree.
     */
    String pageSize = "10";
    CircleImageView iv_toux,iv_toux_two,iv_toux_three;
    TextView name,name_two,name_three;
    TextView text_gift_1,text_finger_1,text_good_1;
    TextView text_gift_2,text_finger_2,text_good_2;
    TextView text_gift_3,text_finger_3,text_good_3;
    ImageView image_gift_1,image_finger_1,image_good_1;
    ImageView image_gift_2,image_finger_2,image_good_2;
    ImageView image_gift_3,image_finger_3,image_good_3;
    LinearLayout linearLayout_seach;
    RelativeLayout relative_one,relative_two,relative_three;
    /**
     * Work ids of header slots one to three, written on each response and read by the slot click
     * listeners when tapped, not when the listeners are registered.
     */
    String one,two,three;
    //是否能继续刷新
    boolean isCanRefresh = true;
    ScrollView mScrollView,mPullRefreshScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept when the view is recreated, so views are looked up, the adapter is
        // attached and the first request is sent only once per fragment instance; later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_ranking, container, false);
            listView=(FillListView)rootView.findViewById(R.id.listView);
            //初始化排行前三
            iv_toux=(CircleImageView)rootView.findViewById(R.id.iv_toux);
            iv_toux_two=(CircleImageView)rootView.findViewById(R.id.iv_toux_two);
            iv_toux_three=(CircleImageView)rootView.findViewById(R.id.iv_toux_three);
            relative_one=(RelativeLayout)rootView.findViewById(R.id.relative_one);
            relative_two=(RelativeLayout)rootView.findViewById(R.id.relative_two);
            relative_three=(RelativeLayout)rootView.findViewById(R.id.relative_three);
            name=(TextView)rootView.findViewById(R.id.name);
            name_two=(TextView)rootView.findViewById(R.id.name_two);
            name_three=(TextView)rootView.findViewById(R.id.name_three);

            text_gift_1=(TextView)rootView.findViewById(R.id.text_gift_1);
            text_finger_1=(TextView)rootView.findViewById(R.id.text_finger_1);
            text_good_1=(TextView)rootView.findViewById(R.id.text_good_1);

            text_gift_2=(TextView)rootView.findViewById(R.id.text_gift_2);
            text_finger_2=(TextView)rootView.findViewById(R.id.text_finger_2);
            text_good_2=(TextView)rootView.findViewById(R.id.text_good_2);

            text_gift_3=(TextView)rootView.findViewById(R.id.text_gift_3);
            text_finger_3=(TextView)rootView.findViewById(R.id.text_finger_3);
            text_good_3=(TextView)rootView.findViewById(R.id.text_good_3);

            image_gift_1=(ImageView)rootView.findViewById(R.id.image_gift_1);
            image_finger_1=(ImageView)rootView.findViewById(R.id.image_finger_1);
            image_good_1=(ImageView)rootView.findViewById(R.id.image_good_1);

            image_gift_2=(ImageView)rootView.findViewById(R.id.image_gift_2);
            image_finger_2=(ImageView)rootView.findViewById(R.id.image_finger_2);
            image_good_2=(ImageView)rootView.findViewById(R.id.image_good_2);

            image_gift_3=(ImageView)rootView.findViewById(R.id.image_gift_3);
            image_finger_3=(ImageView)rootView.findViewById(R.id.image_finger_3);
            image_good_3=(ImageView)rootView.findViewById(R.id.image_good_3);

            linearLayout_seach=(LinearLayout)rootView.findViewById(R.id.linearLayout_seach);
            linearLayout_seach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(WorkSeachActivity.class);
                }
            });
            // The search bar is made focusable in touch mode and asked for focus, so it holds the
            // initial focus.
            linearLayout_seach.setFocusable(true);
            linearLayout_seach.setFocusableInTouchMode(true);
            linearLayout_seach.requestFocus();

            mPullRefreshScrollView=(ScrollView)rootView.findViewById(R.id.pull_refresh_scrollview);

            // The adapter reads data directly, so it must be attached before the response to
            // getData1 calls notifyDataSetChanged.
            adapter=new MyAdapter(getContext());
            listView.setAdapter(adapter);
            getData1();
        }
        return rootView;
    }


    public   void getData1(){
        Map<String,Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        // The reply arrives in handleHttpMessage, where it is matched by the FINDWORKORDER request
        // code.
        netHelper.postJsonRequest(NetConstant.findWorkOrder, map, NetConstant.FINDWORKORDER);

    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();

        // Only a successful reply is handled, and an unsuccessful one is dropped with no message;
        // a non-OK reply code or any other request code shows replyMsg as a toast.
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORKORDER == requestCode) {
                        Gson gson =new Gson();
                        // The works array sits at resultData.works. Its text passes through
                        // ValidateUtil.convertToChinese before Gson maps it into WorkRankingBean
                        // objects.
                        JSONArray jsonArray=baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("works");
                        Type type = new TypeToken<ArrayList<WorkRankingBean>>() {  }.getType();
                        List<WorkRankingBean> list_work = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), type);
                        // An empty or null page skips all binding but still reaches
                        // notifyDataSetChanged below.
                        if (list_work != null && list_work.size()>0) {
                            // Once a short page has cleared isCanRefresh, every later page returns
                            // here without touching data or the adapter.
                            if (isCanRefresh) {
                                pageNo++;
                            } else {
                                return;
                            }

                            // A page with other than 10 works is taken as the last. For a page of
                            // 7 works, pageNo still rises and then isCanRefresh becomes false.
                            if (list_work.size()!=10) {
                                isCanRefresh = false;
                            }

                            // data_list grows only while it holds fewer than three entries. If the
                            // first page held two works, the whole next page is appended as well.
                            if (data_list.size()<3) {
                                data_list.addAll(list_work);
                            }
                            data.addAll(list_work);
                             // Slot one shows title and author joined by a hyphen, while slots two
                             // and three show only the title. Each work must carry at least three
                             // order items, read at indexes 0, 1 and 2 for the gift, finger and
                             // good counts and icons. With fewer items the call throws, and the
                             // catch below stops binding with the header partly filled.
                             if (!TextUtils.isEmpty(data_list.get(0).getVideoCover())) {
                            ImageLoader.getInstance().displayImage(data_list.get(0).getVideoCover(), iv_toux);
                             }
                            one = data_list.get(0).getId();
                            name.setText(data_list.get(0).getTitle()+"-"+data_list.get(0).getAuthorName());
                            text_gift_1.setText(data_list.get(0).getOrderItems().get(0).getAmount());
                            text_finger_1.setText(data_list.get(0).getOrderItems().get(1).getAmount());
                            text_good_1.setText(data_list.get(0).getOrderItems().get(2).getAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(0).getWorkGiftImage(), image_gift_1);
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(1).getWorkGiftImage(), image_finger_1);
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(2).getWorkGiftImage(), image_good_1);
                            // The listener reads one at click time, so registering it again on
                            // each response keeps it pointing at the latest id.
                            relative_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle=new Bundle();
                                    bundle.putString("workId",one);
                                    openActivity(WorksDetailActivity.class,bundle);
                                }
                            });

                            // Slots two and three are bound only when data_list holds that many
                            // works; otherwise they are left as they were.
                            if (data_list.size() > 1) {
                            if (!TextUtils.isEmpty(data_list.get(1).getVideoCover())) {
                            // Only slot two's cover is loaded with
                            // ImageLoadoptions.getHeadOptions(); slots one and three use the
                            // loader's default options.
                            ImageLoader.getInstance().displayImage(data_list.get(1).getVideoCover(), iv_toux_two, ImageLoadoptions.getHeadOptions());
                            }
                            two = data_list.get(1).getId();
                            text_gift_2.setText(data_list.get(1).getOrderItems().get(0).getAmount());
                            text_finger_2.setText(data_list.get(1).getOrderItems().get(1).getAmount());
                            text_good_2.setText(data_list.get(1).getOrderItems().get(2).getAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(0).getWorkGiftImage(), image_gift_2);
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(1).getWorkGiftImage(), image_finger_2);
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(2).getWorkGiftImage(), image_good_2);
                            name_two.setText(data_list.get(1).getTitle());
                            relative_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle=new Bundle();
                                    bundle.putString("workId",two);
                                    openActivity(WorksDetailActivity.class,bundle);
                                }
                            });
                            }

                            if (data_list.size() > 2) {
                             if (!TextUtils.isEmpty(data_list.get(2).getVideoCover())) {
                            ImageLoader.getInstance().displayImage(data_list.get(2).getVideoCover(), iv_toux_three);
                             }
                            three = data_list.get(2).getId();
                            name_three.setText(data_list.get(2).getTitle());
                            text_gift_3.setText(data_list.get(2).getOrderItems().get(0).getAmount());
                            text_finger_3.setText(data_list.get(2).getOrderItems().get(1).getAmount());
                            text_good_3.setText(data_list.get(2).getOrderItems().get(2).getAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(0).getWorkGiftImage(), image_gift_3);
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(1).getWorkGiftImage(), image_finger_3);
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(2).getWorkGiftImage(), image_good_3);
                             relative_three.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     Bundle bundle=new Bundle();
                                     bundle.putString("workId",three);
                                     openActivity(WorksDetailActivity.class,bundle);
                                 }
                             });
                            }
                            // Removes the first three entries of data. For a first page of 10
                            // works, data goes from 10 to 7 and the list starts at the fourth
                            // work; the isEmpty check stops early when fewer than three remain.
                            for (int i = 0; i < 3 && !data.isEmpty(); i++) {
                                data.remove(0);
                            }
                        }
                        // Runs for every OK FINDWORKORDER reply, empty pages included.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getContext(), replyMsg);
                }
            } catch (Exception e) {
                // Any parse or binding exception is only printed, with no toast, and header
                // updates made before it stay in place.
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
    }

    /**
     * Adapter over the fragment's data list. It holds no copy, so changes to data appear after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, not the WorkRankingBean, so code that needs the
            // work has to index data.
            return position ;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A new row is inflated and its views are cached in a holder stored as the tag, while
            // a recycled row reuses that holder.
            ViewHolder holder = null;
            if (convertView == null) {
                holder =  new ViewHolder();
                convertView = mInflater.inflate(R.layout.workranking_item, null);
                holder.item_Name= (TextView) convertView.findViewById(R.id.item_Name);
                holder.iv_toux = (CircleImageView) convertView.findViewById(R.id.iv_toux);
                holder.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.text_gift = (TextView) convertView.findViewById(R.id.text_gift);
                holder.text_finger = (TextView) convertView.findViewById(R.id.text_finger);
                holder.text_good = (TextView) convertView.findViewById(R.id.text_good);
                holder.image_gift = (ImageView) convertView.findViewById(R.id.image_gift);
                holder.image_finger = (ImageView) convertView.findViewById(R.id.image_finger);
                holder.image_good = (ImageView) convertView.findViewById(R.id.image_good);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WorkRankingBean data_position = data.get(position);
            // rank_num shows the server's orderNumber, not a rank computed from position.
            holder.rank_num.setText(data_position.getOrderNumber());
            if (!TextUtils.isEmpty(data_position.getAuthorName())) {
                holder.item_Name.setText(data_position.getAuthorName());
            }
            holder.title.setText(data_position.getTitle());
            if (!TextUtils.isEmpty(data_position.getVideoCover())) {
                ImageLoader.getInstance().displayImage(data_position.getVideoCover(), holder.iv_toux);
            }
            // Rows need the same three order items as the header; getView has no catch, so a
            // shorter list throws out of it.
            holder.text_gift.setText(data_position.getOrderItems().get(0).getAmount());
            holder.text_finger.setText(data_position.getOrderItems().get(1).getAmount());
            holder.text_good.setText(data_position.getOrderItems().get(2).getAmount());
            ImageLoader.getInstance().displayImage(data_position.getOrderItems().get(0).getWorkGiftImage(), holder.image_gift);
            ImageLoader.getInstance().displayImage(data_position.getOrderItems().get(1).getWorkGiftImage(), holder.image_finger);
            ImageLoader.getInstance().displayImage(data_position.getOrderItems().get(2).getWorkGiftImage(), holder.image_good);
            // A new listener is set on each bind, so a recycled row opens the work it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("workId",data_position.getId());
                    openActivity(WorksDetailActivity.class,bundle);
                }
            });
            return convertView;

        }
        /**
         * Cached view references for one row, stored as that row's tag.
         */
        public  class  ViewHolder {
            TextView rank_num;
            CircleImageView iv_toux;
            TextView title;
            TextView text_gift;
            ImageView image_gift;
            TextView text_finger;
            ImageView image_finger;
            TextView text_good;
            ImageView image_good;
            TextView item_Name;

        }
    }

}
