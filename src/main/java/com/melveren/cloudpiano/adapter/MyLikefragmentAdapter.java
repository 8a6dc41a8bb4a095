/*
 * Lists the user's liked songs with name, author and cover, and highlights the row at
 * currentplayposition. A tap on the score icon opens QupuMusicHomeActivity. The delete icon asks
 * for confirmation, then calls the delSongLike endpoint. On reply code "0" the song is removed
 * from this list, and when the stored playType is 3 and mylike is 1, the same song is also removed
 * from the piano service's play list. The service's current index and PlayMidiUtils.position are
 * then shifted so playback stays on the right song.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.QupuMusicHomeActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.SongLikeBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.fragment.MyLikeFragment;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLikefragmentAdapter extends CommonRecyclerAdapter<SongLikeBean> {
    /**
     * -1 means no row is highlighted.
     */
    private int currentplayposition = -1;
    private Context mContext;
    private MyLikeFragment myLikeFragment;

    public MyLikefragmentAdapter(Context context, List mData, int layoutId, MyLikeFragment myLikeFragment) {
        super(context, mData, layoutId);
        this.mContext = context;
        this.myLikeFragment = myLikeFragment;
    }

    /**
     * Redraws every row so the old highlight is cleared and the new one drawn.
     */
    public void setCurrentplayposition(int currentplayposition) {
        this.currentplayposition = currentplayposition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        final SongLikeBean bean = mData.get(position);
        holder.setText(R.id.item_song_name, bean.getName());
        holder.setText(R.id.tv_author, bean.getAuthorName());
        // The playing row gets blue text and a translucent blue author. Other rows are reset to
        // black and grey, because recycled views keep their old colours.
        if (position == currentplayposition) {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.BLUE);
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#880000FF"));
        } else {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.parseColor("#000000"));
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#6d6d6d"));
        }
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView view, String url) {
                ImageLoader.getInstance().displayImage(url, view, ImageLoadoptions.getfangOptions());
            }
        });
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                intent.putExtra("musicId", bean.getBizId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                // The cast needs mContext to be an AppCompatActivity.
                dialogUtils.showDialog((AppCompatActivity) mContext,"是否删除歌曲");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // Runs only after the user confirms. The request sends the current user's
                        // uid and the liked entry's id.
                        RetrofitUtils.getInstance().delSongLike(MyApplication.newInstance().getUid(),bean.getId())
                                .enqueue(new Callback<GsonSimpleBean>() {
                                    @Override
                                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                        // A body is read only for HTTP success, and the reply code
                                        // then decides whether anything is removed.
                                        if (response.isSuccessful()) {
                                            GsonSimpleBean bean1 = response.body();
                                            if ("0".equals(bean1.getReplyCode())) {

                                                // Removes by the position captured when the row was
                                                // bound, then redraws the whole list.
                                                mData.remove(position);
                                                MyLikefragmentAdapter.this.notifyDataSetChanged();

                                                int playType = SharedPreferencesUtils.getInt("playType");
                                                int mylike = SharedPreferencesUtils.getInt("mylike");
                                                // The service's play list is adjusted only when
                                                // these two stored values are 3 and 1.
                                                if (playType == 3 && mylike == 1){
                                                    SelectionData data = new SelectionData();
                                                    data.setMidiPath(bean.getMidiPath());
                                                    MyPianoService myPianoService = MyApplication.newInstance().getBinder().getMyPianoService();
                                                    // remove receives a SelectionData holding only the
                                                    // MIDI path, so which entry matches is decided by
                                                    // SelectionData's equals.
                                                    myPianoService.getList().remove(data);
                                                    // Deleting the playing song resets current to -1,
                                                    // then plays whichever song now sits at that index.
                                                    // Example: with three songs and song 1 playing,
                                                    // deleting index 1 plays the former index 2, now at
                                                    // 1. Deleting the last of three while it plays fails
                                                    // the position < size check and plays index 1.
                                                    if (myPianoService.getCurrent() == position){
                                                        myPianoService.setCurrent(-1);
                                                        if (position<myPianoService.getList().size()){
                                                            myPianoService.playMidiStart(position,"网络");
                                                            PlayMidiUtils.position = position;
                                                        }else if (position>0){
                                                            myPianoService.playMidiStart(position-1,"网络");
                                                            PlayMidiUtils.position = position-1;
                                                        }
                                                        // Playback state is restarted only when songs
                                                        // remain.
                                                        if (!myPianoService.getList().isEmpty()){
                                                            PlayMidiUtils.isRun = true;
                                                            myLikeFragment.playMidiUtils.setData(false);
                                                        }
                                                    }else if (myPianoService.getCurrent()>position){
                                                        PlayMidiUtils.position = myPianoService.getCurrent()-1;
                                                        currentplayposition = PlayMidiUtils.position;
                                                        myPianoService.setCurrent(myPianoService.getCurrent()-1);
                                                    }
                                                }
                                            }
                                            // The server's message is shown for any successful
                                            // HTTP reply, whether or not the reply code was "0".
                                            ToastUtil.showToast(mContext, bean1.getReplyMsg());
                                        }
                                    }

                                    // A failed request shows nothing and leaves the list
                                    // unchanged.
                                    @Override
                                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                                    }
                                });
                    }
                });

            }
        });
    }

    /**
     * Left empty because rows are bound by the position-based convert above.
     */
    @Override
    public void convert(ViewHolder holder, SongLikeBean item) {

    }
}
