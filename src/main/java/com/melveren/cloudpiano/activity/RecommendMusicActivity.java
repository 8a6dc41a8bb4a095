/*
 * Lists recommended song topics in a RecyclerView and shows the piano connection state and a
 * playing indicator in the header. originalOnCreate is reached through the weave helper. It binds
 * the views, starts the topic request, builds the adapter and animation, and registers a receiver
 * for disconnect broadcasts, which onDestroy unregisters. onResume refreshes the connection label
 * and shows the animated indicator only while the service's play sequencer is running and not
 * paused. Tapping the indicator opens the screen that matches the stored play type. Network
 * replies arrive through OnSuccess and OnFailed.
 */
package com.melveren.cloudpiano.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ReCommendMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;
import retrofit2.Call;

public class RecommendMusicActivity extends BaseActivity {

    @BindView(R.id.iv_piano_connection)
    ImageView ivPianoConnection;
    @BindView(R.id.tv_piano_connection)
    TextView tvPianoConnection;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    @BindView(R.id.iv_play_midi)
    ImageView ivPlayMidi;
    /**
     * The adapter is handed this same list. OnSuccess replaces the reference with the server's
     * list and passes the new list to the adapter.
     */
    List<GsonSongTopicBean.ResultDataBean> resultDataBeans = new ArrayList<>();
    ReCommendMusicAdapter adapter;
    /**
     * Looping four-frame animation shown on ivPlayMidi. initView creates it, and onResume and the
     * playing check depend on it being created.
     */
    private AnimationDrawable frameAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RecommendMusicActivityBoostWeave.proxyOnCreate( this , savedInstanceState );
    }

    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_music);
        ButterKnife.bind(this);
        // initData only enqueues the request; initView then builds the adapter that OnSuccess
        // later fills.
        initData();
        initView();
        initBroadCaster();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection state is read again on every resume, because it can change while another
        // screen is in front.
        updateUI();

        MyPianoService.MyBinder myBinder = application.getBinder();
        if (myBinder != null) {
            // The cast gives access to the isRunning and isPause flags.
            SequencerImpl playSeq = (SequencerImpl) myBinder.getPlaySequencer();
            // The indicator is visible and animated only while playing and not paused. A paused or
            // stopped sequencer hides it and stops the animation.
            if (playSeq != null && playSeq.isRunning && !playSeq.isPause) {
                ivPlayMidi.setVisibility(View.VISIBLE);
                frameAnim.start();
            } else {
                ivPlayMidi.setVisibility(View.GONE);
                frameAnim.stop();
            }
        } else {
            // With no service binder there is no sequencer to check, so the indicator stays
            // hidden.
            ivPlayMidi.setVisibility(View.GONE);
        }
    }

    private void initBroadCaster() {
        // The receiver fires on either the app's own disconnect action or the system's Bluetooth
        // ACL disconnect.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, filter);
    }

    private void updateUI() {
        // The screen shows "unconnect" only when neither Bluetooth nor Wi-Fi is connected; either
        // link alone counts as connected.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
        } else {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // The action is not checked; only the application's current connection type decides.
            // "wifi" keeps the connected look, and any other value shows disconnected and hides
            // the playing indicator.
            if ("wifi".equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                tvPianoConnection.setText(R.string.connect);
            } else {
                ivPlayMidi.setVisibility(View.GONE);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                tvPianoConnection.setText(R.string.unconnect);
            }
        }
    };

    private void initView() {
        frameAnim = new AnimationDrawable();
        // Each frame lasts 500 ms, so one pass through the four frames takes 2 seconds;
        // setOneShot(false) repeats the cycle.
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play1), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play2), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play3), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play4), 500);
        frameAnim.setOneShot(false);
        ivPlayMidi.setImageDrawable(frameAnim);
        // At this point the adapter gets the same list object that resultDataBeans refers to.
        adapter = new ReCommendMusicAdapter(mContext, resultDataBeans, R.layout.item_recommend_music);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
    }

    private void initData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            // The no-data layout appears only when no topics are loaded yet, so going offline
            // later keeps the current list visible.
            if (resultDataBeans == null || resultDataBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // Returning here means no request is made while offline.
            return;
        }
        Call<GsonSongTopicBean> songTopic = RetrofitUtils.getInstance().getSongTopic();
        songTopic.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl tag, Object repanse) {
        super.OnSuccess(tag, repanse);
        flContener.setVisibility(View.GONE);
        if (repanse instanceof GsonSongTopicBean) {
            GsonSongTopicBean gsonSongTopicBean = (GsonSongTopicBean) repanse;
            // The list reference is replaced rather than appended to, so a refresh shows only the
            // latest topics.
            resultDataBeans = gsonSongTopicBean.getResultData();
            adapter.setmData(resultDataBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int tag, String msg) {
        super.OnFailed(tag, msg);
        if (resultDataBeans == null || resultDataBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        RecommendMusicActivity.this.finish();
    }

    @OnClick(R.id.btn_send)
    public void onFlashClicked() {
        // Retrying reruns initData directly, and this path shows no progress dialog.
        initData();
    }

    @OnClick(R.id.linearLayout)
    public void onViewClicked() {
        openActivity(MusicHomeSearch.class);
    }

    @OnClick(R.id.rl_ble_connect)
    public void onConnClicked() {
        openActivity(BleConnectActivity.class);

    }

    @OnClick(R.id.iv_play_midi)
    public void onMidiClicked() {
        MyPianoService.MyBinder myBinder = application.getBinder();
        if (myBinder != null) {
            SequencerImpl playSeq = (SequencerImpl) myBinder.getPlaySequencer();
            if (playSeq != null && playSeq.isRunning && !playSeq.isPause) {
                // bizId and playType are read from shared preferences. An empty bizId opens
                // PlayListActivity whatever the type is.
                String bizId = SharedPreferencesUtils.getString("bizId");
                int playType = SharedPreferencesUtils.getInt("playType");
                if (TextUtils.isEmpty(bizId)) {
                    Intent intent = new Intent(mContext, PlayListActivity.class);
                    startActivity(intent);
                } else {
                    // Type 1 passes bizId as the string extra "id", type 2 parses it into the int
                    // extra "type", and type 3 opens PlayListActivity; any other type does
                    // nothing.
                    if (playType == 1) {//歌曲
                        Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                        intent.putExtra("id", bizId);
                        startActivity(intent);
                    } else if (playType == 2) {//经典
                        Intent intent = new Intent(mContext, ClassicMusicActivity.class);
                        int roleId = 0;
                        // A bizId that does not parse as an integer leaves roleId at 0, so for
                        // example "abc" is sent as type 0.
                        try {
                            roleId = Integer.valueOf(bizId);
                        } catch (Exception e) {
                        }
                        intent.putExtra("type", roleId);
                        startActivity(intent);
                    } else if (playType == 3) {
                        Intent intent = new Intent(mContext, PlayListActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // A stopped or paused sequencer and a missing binder both produce the same "no
                // playing music" toast.
                ToastUtil.showToast(mContext, getString(R.string.no_palying_music));
            }
        } else {
            ToastUtil.showToast(mContext, getString(R.string.no_palying_music));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in initBroadCaster. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }
}
