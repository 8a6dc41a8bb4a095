/*
 * Runs a string-tuning session for one piano key and string. It sends 0xf0-prefixed configuration
 * messages through myNetMidiDevice, both from the buttons and as tuning results. A 0xf0 0x1b
 * message from the piano service sets the target frequency, configures the FFT and starts
 * recording. Each PCM chunk from the recorder is queued in minput and wakes the Reslover thread,
 * which stages chunks in pcmdatas and runs the FFT on each full block. Detected peaks go to
 * resultshow2, which fills initlist and newlist over timed phases and turns them into left, right
 * or pass commands through getFFTRst and sendtopianoRst.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yfyh.carodtunelab.audioutils.FFTLIB;
import com.yfyh.carodtunelab.audioutils.PCMAudioRecord;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.CmdUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EleMachingEdite extends BaseActivity {
    @BindView(R.id.clean1)
    Button clean1;
    @BindView(R.id.clean2)
    Button clean2;
    @BindView(R.id.up)
    Button up;
    @BindView(R.id.down)
    Button down;
    @BindView(R.id.ok)
    Button ok;
    @BindView(R.id.num_move)
    EditText numMove;
    @BindView(R.id.num_zmove)
    EditText numZmove;
    @BindView(R.id.startorstop)
    Button startorstop;
    @BindView(R.id.key_name)
    EditText keyName;
    @BindView(R.id.xian1)
    RadioButton xian1;
    @BindView(R.id.xian2)
    RadioButton xian2;
    @BindView(R.id.xian3)
    RadioButton xian3;
    @BindView(R.id.current_keycode)
    TextView mcurrentKeycode;
    @BindView(R.id.choicet_qx)
    RadioGroup choicetQx;
    @BindView(R.id.freq_dianji)
    TextView mfreqDianji;
    @BindView(R.id.freq_result)
    TextView mfreqResult;
    @BindView(R.id.current_Freq)
    TextView mcurrentFreq;
    @BindView(R.id.musicename)
    TextView musicename;
    @BindView(R.id.fanweivalue)
    TextView fanweivalue;


    /**
     * Eight-byte scratch buffer for movement steps: onViewClicked writes one int and the move
     * commands read its four bytes back, most significant first.
     */
    ByteBuffer value = ByteBuffer.allocate(8);
    boolean isstart = false;

    /**
     * Created in onStart, not at construction, so it must not be used before onStart has run.
     */
    PCMAudioRecord recordutil;
    /**
     * Base frequency for key 1; onCreate's key handler derives each target as baseFreq *
     * 2^((key-1)/12) times a multiplier.
     */
    float baseFreq = 27.5f;
    int currentkeycode = 1;
    int currentxiancode = 1;
    float currentFreq = baseFreq;
    //切换区域
    int indexsix = 20;
    int indexfour = 32;
    int indexsecond = 48;

    /**
     * Overwritten by every recorder callback with the rate that chunk reports; passed to the FFT
     * with each block.
     */
    int audiocurrentfreq = 22050;//默认初始化为22050
    FFTLIB fb = new FFTLIB();
    Reslover slove = new Reslover();
    /**
     * Raw PCM chunks handed from the recorder callback to the Reslover thread; a concurrent queue
     * because the two run on different threads.
     */
    private ConcurrentLinkedQueue<byte[]> minput = new ConcurrentLinkedQueue<byte[]>();
    //65536 = 0x10000 = 1 << 16， 64k 存储空间
    ByteBuffer pcmdatas = ByteBuffer.allocate(65536);
    ArraySet<Integer> freqlist = new ArraySet<>();
    long starttime = 0;
    long tiaolvstarttime = 0;

    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;

    private MyNetMidiDevice myNetMidiDevice;

    private final int PASS = 0;
    private final int LEFT_ROL = 1;
    private final int RIGHT_ROL = 2;
    /**
     * True while the baseline phase runs; once a frequency outside initlist appears, resultshow2
     * clears it, and a PASS sets it back.
     */
    private boolean panduanlowtest = true;//低音校准的范围
    private boolean panduantoptest = true;//高音校准的范围
    boolean hasmatchpl = false;
    float newfreqtiaoshi = 0;
    float maxfreqvalue = 0;
    private String[] keynames = new String[]{"C", "#C", "D", "#D", "E", "F", "#F", "G", "#G", "A", "#A", "B"};


    /**
     * Set on each message during the first five seconds so that the next getFFTRst call trims
     * initlist to the frequencies that newlist also holds.
     */
    boolean isfirsttest = true;
    /**
     * 算出在listen下这段时间时发出的基础频率
     */
    ArraySet<Integer> initlist = new ArraySet<>();
    /**
     * 在created_key下这段时间听到的新频率
     */
    ArraySet<Integer> newlist = new ArraySet<>();


    /**
     * Runs on the looper of the thread that builds the activity, so all list and timer state it
     * touches is changed on that one thread. The Reslover posts what=1 messages carrying the
     * detected frequency.
     */
    private Handler resultshow2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            final float freq = msg.getData().getFloat("newFreq");
            if (msg.what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mfreqResult.setText(freq + "Hz");
                    }
                });
                // The first reading after a reset only starts the clock and seeds the baseline
                // set.
                if (starttime == 0) {
                    starttime = System.currentTimeMillis();
                    initlist.add((int) freq);
                    return;
                }
                // Phase two has a 50-second cap measured from the moment a new frequency first
                // appeared; past that the string is reported as passed.
                if (panduanlowtest == false && (System.currentTimeMillis() - starttime) > 50 * 1000) {
                    //由于超时退出
                    Log.e("ELTZ", "由于超时而退出 PASS 了");
                    sendtopianoRst(PASS);
                } else if (panduanlowtest == false && (System.currentTimeMillis() - starttime) >= 5 * 1000) {
                    //每 5 秒根据收集到的频率给出一次调率结果
                    if (tiaolvstarttime == 0 || (System.currentTimeMillis() - tiaolvstarttime) > 5 * 1000) {
                        newlist.add((int) freq);
                        sendtopianoRst(getFFTRst(initlist, newlist));
                        newlist.clear();
                        tiaolvstarttime = System.currentTimeMillis();
                        return;
                    } else {
                        newlist.add((int) freq);
                    }
                } else if (panduanlowtest == false) {
                    newlist.add((int) freq);
                } else if ((System.currentTimeMillis() - starttime) >= 5 * 1000) {
                    if (!initlist.contains((int) freq)) {
                        panduanlowtest = false;
                        starttime = System.currentTimeMillis();
                        newlist.add((int) freq);
                        return;
                    }
                    initlist.add((int) freq);
                    if (panduanlowtest) {
                        sendtopianoRst(LEFT_ROL);
                    }
                } else {
                    // Inside the first five seconds every reading goes into the baseline, and any
                    // stale newlist from earlier is dropped.
                    freqchayi = 5;
                    isfirsttest = true;
                    newlist.clear();
                    initlist.add((int) freq);
                }
            }
        }
    };

    /**
     * Compares the frequencies heard against the target and returns PASS, LEFT_ROL or RIGHT_ROL.
     * As a side effect it sets freqchayi to the integer distance from the target. Example: target
     * 165, initlist {160,170}, newlist {160,163} on the first call: srclist becomes {160}, newlist
     * becomes {163}, and 163 < 165 gives RIGHT_ROL with freqchayi 2.
     */
    private int getFFTRst(ArraySet<Integer> srclist, ArraySet<Integer> newlist) {
        if (isfirsttest) {
            isfirsttest = false;
            // On the first evaluation only, the baseline keeps just the frequencies that were
            // still heard, which drops transient readings.
            srclist.retainAll(newlist);
        }
        int newfreqmax = 0;
        freqchayi = 0;
        // Whatever is left in newlist is a frequency that was not in the baseline, taken as the
        // string being tuned.
        newlist.removeAll(srclist);
        for (int xx : newlist) {
            if (newfreqmax < xx) {
                newfreqmax = xx;
            }
        }
        if (newfreqmax > 0) {
            // istestupfirt records an earlier move up (set by the all-below branch) and
            // istestupsencond records that a reading above the target followed it.
            istestupsencond = false;
            freqchayi = Math.abs((int) (newfreqmax - currentFreq));
            if (newfreqmax < currentFreq) {
                istestupfirt = false;
                Log.e("ELTZ", "频率被区分出来，比目标频率小，往大的方向调");
                return RIGHT_ROL;
            } else if (newfreqmax > currentFreq) {
                if (istestupfirt) {
                    istestupsencond = true;
                }
                Log.e("ELTZ", "频率被区分出来，比目标频率大，往小的方向调");
                return LEFT_ROL;
            } else if (newfreqmax == currentFreq) {
                Log.e("ELTZ", "频率被区分出来，调率通过");
                return PASS;
            }
        } else if (srclist.size() == 1) {
            freqchayi = Math.abs((int) (srclist.valueAt(0) - currentFreq));
            if (srclist.valueAt(0) > 0) {
                float freq = srclist.valueAt(0);
                if (freq < currentFreq) {
                    Log.e("ELTZ", "单率干扰， 比目标频率小，往大的方向调");
                    return RIGHT_ROL;
                } else if (freq > currentFreq) {
                    Log.e("ELTZ", "单率干扰， 比目标频率大，往大的方向调");
                    return LEFT_ROL;
                } else if (freq == currentFreq) {
                    Log.e("ELTZ", "单率干扰， 通过");
                    return PASS;
                }

            }
        } else if (srclist.size() >= 2) {
            //比较已有频率中的最大值和最小值与目标频率的关系
            int oldfreqmin = Integer.MAX_VALUE;
            for (int xx : srclist) {
                if (newfreqmax < xx) {
                    newfreqmax = xx;
                }
                if (oldfreqmin > xx) {
                    oldfreqmin = xx;
                }
            }
            freqchayi = Math.abs((int) (newfreqmax - currentFreq));
            if (newfreqmax <= currentFreq) {
                // A move up followed by a reading above and then all readings at or below the
                // target counts as having crossed the target, so it passes.
                if (istestupsencond) {
                    return PASS;
                }
                Log.e("ELTZ", "最大的比目标频率还小,往大的方向调吧");
                istestupfirt = true;
                return RIGHT_ROL;
            } else if (oldfreqmin >= currentFreq) {
                Log.e("ELTZ", "最小的比目标频率还大的话，往小的方向调");
                return LEFT_ROL;
            }
        }
        return PASS;
    }


    /**
     * Recording is paused while the result is shown and sent, so the adjustment itself is not
     * sampled. The 0x1b message carries the key, string, decision and freqchayi, and is written
     * off the calling thread.
     */
    private void sendtopianoRst(final int which) {
        recordutil.stoprecord();

        // A pass resets the timers, phases and flags so that the next readings start a fresh
        // baseline. initlist is only cleared when a new key message arrives.
        if (which == PASS) {
            newfreqtiaoshi = 0;
            starttime = 0;
            tiaolvstarttime = 0;
            panduanlowtest = true;
            panduantoptest = true;
            freqlist.clear();
            mfreqDianji.setText("通过");
            lastyouxuantime = 0;
            istestupfirt = false;
            istestupsencond = false;
        } else if (which == LEFT_ROL) {
            mfreqDianji.setText("左旋");
        } else {
            mfreqDianji.setText("右旋");
        }
        new Thread() {
            @Override
            public void run() {
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x1b, (byte) currentkeycode, (byte) currentxiancode, (byte) which, (byte) freqchayi, (byte) 0);
            }
        }.start();
        // After a turn, listening resumes after one second; after a pass, it stays off until the
        // next key message restarts recording.
        if (which != PASS) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        recordutil.startrecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Distance to the target in Hz; getFFTRst sets it, the early baseline sets it to 5, and
     * sendtopianoRst sends it as one byte.
     */
    int freqchayi = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Sets up the recorder and registers the callback. Each chunk records its sample rate, is
        // queued, and wakes the Reslover.
        recordutil = new PCMAudioRecord();
        PCMAudioRecord.PCMAudioRecord(this);
        PCMAudioRecord.getDefaultAudioRecordinstance();
        PCMAudioRecord.setcallback(new PCMAudioRecord.pcmcallback() {
            @Override
            public void callback(byte[] values, int audiocurrentfreq) {
                EleMachingEdite.this.audiocurrentfreq = audiocurrentfreq;
                minput.add(values);
                slove.startSolve();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EleMachingEdite$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

    /**
     * Inflates and binds the views and gets the service handles through initService. It then puts
     * pcmdatas in its read-mode starting state, starts the Reslover, starts a once-per-second
     * state logger, and shows the stored range value.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elemachingedite_activity);
        ButterKnife.bind(this);
        // Big-endian, so the four bytes read back by the move commands go most significant first:
        // 500 becomes 0x00 0x00 0x01 0xF4.
        value.order(ByteOrder.BIG_ENDIAN);

        initService();
        // Put, flip and get leave position = limit = 1, so remaining is 0 and the buffer is in
        // read mode, which is the state the Reslover's first compact() expects.
        pcmdatas.put(new byte[]{0x01});
        pcmdatas.flip();
        pcmdatas.get();
        // PCM samples are 16-bit little-endian; ByteBuffer2Shorts reads them in this order.
        pcmdatas.order(ByteOrder.LITTLE_ENDIAN);
        slove.start();

        new Thread() {
            @Override
            public void run() {
                while (!isDestroyed()) {
                    try {
                        sleep(1000);
                        Log.e("TIaolvLOG", "currentkeycode=" + currentkeycode + "  currentxiancode=" + currentxiancode + "  currentFreq=" + currentFreq + "  mcurrentFreq=" + mcurrentFreq);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Range setting stored under "tiaolv"/"jianrong", default 3; onTLFW changes and saves it.
        currentfw = getSharedPreferences("tiaolv", Context.MODE_PRIVATE).getInt("jianrong",3);
        fanweivalue.setText(currentfw+"");

        Log.e("LTZ","日志路径："+getExternalFilesDir(null).getPath()+"/record.log");
    }

    /**
     * 启动服务
     */
    private void initService() {
        // Everything in this method depends on the application already holding a binder. If it has
        // none, myPianoService and myNetMidiDevice stay null.
        binder = (MyPianoService.MyBinder) application.getBinder();
        if (binder != null) {
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService.setBinder(true, "bind");
            // Routes incoming piano messages to mypianoreciver, which starts each tuning round.
            myPianoService.setHandler(mypianoreciver);
            myPianoService.setNotify();
        }
    }

    @OnClick({R.id.rightS, R.id.leftS})
    public void onTLFW(View v){
        SharedPreferences.Editor edit = getSharedPreferences("tiaolv", Context.MODE_PRIVATE).edit();
        switch (v.getId()){
            case R.id.leftS:
                currentfw -- ;
                if(currentfw<1){
                    currentfw = 1;
                }
                edit.putInt("jianrong",currentfw);
                break;
            case R.id.rightS:
                currentfw ++ ;
                edit.putInt("jianrong",currentfw);
                break;
        }
        edit.commit();
        fanweivalue.setText(currentfw+"");
    }

    /**
     * Handles service message 6. A 0xf0 0x1b payload names the key (byte 2) and the string (byte
     * 3) to tune next.
     */
    private Handler mypianoreciver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6: {
                    byte[] key = (byte[]) msg.obj;
                    if (key[0] == (byte) 0xf0 && key[1] == (byte) 0x1b) {
                        currentkeycode = key[2];
                        currentxiancode = key[3];
                        final int rangFreq;
                        // Example: key 1 gives 27.5*6 = 165 Hz, and the window is 27.5*2^(3/12)*6
                        // - 165, about 31 Hz (three semitones up). Key 49 gives 440 Hz with a
                        // window of 523.25 - 440, cast to 83.
                        if (currentkeycode <= indexsix) {
                            currentFreq = (float) (baseFreq * Math.pow(2, ((float) currentkeycode - 1) / (float) 12)) * 6;
                            rangFreq = (int) ((float) (baseFreq * Math.pow(2, ((float) currentkeycode + 2) / (float) 12)) * 6 - currentFreq);
                        } else if (currentkeycode <= indexfour) {
                            currentFreq = (float) (baseFreq * Math.pow(2, ((float) currentkeycode - 1) / (float) 12)) * 4;
                            rangFreq = (int) ((float) (baseFreq * Math.pow(2, ((float) currentkeycode + 2) / (float) 12)) * 4 - currentFreq);
                        } else if (currentkeycode <= indexsecond) {
                            currentFreq = (float) (baseFreq * Math.pow(2, ((float) currentkeycode - 1) / (float) 12)) * 2;
                            rangFreq = (int) ((float) (baseFreq * Math.pow(2, ((float) currentkeycode + 2) / (float) 12)) * 2 - currentFreq);
                        } else {
                            currentFreq = (float) (baseFreq * Math.pow(2, ((float) currentkeycode - 1) / (float) 12));
                            rangFreq = (int) ((float) (baseFreq * Math.pow(2, ((float) currentkeycode + 2) / (float) 12)) - currentFreq);
                        }

                        fb.setmubiaoFreq((int) currentFreq, rangFreq);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mcurrentKeycode.setText(currentkeycode + "键" + currentxiancode + "弦");
                                mcurrentFreq.setText(currentFreq + "Hz");
                                mfreqDianji.setText("计算中");
                                mfreqResult.setText("分析中");
                                String musiceMame = "";
                                // Note names start at A for key 1: (1+8)%12 = 9 gives "A0", key 4
                                // gives index 0 "C" and octave 13/12 = 1, so "C1", and key 49
                                // gives "A4".
                                if (currentkeycode < 4) {
                                    musiceMame = keynames[(currentkeycode + 8) % 12] + "0";
                                } else {
                                    musiceMame = keynames[(currentkeycode + 8) % 12] + (currentkeycode + 9) / 12;
                                }
                                musicename.setText(musiceMame);
                                Toast.makeText(EleMachingEdite.this, "开始拾音 频率范围：" + (currentFreq - rangFreq) + "-" + (currentFreq + rangFreq), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Each new key starts with an empty baseline before recording resumes.
                        initlist.clear();
                        recordutil.startrecord();
                    }
                    break;
                }
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Releases the recorder while paused; onStart builds a new one.
        recordutil.stoprecord();
        recordutil.audioRecord = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The button reads "关闭" only while a session is running, so the stop command is sent only
        // then.
        if (startorstop.getText().toString().equals("关闭")) {
            myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x19, (byte) 0x0, (byte) 0x0, (byte) 0, (byte) 0, (byte) 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wakes the Reslover if it is waiting. Its loop ends once isDestroyed() is true.
        slove.interrupt();
    }

    /**
     * Worker that consumes queued PCM chunks and runs an FFT once at least 44100 bytes are ready.
     * startSolve and run share this object's monitor for wait/notify.
     */
    class Reslover extends Thread {
        public void startSolve() {
            synchronized (this) {
                this.notifyAll();
            }
        }

        @Override
        public void run() {
            while (!isDestroyed()) {
                synchronized (this) {
                    try {
                        // The condition is rechecked under the monitor so that a chunk queued just
                        // before waiting is not missed. An interrupt only logs and the loop goes
                        // on.
                        if (minput.isEmpty() && pcmdatas.remaining() < 44100) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        Log.e("LTZ", "InterruptedException");
                        e.printStackTrace();
                    }
                }
                synchronized (pcmdatas) {
                    // All remaining bytes are converted, not just 44100, so the whole buffer is
                    // used up in one FFT pass. Results with a zero frequency are not posted.
                    if (pcmdatas.remaining() >= 44100) {
                        short[] piecedata = ByteBuffer2Shorts(pcmdatas);
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        float[] newresult = fb.initshortfft(piecedata, audiocurrentfreq);
                        if (newresult[0] != 0) {
                            data.putFloat("newFreq", newresult[0]);
                            data.putFloat("newVolm", newresult[1]);
                            msg.setData(data);
                            resultshow2.sendMessage(msg);
                        }
                    } else if(!minput.isEmpty()){
                        // compact() moves unread bytes to the front and switches to write mode,
                        // and flip() returns to read mode. Because remaining is under 44100 here,
                        // at least 21437 bytes are free, and a larger chunk would make put throw
                        // BufferOverflowException.
                        pcmdatas.compact();
                        byte[] newdata = minput.poll();
                        pcmdatas.put(newdata);
                        pcmdatas.flip();
                    }
                    Log.e("LTZ", "buffer remine:" + pcmdatas.remaining());
                }
            }
        }
    }

    long lastyouxuantime = 0;
    boolean istestupfirt = false;
    boolean istestupsencond = false;
    int currentfw = 3;

    /**
     * Reads remaining/2 shorts in the buffer's byte order and leaves a trailing odd byte unread.
     * Example: 44100 bytes give 22050 samples.
     */
    public static short[] ByteBuffer2Shorts(ByteBuffer buf) {
        short[] result = new short[buf.remaining() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = buf.getShort();
        }
        return result;
    }

    @OnClick({R.id.ok, R.id.up, R.id.left, R.id.right, R.id.down, R.id.zup, R.id.zleft, R.id.zright, R.id.zdown, R.id.startorstop, R.id.clean1, R.id.clean2})
    public void onViewClicked(View view) {
        String jubu = numMove.getText().toString();
        String jianqin = keyName.getText().toString();
        String zju = numZmove.getText().toString();
        if (TextUtils.isEmpty(jubu)) {
            jubu = "500";
        }
        if (TextUtils.isEmpty(zju)) {
            zju = "200";
        }
        if (TextUtils.isEmpty(jianqin)) {
            jianqin = "1";
        }
        if (view.getId() == R.id.up || view.getId() == R.id.down || view.getId() == R.id.left || view.getId() == R.id.right) {
            value.clear();
            value.putInt(Integer.valueOf(jubu));
            value.flip();
        } else if (view.getId() == R.id.zup || view.getId() == R.id.zdown || view.getId() == R.id.zleft || view.getId() == R.id.zright) {
            value.clear();
            value.putInt(Integer.valueOf(zju));
            value.flip();
        }
        switch (view.getId()) {
            case R.id.ok:
                int xz = 1;
                if(choicetQx.getCheckedRadioButtonId() == R.id.xian2){
                    xz = 2;
                }else if(choicetQx.getCheckedRadioButtonId() == R.id.xian3){
                    xz = 3;
                }
                // byteValue keeps only the low 8 bits of the typed number before the check against
                // 88.
                byte keycode = Integer.valueOf(jianqin).byteValue();
                if(keycode>88){
                    Toast.makeText(this,"非法的琴键值",Toast.LENGTH_SHORT).show();
                    return;
                }
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x18, keycode, (byte) xz, (byte) 0, (byte) 0, (byte) 0);
                break;
            case R.id.up:
                // Java evaluates arguments left to right, so the four get() calls pass the step
                // bytes in big-endian order.
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 0, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.zup:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 0x04, value.get(), value.get(), value.get(), value.get());
                break;

            case R.id.left:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 2, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.zleft:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 0x06, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.right:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 3, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.zright:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 7, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.down:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 1, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.zdown:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x17, (byte) 5, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.startorstop:
                // Re-registers the handler with the service so that key messages reach this screen
                // before the session is toggled.
                myPianoService.setBinder(true, "bind");
                myPianoService.setHandler(mypianoreciver);
                myPianoService.setNotify();
                if (isstart) {
                    isstart = false;
                    startorstop.setText("开启");
                    myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x19, (byte) 0x0, (byte) 0x0, (byte) 0, (byte) 0, (byte) 0);
                } else {
                    isstart = true;
                    startorstop.setText("关闭");
                    byte jianpan = Integer.valueOf(jianqin).byteValue();
                    // Out-of-range keys are sent as 0.
                    if (jianpan <= 0 || jianpan >= 88) {
                        jianpan = 0;
                    }
                    myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x19, (byte) 0x1, jianpan, (byte) 1, (byte) 0, (byte) 0);
                }
                break;
            case R.id.clean1:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x1c, (byte) 0, (byte) 0x0, (byte) 0, (byte) 0, (byte) 0);
                break;
            case R.id.clean2:
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 0x1c, (byte) 1, (byte) 0x0, (byte) 0, (byte) 0, (byte) 0);
                break;
        }
    }

    // Dumps logcat into record.log in the app's external files directory via a root command
    class LogcatDumpThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Writes to the same record.log path that onCreate logs under the LTZ tag.
            CmdUtils.execRootCmdSilent("logcat -v time > " + getExternalFilesDir(null).getPath() + "/record.log");
        }
    }
}
