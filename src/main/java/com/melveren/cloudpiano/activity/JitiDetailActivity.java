/*
 * Lists the MIDI files of one library entry and plays the chosen one on a connected piano.
 * initView reads the intent extras and builds the list. getData requests the files for id, and
 * OnSuccess turns them into SelectionData rows. initService gets MyPianoService from a binder
 * cached on the application, binding only if none exists. Tapping a row needs a Wi-Fi or BLE
 * connection, or else the connect prompt appears. The tap passes the list to the service, starts
 * playback at that position and opens PlayMusicMidiActicity.
 */
package com.melveren.cloudpiano.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.JitimidiAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetLibraryFileBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class JitiDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * The adapter wraps selectionDatas directly, so changing that list and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private JitimidiAdapter searchAdapter;
    private List<SelectionData> selectionDatas = new ArrayList<>();
    private String name;
    private String id;
    /**
     * Stays null until the service connection completes; taps before then skip playback but still
     * open the player.
     */
    private MyPianoService myPianoService;
    /**
     * Holds the latest prompt so its button listeners can dismiss it.
     */
    private AlertDialog alertDialog;
    private MyPianoService.MyBinder binder;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.tv0)
    TextView tv0;
    /**
     * A null or empty value hides the timbre controls in initView; the timbre button passes it on.
     */
    private String timbreId;

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiti_detail);
        ButterKnife.bind(this);
        initView();
        // initView must run first because it reads id from the intent, and the request is sent
        // with that id.
        getData();
        initService();
    }

    //获取数据
    private void getData() {
        RetrofitUtils.getInstance().getLibraryFile(id).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void initView() {
        timbreId = getIntent().getStringExtra("timbreId");
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // Without a timbreId, both the label and the timbre row are hidden.
        if (TextUtils.isEmpty(timbreId)){
            tv0.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
        }
        toolbarTitle.setText(name);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        searchAdapter = new JitimidiAdapter(mContext, selectionDatas, R.layout.item_midi2);
        list.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!application.isConnectWifi() &&
                        !application.isConnectBLE()) {
                    showDialog();
                } else {
                    if (myPianoService == null) {
                        Log.e("item", "service null");
                    } else {
                        //设置数据源
                        myPianoService.setList(selectionDatas);
                        myPianoService.setPlayType(getString(R.string.net));
                        SharedPreferencesUtils.saveInt("playType", 4);
                        //开始
                        if (application.isConnectWifi || application.isConnectBLE) {
                            SharedPreferences prefs = getSharedPreferences(
                                    "Volume", MODE_PRIVATE);
                            // Uses the volume saved under PlayMidi in the private Volume
                            // preferences, or 60 if none is saved.
                            int volume = prefs.getInt("PlayMidi", 60);
                            myPianoService.playSequencer.setVolume(volume);
                            // A running sequence is stopped before the new position starts.
                            if (myPianoService.playSequencer.isRunning) {
                                myPianoService.playMidiStop();
                            }
                            myPianoService.playMidiStart(position, getString(R.string.net));
                            PlayMidiUtils.isRun = true;
                        }

                    }

                    // The player screen opens even when the service was null and nothing started.
                    Intent intent = new Intent(mContext, PlayMusicMidiActicity.class);
                    intent.putExtra("position", position);
                    // selectionDatas is always an ArrayList, so the cast to Serializable holds.
                    intent.putExtra("data", (Serializable) selectionDatas);
                    intent.putExtra("type", "网络");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        if (o instanceof GsonGetLibraryFileBean) {
            GsonGetLibraryFileBean bean = (GsonGetLibraryFileBean) o;
            List<GsonGetLibraryFileBean.ResultDataBean> list = bean.getResultData();
            // Clearing keeps the list instance that the adapter and service already hold.
            selectionDatas.clear();
            for (GsonGetLibraryFileBean.ResultDataBean data : list) {
                SelectionData item = new SelectionData();
                item.setId(data.getId());
                item.setMidiPath(data.getFilePath());
                item.setWorksName(data.getName());
                item.set_id(-1);
                selectionDatas.add(item);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int rquestCode, String msg) {
        super.OnFailed(rquestCode, msg);
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }


    @OnClick(R.id.btn_yinse)
    public void onBtnYinseClicked() {
        //判断是否有蓝牙连接
        if (!application.isConnectWifi() &&
                !application.isConnectBLE()) {
            showDialog();
        } else {
            Bundle b=new Bundle();
            b.putString("timbreId",timbreId);
            openActivity(PianoTuttimanagerActivity.class,b);
        }

    }

    public void initService() {
        //绑定
        binder = application.getBinder();
        // A binder cached by another screen is reused; binding happens only when the binder or its
        // service is missing.
        if (binder == null || binder.getMyPianoService()==null) {
            Intent intent1 = new Intent(mContext, MyPianoService.class);
            // Binding is asynchronous, so myPianoService stays null until onServiceConnected calls
            // initServie.
            mContext.bindService(intent1, connection, Context.BIND_AUTO_CREATE);

        } else {
            initServie();
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (MyPianoService.MyBinder) iBinder;
            // Caching the binder on the application lets later screens skip binding.
            application.setBinder(binder);
            initServie();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; myPianoService keeps its old reference after a disconnect.
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };


    private void initServie() {
        // Reads the binder back from the application, which both callers have set up beforehand.
        binder = application.getBinder();
        if (binder == null) {
            return;
        }
        myPianoService = binder.getMyPianoService();
    }

    //显示dialog
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_play_tip, null);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Cancelling also clears the application's play flag.
                application.setPlayMidi(false);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Request code 2 marks the result coming back from the BLE connect screen.
                startActivityForResult(new Intent(mContext, BleConnectActivity.class), 2);
            }
        });

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        // The window attributes are changed after show(), and an alpha of 0.6 makes the whole
        // dialog window partly transparent.
        WindowManager.LayoutParams params =
                alertDialog.getWindow().getAttributes();
        params.alpha = 0.6f;
        alertDialog.getWindow()
                .setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This only delegates; the timing proxy calls onCreate$original, which runs
        // super.onCreate, initView, getData and initService in that order.
        JitiDetailActivity$_boostWeave.MethodProxy_onCreate2(this, bundle);
    }
}
