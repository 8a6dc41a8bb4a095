/*
 * Binds square posts to rows showing avatar, nickname, play count, time, cover, title, description
 * and like/collect/comment counts, choosing pressed or normal icons from "1" flags. Row views are
 * reused through a ViewHolder kept as the view tag. The holder and the isGood/isCollect flags are
 * adapter fields rewritten on every getView call, so they hold only the values of the row bound
 * last. Clicks on the avatar, content and action areas go to DetailListener objects carrying the
 * row index. setLike builds a like, collect or removal URL from the current user id and a work id
 * and queues a POST on the shared Volley queue, logging the JSON result.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SquareData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareAdapter extends BaseAdapter {

    private Context context;
    private List<SquareData> list;
    private boolean isGood, isCollect, isComment;
    private ViewHolder holder;

    /**
     * Returns the adapter's own list object, so changes a caller makes show up only after
     * notifyDataSetChanged.
     */
    public List<SquareData> getList() {
        return list;
    }
    public SquareAdapter(Context context, List<SquareData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        if (list == null) return 0;
                return list.size();

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup group) {
        Log.e("item", "position" + i);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from item_square
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square, null);
            holder.llContent = (RelativeLayout) convertView.findViewById(R.id.ll_item_content);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.llGood = (LinearLayout) convertView.findViewById(R.id.ll_good);
            holder.llCollect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
            holder.ivToux = (CircleImageView) convertView.findViewById(R.id.iv_toux);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_work);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.tv_work_name);
            holder.tvSongDsc = (TextView) convertView.findViewById(R.id.tv_work_dsc);
            holder.tvGood = (TextView) convertView.findViewById(R.id.tv_good);
            holder.ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tvComments = (TextView) convertView.findViewById(R.id.tv_comments);
            holder.tvCollect = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.ivComments = (ImageView) convertView.findViewById(R.id.iv_comments);
            holder.midi=(ImageView) convertView.findViewById(R.id.midi);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the views as they were, so a recycled row keeps the contents of the
        // item it showed before.
        final SquareData data = list.get(i);
        if (data != null) {
            // New listeners are set on every bind, replacing those from the view's earlier
            // position so each click carries the current index.
            holder.ivToux.setOnClickListener(new DetailListener(i));
            holder.llContent.setOnClickListener(new DetailListener(i));
            holder.llComment.setOnClickListener(new DetailListener(i));
            holder.llGood.setOnClickListener(new DetailListener(i));
            holder.llCollect.setOnClickListener(new DetailListener(i));
            // The MIDI icon is shown only when the path is non-empty and is not the literal text
            // "null".
            if(!TextUtils.isEmpty(data.getMidiPath()) && !data.getMidiPath().equals("null")){
                holder.midi.setVisibility(View.VISIBLE);
            }else{
                holder.midi.setVisibility(View.GONE);
            }

            // A null or empty headpic uses the bundled default avatar. Otherwise ImageLoader
            // fetches the image asynchronously.
            if (TextUtils.isEmpty(data.getHeadpic()))
                holder.ivToux.setImageDrawable(context.getResources().getDrawable(R.drawable.toux));
            else
                ImageLoader.getInstance().displayImage(data.getHeadpic(), holder.ivToux, ImageLoadoptions.getHeadOptions());

            // A null or empty nickname falls back to the app name.
            if("".equals(data.getNiceng())||data.getNiceng()==null){
                holder.tvUserName.setText(context.getString(R.string.app_name));
            }else{
            holder.tvUserName.setText(String.valueOf(data.getNiceng()));
            }
            holder.tvCount.setText(String.valueOf(data.getPlayAmount()));
            holder.tvTime.setText(TimeChange.simpleTime(data.getCreateTime()));
            ImageLoader.getInstance().displayImage(data.getVideoCover(), holder.ivCover, ImageLoadoptions.getchangOptions());
            holder.tvSongName.setText(String.valueOf(data.getTitle()));
            // The literal text "null" is shown as empty. Content must be non-null here because
            // equals is called on it.
            if(data.getContent().equals("null")){
                holder.tvSongDsc.setText("");
            }else{
                holder.tvSongDsc.setText(String.valueOf(data.getContent()));
            }
            // Only the exact string "1" counts as liked. Null or any other value counts as not
            // liked, and collect follows the same rule.
            if ("1".equals(data.getIsLike())){
                isGood = true;
                Log.e("good","true:isGood"+isGood);
            }else {
                isGood = false;
            }
            if ("1".equals(data.getIsCollect())){
                isCollect = true;
            }else {
                isCollect = false;
            }
            if (isGood) {
                holder.ivGood.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_press));
            } else {
                holder.ivGood.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_norma));
            }
            holder.tvGood.setText(String.valueOf(data.getLikeAmount()));

            if(isCollect){
                holder.ivCollect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect_press));
            }else{
                holder.ivCollect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect_norma));
            }
            holder.tvCollect.setText(String.valueOf(data.getCollectionAmount()));
            // The comment icon is always the normal one; only the count changes.
            holder.ivComments.setImageDrawable(context.getResources().getDrawable(R.mipmap.comments_norma));
            holder.tvComments.setText(String.valueOf(data.getCommentAmount()));
        }

        return convertView;
    }

    //清空列表
    public void clearData(){
        // Clears the list in place, which is the same list passed to the constructor, and redraws.
        // A null list is left alone.
        if (list!=null){
            list.clear();
            notifyDataSetChanged();
        }
    }


    class ViewHolder {
        private RelativeLayout llContent;
        private LinearLayout llComment, llGood, llCollect;
        private CircleImageView ivToux;
        private TextView tvUserName, tvTime, tvCount, tvSongName, tvSongDsc, tvGood, tvCollect,tvComments;
        private ImageView ivCover,ivComments, ivGood, ivCollect,midi;
    }

    /**
     * Captures the row index at bind time, so each click reports the position the view had when it
     * was last bound.
     */
    class DetailListener implements View.OnClickListener {
        private int position;

        public DetailListener(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View view) {
        }

    }


    /**
     * Chooses the endpoint by comparing parama with the thumbs_up, collect, dont_like and
     * dont_collect string resources. The user id follows the base string directly. For example,
     * with thumbs_up, user id 12 and pId "34", the URL is URL_Work_Like + "12&worksId=34". If
     * nothing matches, url stays null.
     */
    private void setLike(final String pId, final String parama) {
        StringRequest request;
        String url = null;
        if (context.getString(R.string.thumbs_up).equals(parama)) {
            // getUserInfo() must return a user here, or reading its id throws.
            url = Url.URL_Work_Like + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + pId;
        } else if (context.getString(R.string.collect).equals(parama)) {
            url = Url.URL_Work_collect + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + pId;
        } else if (context.getString(R.string.dont_like).equals(parama)) {
            url = Url.delUserLike + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + pId;
        } else if (context.getString(R.string.dont_collect).equals(parama)) {
            url = Url.delUserCollect + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + pId;
        }
        Log.e("square", "url" + url);
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("s", s);
                try {
                    JSONObject json = new JSONObject(s);
                            // A result of "1" is logged as success and anything else as an error;
                            // the row display is not changed. A missing "result" key or unparsable
                            // text throws JSONException, which is caught and printed.
                            if ("1".equals(json.getString("result")))

                                Log.e("do like", "true");
                            else
                                Log.e("error", "do like");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors reach this listener and nothing further is done with them.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // No form body is added, so the parameters travel only in the URL query.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends only a Connection: close header, asking the server to close the connection
                // after the response.
                Map<String, String> headers = new HashMap<>();
                headers.put("Connection", "close");
                return headers;
            }
        };
        // Goes through the app-wide request queue; Volley delivers the listeners' callbacks on the
        // main thread.
        SingleVolleyRequest.getInstance(context).addToRequestQueue(request);


    }




}
