/*
 * Debug screen that shows a piano's per-key record results and its analog threshold settings,
 * talking to the instrument through the MIDI device held by the piano service. Once the service
 * binder is available, it builds a PianoUtilSet whose writes go to that device and asks for the
 * current thresholds and AD limits. Replies arrive as hex strings through the bus on the main
 * thread and are parsed by their marker into the bars and labels or into key result rows. The
 * refresh button walks keys 1 to 88 one request at a time, each reply triggering the next request.
 */
package com.melveren.cloudpiano.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PianoRecordKeyAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;

import java.util.ArrayList;
import java.util.List;

public class DebugRecordActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * One key's record result parsed from a reply: key number, AD maximum, AD minimum and a result
     * code, where any nonzero code puts the key in the failed list.
     */
    public static class pianokeyrst {
        private int keycode, admax, admin,rst;

        public int getKeycode() {
            return keycode;
        }

        public void setKeycode(int keycode) {
            this.keycode = keycode;
        }

        public int getAdmax() {
            return admax;
        }

        public void setAdmax(int admax) {
            this.admax = admax;
        }

        public int getAdmin() {
            return admin;
        }

        public void setAdmin(int admin) {
            this.admin = admin;
        }

        public int getRst() {
            return rst;
        }

        public void setRst(int rst) {
            this.rst = rst;
        }
    }

    private MyPianoService.MyBinder binder;
    private MyApplication myApplication;
    private MyNetMidiDevice myNetMidiDevice;
    PianoUtilSet pianoUtilSet;
    @BindView(R.id.sb_ksax_yuzhi)
    SeekBar sbKsaxYuzhi;
    @BindView(R.id.sb_kstq_yuzhi)
    SeekBar sbKstqYuzhi;
    @BindView(R.id.sb_wqax_yuzhi)
    SeekBar sbWqaxYuzhi;
    @BindView(R.id.maxad_yuzhi)
    SeekBar maxadYuzhi;
    @BindView(R.id.minad_yuzhi)
    SeekBar minadYuzhi;

    @BindView(R.id.tv_kstq)
    TextView tvKstq;
    @BindView(R.id.tv_ksax)
    TextView tvKsax;
    @BindView(R.id.tv_wqax)
    TextView tvWqax;
    @BindView(R.id.tv_wqtq)
    TextView tvWqtq;
    @BindView(R.id.wqtq_yuzhi)
    SeekBar wqtqYuzhi;
    //整数

    int ksax, kstq, wqax, wqtq, maxad, minad;
    @BindView(R.id.result)
    RecyclerView result;

    @BindView(R.id.tv_minad)
    TextView tvMinad;
    @BindView(R.id.tv_maxad)
    TextView tvMaxad;
    @BindView(R.id.viewslect)
    RadioGroup viewslect;
    @BindView(R.id.selectall)
    RadioButton selectall;
    @BindView(R.id.selectoff)
    RadioButton selectoff;

    PianoRecordKeyAdapter mAdapte;

    /**
     * Every key result received since the last refresh, in key order; keyfailedrst holds the
     * subset with a nonzero result code, and both are cleared together on refresh.
     */
    List<pianokeyrst>keyrsts=new ArrayList<>();
    List<pianokeyrst>keyfailedrst=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugRecordActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * Binds the views, gets the service binder from the shared application object and starts
     * service setup before the list is built. The adapter starts on keyrsts, so the "all" view is
     * shown until the radio group changes.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugrecord);
        ButterKnife.bind(this);
        isStop=false;
        myApplication = MyApplication.newInstance();
        binder = myApplication.getBinder();
        initService();
        initEvent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        result.setLayoutManager(layoutManager);
        mAdapte = new PianoRecordKeyAdapter(keyrsts);
        result.setAdapter(mAdapte);
        result.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        viewslect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.selectall){
                    // Both choices pass the chosen list to the same adapter method, which swaps
                    // the list it displays.
                    mAdapte.setOnlyOFFShow(keyrsts);
                }else if(checkedId==R.id.selectoff){
                    mAdapte.setOnlyOFFShow(keyfailedrst);

                }
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the key walk at key 1; stale rows are dropped first so the new pass
                // does not append to the old one.
                i=1;
                keyrsts.clear();
                keyfailedrst.clear();
                pianoUtilSet.getQJJXzhi(i);
            }
        });
        findViewById(R.id.hideshowtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag records the state: null means the top controls are visible, any
                // tag means they are hidden.
                if (v.getTag() == null) {
                    v.setTag("33");
                    findViewById(R.id.topviewctl).setVisibility(View.GONE);

                } else {
                    v.setTag(null);
                    findViewById(R.id.topviewctl).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initEvent() {
        sbKsaxYuzhi.setOnSeekBarChangeListener(this);
        sbWqaxYuzhi.setOnSeekBarChangeListener(this);
        sbKstqYuzhi.setOnSeekBarChangeListener(this);
        wqtqYuzhi.setOnSeekBarChangeListener(this);
        maxadYuzhi.setOnSeekBarChangeListener(this);
        minadYuzhi.setOnSeekBarChangeListener(this);

        // All bars except the wqtq one get the intercepting listener, so their values change only
        // when a device reply sets them.
        sbKsaxYuzhi.setOnTouchListener(new InterceptTouchListener());
        sbKstqYuzhi.setOnTouchListener(new InterceptTouchListener());
        sbWqaxYuzhi.setOnTouchListener(new InterceptTouchListener());
        maxadYuzhi.setOnTouchListener(new InterceptTouchListener());
        minadYuzhi.setOnTouchListener(new InterceptTouchListener());
    }

    private ServiceConnection connection = new ServiceConnection() {
        //服务连接成功时回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is saved on the shared application object before initServie runs, because
            // initServie reads it back from there rather than from this field.
            binder = (MyPianoService.MyBinder) service;
            application.setBinder(binder);
            initServie();
        }

        //服务断开时回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    public void initService() {
        // Uses the existing binder only if its service is already there; otherwise it binds with
        // auto-create, and setup continues in onServiceConnected.
        if (binder != null && binder.getMyPianoService() != null) {
            initServie();//服务初始化
        } else {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mBound = mContext.bindService(intent, connection, Service.BIND_AUTO_CREATE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    private void initServie() {
        // Returns quietly when no binder is stored, leaving pianoUtilSet null, so the refresh
        // button and the bar callbacks that use it need setup to have completed.
        binder = application.getBinder();
        if (binder == null) return;

        myNetMidiDevice = binder.getMyNetMidiDevice();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte command, byte control, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(command, control, value1, value2);
            }

            @Override
            public void write(byte command, byte channel, byte control, byte data1, byte data2) {
                myNetMidiDevice.writeNoVolConfigMsg(command, channel, control, data1, data2);
            }
        };
        // Threshold request first, then the AD limit request; the sleeps block the calling thread
        // to space the two writes and the work that follows.
        pianoUtilSet.getADyuzhi();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
         pianoUtilSet.getADJIXIAN();
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public class InterceptTouchListener implements View.OnTouchListener {
        // Consumes every touch, so the bar can't be dragged by hand
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar's progress is offset to its device value range
        progress = progress + 1;
        if (seekBar == sbKsaxYuzhi) {
            ksax = progress;
            tvKsax.setText(ksax + "");
        } else if (seekBar == sbKstqYuzhi) {
            progress += 499;
            kstq = progress;
            tvKstq.setText(kstq + "");
        } else if (seekBar == maxadYuzhi) {
            progress+=2499;
            maxad=progress;
            tvMaxad.setText(maxad + "");
        } else if (seekBar == minadYuzhi) {
            progress+=9;
            minad=progress;
            tvMinad.setText(minad + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbKsaxYuzhi) {
            pianoUtilSet.setKSAXyuzhi(ksax);
        } else if (seekBar == sbKstqYuzhi) {
            pianoUtilSet.setKSTQyuzhi(kstq);
        } else if (seekBar == maxadYuzhi) {
            // The value is split into high and low bytes; for example maxad 3000 is sent as 11 and
            // 184, since 11 × 256 + 184 = 3000.
            pianoUtilSet.setMAXADyuzhi((byte) (maxad >> 8), (byte) (maxad & 0xFF));
        } else if (seekBar == minadYuzhi) {
            pianoUtilSet.setMINADyuzhi((byte) (minad >> 8), (byte) (minad & 0xFF));
        }
    }

    public void onEventMainThread(BusEvent busEvent) {
        // Replies are matched by marker: F00F10 carries the two thresholds, F00F11 the AD limits
        // and F00F12 one key's result. Field positions are counted from the start of the string,
        // not from where the marker was found.
        if ("Ble".equals(busEvent.getMsg())) {
            String receiveOriginal = ((String) busEvent.getData()).toUpperCase();//接收到的返回原始信息
            if (receiveOriginal.contains("F00F10")) {
                initADYZ(receiveOriginal.toCharArray());
            } else if (receiveOriginal.contains("F00F11")) {
                initADJX(receiveOriginal.toCharArray());
            }
            else if (receiveOriginal.contains("F00F12")) {
                initRST(receiveOriginal.toCharArray());
            }
        } else if ("Wifi".equals(busEvent.getMsg())) {
            // Wifi replies have a 24-character prefix removed before matching, so the same parsers
            // serve both links.
            String receiveOriginal = ((String) busEvent.getData()).toUpperCase().substring(24);//接收到的返回原始信息
            if (receiveOriginal.contains("F00F10")) {
                initADYZ(receiveOriginal.toCharArray());
            } else if (receiveOriginal.contains("F00F11")) {
                initADJX(receiveOriginal.toCharArray());
            }
            else if (receiveOriginal.contains("F00F12")) {
                initRST(receiveOriginal.toCharArray());
            }
        }
    }
/**
 * Set while the screen is stopped so that key replies are neither stored nor answered with a
 * further request. onStart clears it, but a walk halted this way resumes only when refresh is
 * pressed again.
 */
boolean isStop=false;
    private boolean mBound;
    @Override
    protected void onStart() {
        super.onStart();
        isStop=false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop=true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only if this screen bound it; a binder reused from the
        // application object was never bound here.
        if (mBound) mContext.unbindService(connection);
    }

    /**
     * Number of the key whose result is expected next, running from 1 to 88.
     */
    int i=1;
    private void initRST(char[] keydata) {
        if(isStop)return;
        pianokeyrst key=new pianokeyrst();
        // Each field is hexadecimal text. Character 8 is the top digit of admax and character 9
        // the top digit of admin, placed in front of 10 to 11 and 12 to 13. For example, with key
        // chars 01, chars 8 to 15 reading 30E82000 give key 1, admax 0x3E8 = 1000, admin 0x020 =
        // 32 and result 0.
        key.setKeycode(Integer.valueOf("" + keydata[6] + keydata[7], 16));
        key.setAdmax(Integer.valueOf("" + keydata[8] + keydata[10] + keydata[11], 16));
        key.setAdmin(Integer.valueOf("" + keydata[9] + keydata[12] + keydata[13], 16));
        key.setRst(Integer.valueOf("" + keydata[14] + keydata[15], 16));
        // A reply for any key other than the expected one is dropped and does not advance the
        // walk, so a stray or repeated reply cannot skip a key.
        if(i==key.getKeycode()) {
            keyrsts.add(key);
            if(key.getRst()!=0)keyfailedrst.add(key);
            // The list is redrawn only every fourth key to limit refreshes; key 88 is divisible by
            // 4, so the last rows are shown as well.
            if(key.getKeycode()%4==0){
             mAdapte.notifyDataSetChanged();
            }
        }
        // Request the next key until all 88 have been read
        if (key.getKeycode()==i&&key.getKeycode()<88){
        i++;
            if(isStop)return;
            pianoUtilSet.getQJJXzhi(i);
        }
    }

    private void initADYZ(char[] keydata) {
        // Two 4-digit hex fields: chars 6 to 9 give ksax and chars 10 to 13 give kstq. The bars
        // are then set back through their offsets, so kstq 500 becomes progress 0.
        ksax = Integer.valueOf("" + keydata[6] + keydata[7] + keydata[8] + keydata[9], 16);
        tvKsax.setText(ksax + "");
        kstq = Integer.valueOf("" + keydata[10] + keydata[11] + keydata[12] + keydata[13], 16);
        tvKstq.setText(kstq + "");
        // setProgress triggers onProgressChanged, which works the same values back out and
        // rewrites the labels.
        sbKsaxYuzhi.setProgress(ksax - 1);
        sbKstqYuzhi.setProgress(kstq - 500);
    }

    private void initADJX(char[] keydata) {
        // Same layout as the thresholds: chars 6 to 9 give maxad and chars 10 to 13 give minad.
        // For example, maxad 0x0BB8 = 3000 sets the bar to progress 500.
        maxad = Integer.valueOf("" + keydata[6] + keydata[7] + keydata[8] + keydata[9], 16);
        minad = Integer.valueOf("" + keydata[10] + keydata[11] + keydata[12] + keydata[13], 16);
        tvMaxad.setText(maxad + "");
        tvMinad.setText(minad + "");
        maxadYuzhi.setProgress(maxad - 2500);
        minadYuzhi.setProgress(minad - 10);
    }

}
