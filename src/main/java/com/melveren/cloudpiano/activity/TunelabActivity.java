/*
 * Guides tuning one piano string at a time: the user picks a key and string, the piano is told to
 * start through myNetMidiDevice, and microphone PCM is analysed to tell the player which way to
 * turn. Recorded chunks go from the recorder callback into minput, and the Reslover thread packs
 * them into pcmdatas. Once a full block is buffered it runs the FFT and posts the frequency to the
 * resultshow2 handler on the UI thread. In manual mode that handler only shows the offset from the
 * target; in auto mode it runs a timed state machine over initlist and newlist, calling getFFTRst
 * and sendtopianoRst. A piano message carrying key and string numbers reaches mypianoreciver,
 * which calls initRecord to set the target and start recording.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArraySet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity holds the tuning state read and written by its click handlers, its two handlers,
 * and the Reslover thread.
 */
public class TunelabActivity extends BaseActivity {
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    private MyNetMidiDevice myNetMidiDevice;
    @BindView(R.id.keyname)
    TextView keyname;
    @BindView(R.id.tiaolvkd)
    RadioGroup tiaolvkd;
    @BindView(R.id.tiaolvmode)
    RadioGroup tiaolvmode;
    @BindView(R.id.tiaolvwz)
    RadioGroup tiaolvwz;
    @BindView(R.id.start)
    Button start;
    @BindView(R.id.finished)
    Button finished;
    @BindView(R.id.zhixing)
    Button zhixing;
    @BindView(R.id.otherkey)
    RelativeLayout otherkey;
    @BindView(R.id.staut_show)
    TextView stautShow;
    @BindView(R.id.voicestatue)
    TextView voicestatue;
    @BindView(R.id.recordstatue)
    TextView recordstatue;
    @BindView(R.id.xianrun)
    LinearLayout xianrun;
    /**
     * Eight-byte scratch buffer the fxup and fxdown clicks use to split an int into four bytes in
     * big-endian order; for example 360 becomes 0, 0, 1, 104.
     */
    ByteBuffer value = ByteBuffer.allocate(8);
    PCMAudioRecord recordutil;//录制音频
    @BindView(R.id.otherxian)
    RadioGroup otherxian;
    @BindView(R.id.otherxian1)
    RadioButton otherxian1;
    @BindView(R.id.otherxian2)
    RadioButton otherxian2;
    @BindView(R.id.otherxian3)
    RadioButton otherxian3;
    @BindView(R.id.shoudongtiaolv)
    RelativeLayout shoudongtiaolv;
    boolean isstart = false;
    //钢琴相关参数定义，初始音A0频率为27.5
    float baseFreq = (float) 27.5;//基准频率 A0
    //    控制变量区
    int currentkeycode = 1;//当前的键号
    int currentxiancode = 1;//当前的弦号
    float currentFreq = 27.5f;//当前的目标频率
    int indexsix = 20;//不大于该键号时，目标频率取6倍频
    int indexfour = 32;//不大于该键号时，目标频率取4倍频
    int indexsecond = 48;//不大于该键号时，目标频率取双倍频
    /**
     * Overwritten by each recorder callback with the reported sample rate and passed to the FFT.
     */
    int audiocurrentfreq = 22050;//采样率

    FFTLIB fb = new FFTLIB();//频率分析
    Reslover slove = new Reslover();//运算线程
    /**
     * Thread-safe queue, so the recorder callback can add chunks while Reslover polls them.
     */
    private ConcurrentLinkedQueue<byte[]> minput = new ConcurrentLinkedQueue<byte[]>();
    ByteBuffer pcmdatas = ByteBuffer.allocate(65536);//缓存pcm数据

    ArraySet<Integer> freqlist = new ArraySet<>();//筛选过后的频率存放
    ArraySet<Integer> newfreqlist = new ArraySet<>();//筛选过后的频率存放

    long starttime = 0;//自动调率的起始时间
    long tiaolvstarttime = 0;//上一次调率的时间，8秒内的频率只存入新列表
    /**
     * Result codes returned by getFFTRst and sent as the direction byte in sendtopianoRst; PASS
     * also triggers the state reset there.
     */
    private final int PASS = 0;
    private final int LEFT_ROL = 1;
    private final int RIGHT_ROL = 2;

    private boolean panduanlowtest = true;//调率的阶段参数：true时表示刚进入调率，寻找最低频；false时表示已过该阶段。每次调率通过时重置。
    private boolean panduantoptest = true;//每次调率通过时重置
    boolean hasmatchpl = false;//用来表示是否匹配到频率
    float newfreqtiaoshi = 0;//调率过程中的频率，调率通过时重置为0
    float maxfreqvalue = 0;//存放当前最大频率
    String[] keynames = new String[]{"C", "#C", "D", "#D", "E", "F", "#F", "G", "#G", "A", "#A", "B"};

    /**
     * Cleared by the first getFFTRst call of a run, which then intersects initlist with newlist;
     * the under-5-second branch sets it back to true.
     */
    boolean isfirsttest = true;
    /**
     * initlist holds frequencies heard at the start of an auto run, and newlist holds those heard
     * since the last comparison. Both store truncated Hz, so readings of 440.9 and 440.2 become
     * the same entry, 440.
     */
    ArraySet<Integer> initlist = new ArraySet<>();
    ArraySet<Integer> newlist = new ArraySet<>();

    /**
     * Runs on the UI thread. what 1001 and 1002 are timed resets of the two status labels, and
     * what 1 carries an analysed frequency under newFreq. Each frequency reschedules 1001 two
     * seconds ahead, so the label falls back to its fetching text only after two seconds with no
     * result.
     */
    private Handler resultshow2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                voicestatue.setText("实时频率：获取中");
                return;
            } else if (msg.what == 1002) {
                recordstatue.setText("识音状态:就绪");
                return;
            }
            float newFreq = msg.getData().getFloat("newFreq");
            voicestatue.setText("实时频率：" + newFreq + "Hz");
            resultshow2.removeMessages(1001);
            resultshow2.sendEmptyMessageDelayed(1001, 2000);

            //切换到手动调率模式下，就不再走自动调率模式的逻辑了
            if (tiaolvmode.getCheckedRadioButtonId() == R.id.manual) {
                // The cast truncates toward zero: with target 440 and a reading of 445.7,
                // (int)(-5.7) = -5, shown as 5 Hz high.
                int chayi = (int) (currentFreq - newFreq);
                if (chayi < 0) {
                    stautShow.setText("较基准" + currentFreq + "Hz" + "高" + Math.abs(chayi) + "Hz");
                } else {
                    stautShow.setText("较基准" + currentFreq + "Hz" + "低" + Math.abs(chayi) + "Hz");

                }
                return;
            }
            // Auto-mode state machine. The first reading stamps starttime. While panduanlowtest is
            // true, readings build initlist; after that, comparisons run every 8 seconds, and a
            // run passes by timeout 4 minutes after that phase ended.
            if (msg.what == 1) {
                if (starttime == 0) {
                    //调率开始时间
                    starttime = System.currentTimeMillis();
                    initlist.add((int) newFreq);
                    return;
                }

                // Branch order matters. The timeout is tested before the 8-second rhythm, and the
                // 15-second check comes before the 5-second one. So once 15 seconds pass, the
                // lowest-frequency phase ends on the next reading whatever its value.
                if (!panduanlowtest && System.currentTimeMillis() - starttime > 4 * 60 * 1000) {
                    //超时，按通过处理
                    Log.e("ELTZ", "由于超时而退出 PASS 了");
                    sendtopianoRst(PASS);
                } else if (!panduanlowtest && System.currentTimeMillis() - starttime >= 8000) {
                    //保护时间过后，每隔8秒判断一次调率方向
                    if (tiaolvstarttime != 0 && System.currentTimeMillis() - tiaolvstarttime <= 8000) {
                        //上次调率后的8秒内，只把频率存起来，以便下一次拿来比较
                        newlist.add((int) newFreq);
                    } else {
                        // The first comparison happens here because tiaolvstarttime stays 0 until
                        // then; the reading is added first so that it takes part.
                        newlist.add((int) newFreq);
                        sendtopianoRst(getFFTRst(initlist, newlist));
                        // getFFTRst has already removed initlist members from newlist; clearing it
                        // opens a fresh 8-second window.
                        newlist.clear();
                        tiaolvstarttime = System.currentTimeMillis();
                    }
                } else if (!panduanlowtest) {
                    // Between the end of the phase and the 8-second guard, readings are only
                    // collected.
                    newlist.add((int) newFreq);
                } else if (System.currentTimeMillis() - starttime >= 15 * 1000) {
                    //已过15秒，结束寻找最低频的阶段
                    panduanlowtest = false;
                    // Restarting the clock makes both the 8-second guard and the 4-minute timeout
                    // count from the end of this phase.
                    starttime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - starttime >= 5 * 1000) {
                    //五秒后有两根弦以上亮灯，则需要根据频率选出来
                    if (!initlist.contains((int) newFreq)) {
                        // Only a reading below every entry gets past this loop. For example, with
                        // initlist {440, 445}, a reading of 438 ends the phase while 442 is
                        // dropped.
                        for (Integer d : initlist
                        ) {
                            if (newFreq > d) {
                                //新频率高于列表中的某个频率时，立即返回
                                return;
                            }
                        }
                        //新频率低于列表中的所有频率，结束寻找最低频的阶段
                        panduanlowtest = false;
                        starttime = System.currentTimeMillis();
                        // The new lowest reading seeds newlist for the first comparison.
                        newlist.add((int) newFreq);
                        return;
                    } else {
                        //已有的频率，继续加入列表
                        initlist.add((int) newFreq);
                        //在这里立即回应一次
                        if (panduanlowtest) {
                            // 1 is LEFT_ROL. While panduanlowtest is true, sendtopianoRst shows
                            // the lowering-search text and pauses recording for 3 seconds.
                            sendtopianoRst(1);
                        }
                    }
                } else {
                    //五秒钟之前的音频是不可信的，只记入初始列表
                    freqchayi = 5;
                    isfirsttest = true;
                    newlist.clear();
                    initlist.add((int) newFreq);
                }


            }
        }
    };

    boolean istestupfirt = false;//多频时已提示过往大的方向调
    /**
     * Set when a new peak above the target follows an earlier multi-frequency RIGHT_ROL. The next
     * multi-frequency result at or below the target then passes instead of asking to turn higher
     * again.
     */
    boolean istestupsencond = false;
    int freqchayi = 0;//与目标频率的差值
    long lastyouxuantime = 0;

    //0 通过，1 往小的方向调，2 往大的方向调
    private int getFFTRst(ArraySet<Integer> initlist, ArraySet<Integer> newlist) {
        // Decides the direction and changes both sets. The first call narrows initlist to
        // frequencies heard again, and newlist loses every initlist member, leaving peaks that are
        // new since the run began. New peaks decide the result; otherwise a single remaining
        // initial frequency is compared with the target, or, with two or more, their range is. The
        // integer target truncates currentFreq, so 523.25 becomes 523.
        int ordinaryfreq = (int) currentFreq;//本次目标频率
        if (isfirsttest) {
            isfirsttest = false;
            initlist.retainAll(newlist);
        }
        //去掉初始频率，只留下新出现的频率
        freqchayi = 0;
        newlist.removeAll(initlist);
        //当前调率过程，有了新的强点峰值时取其中最大的
        Iterator<Integer> it = newlist.iterator();
        int maxvalue = 0;
        int chayi = 0;
        while (it.hasNext()) {
            int newvalue = it.next();
            maxvalue = maxvalue < newvalue ? newvalue : maxvalue;
        }
        // Worked case: with target 440, a newlist of {436, 441} after removal gives max 441, so
        // LEFT_ROL with freqchayi 1; {436} alone gives RIGHT_ROL with 4.
        if (maxvalue > 0) {
            istestupsencond = false;
            chayi = Math.abs(maxvalue - ordinaryfreq);
            freqchayi = chayi;
            if (maxvalue < ordinaryfreq) {
                Log.e("ELTZ", "频率被区分出来，比目标频率小，往大的方向调");
                istestupfirt = false;
                return RIGHT_ROL;
            } else if (maxvalue > ordinaryfreq) {
                if (istestupfirt) {
                    istestupsencond = true;
                }
                Log.e("ELTZ", "频率被区分出来，比目标频率大，往小的方向调");
                return LEFT_ROL;
            } else if (maxvalue == ordinaryfreq) {
                Log.e("ELTZ", "频率被区分出来，调率通过");
                stautShow.setText("调率通过");
                return PASS;
            }
        } else if (initlist.size() == 1) {
            int that = initlist.valueAt(0);
            chayi = Math.abs(that - ordinaryfreq);
            freqchayi = chayi;
            if (that > 0) {
                if (that < ordinaryfreq) {
                    Log.e("ELTZ", "单率干扰， 比目标频率小，往大的方向调");
                    return RIGHT_ROL;
                } else if (that > ordinaryfreq) {
                    Log.e("ELTZ", "单率干扰， 比目标频率大，往大的方向调");
                    return LEFT_ROL;
                } else if (that == ordinaryfreq) {
                    Log.e("ELTZ", "单率干扰， 通过");
                    stautShow.setText("调率通过");
                    return PASS;
                }
            }
        } else if (initlist.size() >= 2) {
            // minchayi ends up holding the smallest value in initlist, and maxvalue the largest.
            int minchayi = Integer.MAX_VALUE;
            Iterator<Integer> iit = initlist.iterator();
            while (iit.hasNext()) {
                int newvalue = iit.next();
                maxvalue = maxvalue < newvalue ? newvalue : maxvalue;
                minchayi = minchayi > newvalue ? newvalue : minchayi;
            }
            freqchayi = Math.abs(maxvalue - ordinaryfreq);
            // With target 440: initlist {430, 438} has max 438 ≤ 440, so RIGHT_ROL and
            // istestupfirt is set; {442, 450} gives LEFT_ROL; {436, 444} straddles the target and
            // falls through to PASS.
            if (maxvalue <= ordinaryfreq) {
                if (istestupsencond) {
                    stautShow.setText("调率通过");
                    return PASS;
                }
                Log.e("ELTZ", "最大的比目标频率还小,往大的方向调吧");
                istestupfirt = true;
                return RIGHT_ROL;
            } else if (minchayi >= ordinaryfreq) {
                Log.e("ELTZ", "最小的比目标频率还大的话，往小的方向调");
                return LEFT_ROL;
            }

        }
        // Reached when the target lies strictly between the smallest and largest initial
        // frequencies, or when there is no new peak and initlist is empty.
        stautShow.setText("调率通过");
        return PASS;
    }

    /**
     * Reports a getFFTRst result to the piano, stopping recording first. PASS resets the auto-run
     * state, so the next reading starts a new timeline in the lowest-frequency phase. Other codes
     * only update the status text and restart recording after 3 seconds.
     */
    private void sendtopianoRst(final int newfreq) {
        recordutil.stoprecord();
        if (newfreq == 0) {
            newfreqtiaoshi = 0;//要么通过了，要么开始了新的调试，不论哪种，这个变量都需要重置为０
            // With starttime at 0, the next reading in resultshow2 opens a new run.
            starttime = 0;
            tiaolvstarttime = 0;
            panduanlowtest = true;
            panduantoptest = true;
            freqlist.clear();
            lastyouxuantime = 0;
            istestupfirt = false;
            istestupsencond = false;

            // Only in auto mode does the zhixing button return to its start state and the mode and
            // key groups unlock.
            if (tiaolvmode.getCheckedRadioButtonId() == R.id.auto) {
                zhixing.setText("调率");
                isautotlopen = false;
                enableRadioGroup(tiaolvmode);
                enableRadioGroup(tiaolvwz);
            }
        } else {
            if (newfreq == LEFT_ROL) {
                if (panduanlowtest) {
                    stautShow.setText("基准频率" + currentFreq + "Hz" + " 降频识别...");
                } else {
                    stautShow.setText("较基准" + currentFreq + "Hz" + " 高" + freqchayi + "Hz");
                }
            } else {
                stautShow.setText("较基准" + currentFreq + "Hz" + " 低" + freqchayi + "Hz");
            }
        }
        // Sent off the UI thread as the bytes 0xf0, 27, key, string, result code, difference, 0.
        // Each int is cast to a byte, which keeps its low 8 bits, so a difference of 300 goes out
        // as 44.
        new Thread() {
            public void run() {
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 27, (byte) currentkeycode, (byte) currentxiancode, (byte) newfreq, (byte) freqchayi, (byte) 0);
            }
        }.start();

        // Recording resumes on a worker thread after a 3-second sleep. After PASS, recording stays
        // stopped until the piano's next message calls initRecord.
        if (newfreq != PASS) {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(3000);
                        recordutil.startrecord();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }


    }

    /**
     * Single click handler bound by ButterKnife for the listed ids; view.getId() selects the
     * branch.
     */
    @OnClick({R.id.finished, R.id.start, R.id.leftS, R.id.rightS, R.id.fxup, R.id.fxdown,
            R.id.leftS2, R.id.rightS2, R.id.zhixing, R.id.gaoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finished:
                // getCurrentkeycode replaces the stored key with 41 or 42 when key1 or key2 is
                // checked, so those modes report fixed keys.
                currentkeycode = getCurrentkeycode();
                start.setVisibility(View.VISIBLE);
                finished.setVisibility(View.GONE);
                enableRadioGroup(tiaolvmode);
                enableRadioGroup(tiaolvwz);
                goneUI(shoudongtiaolv, false);
                zhixing.setVisibility(View.INVISIBLE);
                recordutil.stoprecord();
                // Command 27 with result byte 0, the same shape sendtopianoRst sends for PASS.
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 27, (byte) currentkeycode, (byte) getcurrentXian(), (byte) 0, (byte) 0, (byte) 0);
                break;
            case R.id.start:
                // mypianoreciver is registered with the service before command 26 goes out.
                myPianoService.setBinder(true, "bind");
                myPianoService.setHandler(mypianoreciver);
                myPianoService.setNotify();
                currentkeycode = getCurrentkeycode();
                start.setVisibility(View.GONE);
                finished.setVisibility(View.VISIBLE);
                disableRadioGroup(tiaolvmode);
                disableRadioGroup(tiaolvwz);
                zhixing.setVisibility(View.INVISIBLE);
                stautShow.setText("就绪");
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 26, (byte) currentkeycode, (byte) getcurrentXian(), (byte) 0, (byte) 0, (byte) 0);
                goneUI(shoudongtiaolv, true);
                break;
            case R.id.gaoji:
                // Reuses the intent that opened this screen, retargeted, so its extras go along to
                // EleMachingEdite.
                Intent intent = getIntent();
                intent.setClass(this, EleMachingEdite.class);
                startActivity(intent);
                break;
            case R.id.rightS:
                // Keys are clamped to 1..88. For the name, (key+9)%12 indexes keynames with 0
                // mapped to 12. Key 1 gives 10, A, with octave 0 for keys below 4; key 40 gives
                // 49%12 = 1, C, and octave 49/12 = 4, so C4.
                currentkeycode += 1;
                if (currentkeycode > 88) currentkeycode = 88;
                int number1 = (currentkeycode + 9) % 12;
                String note1 = "";//note1为键的名字
                if (number1 == 0) {
                    number1 = 12;
                }
                if (currentkeycode < 4) {
                    note1 = keynames[number1 - 1] + 0;
                } else {
//                    如果是4到88号键(1到8组)
                    note1 = keynames[number1 - 1] + (currentkeycode + 9) / 12;
                }
                updateOtherxian();
                keyname.setText(note1);
                break;
            case R.id.leftS:
                // Same naming rule as rightS, clamped at key 1; for example key 3 gives 12%12 = 0,
                // mapped to 12, so B0.
                currentkeycode -= 1;
                if (currentkeycode < 1) currentkeycode = 1;
                int number = (currentkeycode + 9) % 12;
                String note = "";//note为键的名字
                if (number == 0) {
                    number = 12;
                }
                if (currentkeycode < 4) {
                    note = keynames[number - 1] + 0;
                } else {
//                    如果是4到88号键(1到8组)
                    note = keynames[number - 1] + (currentkeycode + 9) / 12;
                }
                updateOtherxian();
                keyname.setText(note);
                break;

            case R.id.rightS2:
                // Moves a full octave of 12 keys up and clamps at 88, so key 80 lands on 88, named
                // C8.
                currentkeycode += 12;
                if (currentkeycode > 88) currentkeycode = 88;
                int octavenumber2 = (currentkeycode + 9) % 12;
                String octavenote2 = "";//note为键的名字
                if (octavenumber2 == 0) {
                    octavenumber2 = 12;
                }

                if (currentkeycode < 4) {
                    octavenote2 = keynames[octavenumber2 - 1] + 0;
                } else {
                    //如果是4到88号键(1到8组)
                    octavenote2 = keynames[octavenumber2 - 1] + (currentkeycode + 9) / 12;
                }
                updateOtherxian();
                keyname.setText(octavenote2);
                break;
            case R.id.leftS2:
                // Moves an octave down and clamps at 1, so key 5 lands on key 1, named A0.
                currentkeycode -= 12;
                if (currentkeycode < 1) currentkeycode = 1;
                int octavenumber = (currentkeycode + 9) % 12;
                String octavenote = "";//note为键的名字
                if (octavenumber == 0) {
                    octavenumber = 12;
                }
                if (currentkeycode < 4) {
                    octavenote = keynames[octavenumber - 1] + 0;
                } else {
                    //如果是4到88号键(1到8组)
                    octavenote = keynames[octavenumber - 1] + (currentkeycode + 9) / 12;
                }
                updateOtherxian();
                keyname.setText(octavenote);
                break;
            case R.id.fxup:
                // Packs the step from gettlpianyi into four big-endian bytes. Java evaluates the
                // four get() calls left to right, so the high byte goes out first. fxup sends
                // sub-byte 7 and fxdown sends 6.
                value.clear();
                value.putInt(gettlpianyi());
                value.flip();
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 23, (byte) 7, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.fxdown:
                value.clear();
                value.putInt(gettlpianyi());
                value.flip();
                myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 23, (byte) 6, value.get(), value.get(), value.get(), value.get());
                break;
            case R.id.zhixing:
                // Acts only in auto mode. isautotlopen toggles between start (command 25 with 1)
                // and stop (command 25 with 0, recording stopped).
                if (tiaolvmode.getCheckedRadioButtonId() == R.id.auto) {
                    myPianoService.setBinder(true, "bind");
                    myPianoService.setHandler(mypianoreciver);
                    myPianoService.setNotify();
                    if (!isautotlopen) {
                        zhixing.setText("停止");
                        isautotlopen = true;
                        tiaolvmode.setEnabled(false);
                        tiaolvwz.setEnabled(false);
                        stautShow.setText("就绪");
                        myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 25, (byte) 1, (byte) getCurrentkeycode(), (byte) getcurrentXian(), (byte) 0, (byte) 0);
                    } else if (isautotlopen) {
                        zhixing.setText("调率");
                        isautotlopen = false;
                        tiaolvmode.setEnabled(true);
                        tiaolvwz.setEnabled(true);
                        myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 25, (byte) 0, (byte) getCurrentkeycode(), (byte) getcurrentXian(), (byte) 0, (byte) 0);
                        recordutil.stoprecord();
                    }
                }
                break;
        }
    }

    /**
     * Falls back to 100 when none of kd1 to kd4 is checked.
     */
    private int gettlpianyi() {
        int tltime = 100;
        switch (tiaolvkd.getCheckedRadioButtonId()) {
            case R.id.kd1:
                tltime = 180;
                break;
            case R.id.kd2:
                tltime = 360;
                break;
            case R.id.kd3:
                tltime = 700;
                break;
            case R.id.kd4:
                tltime = 1500;
                break;
        }
        return tltime;
    }


    /**
     * Per updateOtherxian, keys below 13 have one string, keys 13 to 32 have two, and keys from 33
     * up have three.
     */
    private int starttowxian = 13;//指定２弦的起始键号
    private int startthreexian = 33;//指定３弦的起始键号

    /**
     * In key1 and key2 modes the key is fixed at 41 or 42; key3 or no checked button keeps
     * currentkeycode.
     */
    private int getCurrentkeycode() {
        int tempkey = currentkeycode;
        switch (tiaolvwz.getCheckedRadioButtonId()) {
            case R.id.key1:
                tempkey = 41;
                break;
            case R.id.key2:
                tempkey = 42;
                break;
            case R.id.key3:
                break;
        }

        return tempkey;
    }

    /**
     * Shows only as many string buttons as the key has, and checks otherxian1 if a now-hidden
     * button was checked. For example, moving from key 40 with string 3 down to key 20 selects
     * string 1.
     */
    private void updateOtherxian() {
        if (currentkeycode < starttowxian) {
            otherxian1.setChecked(true);
            otherxian2.setVisibility(View.INVISIBLE);
            otherxian3.setVisibility(View.INVISIBLE);
        } else if (currentkeycode < startthreexian) {
            if (otherxian3.isChecked()) {
                otherxian1.setChecked(true);
            }
            otherxian2.setVisibility(View.VISIBLE);
            otherxian3.setVisibility(View.INVISIBLE);
        } else {
            otherxian2.setVisibility(View.VISIBLE);
            otherxian3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 1 or 3 only when key3 mode selects otherxian1 or otherxian3; otherwise 2, including
     * for otherxian2 and the fixed-key modes.
     */
    private int getcurrentXian() {
        int tempxian = 2;
        if (tiaolvwz.getCheckedRadioButtonId() == R.id.key3) {
            switch (otherxian.getCheckedRadioButtonId()) {
                case R.id.otherxian1:
                    tempxian = 1;
                    break;
                case R.id.otherxian3:
                    tempxian = 3;
                    break;
            }
        }
        return tempxian;
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordutil = new PCMAudioRecord();
        PCMAudioRecord.PCMAudioRecord(this);
        PCMAudioRecord.getDefaultAudioRecordinstance();
        PCMAudioRecord.setcallback(new PCMAudioRecord.pcmcallback() {
            @Override
            public void callback(byte[] pcmdata, int samplerate) {
                audiocurrentfreq = samplerate;
                minput.add(pcmdata);
                slove.startSolve();
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops recording and clears the shared static audioRecord field.
        super.onPause();
        recordutil.stoprecord();
        if (PCMAudioRecord.audioRecord != null) {
            PCMAudioRecord.audioRecord = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Command 25 with all-zero arguments, the same command zhixing sends with 0 to stop auto
        // tuning.
        myNetMidiDevice.writeDJConfigMsg((byte) 0xf0, (byte) 25, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    /**
     * Reads each remaining byte pair as one short in the buffer's own byte order, consuming them;
     * 44101 remaining bytes give 22050 shorts and leave 1 byte unread.
     */
    public static short[] ByteBuffer2Shorts(ByteBuffer bb) {
        int size = bb.remaining() / 2;
        short[] dst = new short[size];
        for (int i = 0; i < size; i++) {
            dst[i] = bb.getShort();
        }
        return dst;
    }

    /**
     * Sets the target from the key and starts recording. The target is 27.5 * 2^((key-1)/12) times
     * a harmonic: 6 up to key 20, 4 up to 32, 2 up to 48, and 1 above. The window is 10 *
     * (jianrong + 0..3) Hz either side, with jianrong read from the tiaolv preferences and
     * defaulting to 3.
     */
    private void initRecord() {

        Log.e("LTZ", "currentkey:" + currentkeycode);
        SharedPreferences ls = getSharedPreferences("tiaolv", Context.MODE_PRIVATE);
        int jianrong = ls.getInt("jianrong", 3);
        int fanwei = 0;
        if (currentkeycode <= indexsix) {
            // Key 1: 27.5 * 6 = 165 Hz, with a window of 30 at the default jianrong.
            currentFreq = (float) (baseFreq * Math.pow(2, (currentkeycode - 1) / 12.0f)) * 6;
            fanwei += 10 * (jianrong);
        } else if (currentkeycode <= indexfour) {
            // Key 25: 27.5 * 2^2 * 4 = 440 Hz, window 40.
            currentFreq = (float) (baseFreq * Math.pow(2, (currentkeycode - 1) / 12.0f)) * 4;
            fanwei += 10 * (jianrong + 1);
        } else if (currentkeycode <= indexsecond) {
            // Key 40: 27.5 * 2^3.25 ≈ 261.6, doubled to about 523.3 Hz, window 50.
            currentFreq = (float) (baseFreq * Math.pow(2, (currentkeycode - 1) / 12.0f)) * 2;
            fanwei += 10 * (jianrong + 2);
        } else {
            // Key 49: 27.5 * 16 = 440 Hz, window 60.
            currentFreq = (float) (baseFreq * Math.pow(2, (currentkeycode - 1) / 12.0f));
            fanwei += 10 * (jianrong + 3);
        }
        fb.setmubiaoFreq((int) currentFreq, fanwei);
        final int finalFanwei = fanwei;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TunelabActivity.this, "开始拾音 频率范围：" + (currentFreq - finalFanwei) + "-" + (currentFreq + finalFanwei), Toast.LENGTH_SHORT).show();
            }
        });
        // Clearing initlist makes the next run's initial set come only from this note's readings.
        initlist.clear();
        recordutil.startrecord();
    }


    /**
     * Background consumer that waits on its own monitor until there is work. Then, under the
     * pcmdatas lock, each loop pass either analyses a full block or moves one queued chunk into
     * the buffer.
     */
    class Reslover extends Thread {
        @Override
        public void run() {
            while (true) {
                byte[] tempdata = null;
                synchronized (this) {
                    try {
                        // Sleeps only when nothing is queued and less than one block is ready;
                        // startSolve's notifyAll wakes it.
                        if (minput.isEmpty() && pcmdatas.remaining() < 44100) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        Log.e("LTZ", "InterruptedException");
                        e.printStackTrace();
                    }
                }

                synchronized (pcmdatas) {
                    // One block is 44100 bytes, that is 22050 shorts. Each analysis pushes the
                    // 1002 reset 3 seconds out, so the ready label returns 3 seconds after the
                    // last block.
                    if (pcmdatas.remaining() >= 44100) {
                        resultshow2.removeMessages(1002);
                        resultshow2.sendEmptyMessageDelayed(1002, 3000);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                recordstatue.setText("识音状态:正在识音");

                            }
                        });
                        // Consumes the whole readable buffer, so after analysis remaining is 0 or
                        // 1 byte and later passes start refilling it.
                        short[] a = ByteBuffer2Shorts(pcmdatas);
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bd = new Bundle();
                        // ra[0] is the frequency, with 0 marking no result; ra[1] goes into the
                        // bundle as newVolm.
                        float[] ra = fb.initshortfft(a, audiocurrentfreq);
                        if (ra[0] == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    recordstatue.setText("识音状态:无效结果");

                                }
                            });
                        } else {
                            bd.putFloat("newFreq", ra[0]);
                            bd.putFloat("newVolm", ra[1]);
                            msg.setData(bd);
                            resultshow2.sendMessage(msg);
                        }
                    } else if (!minput.isEmpty()) {
                        // compact moves unread bytes to the front, put appends the chunk, and flip
                        // makes everything readable again, so the buffer stays in read mode
                        // between passes.
                        pcmdatas.compact();
                        tempdata = minput.poll();
                        pcmdatas.put(tempdata);
                        pcmdatas.flip();
                    }
                    Log.e("LTZ", "buffer remine:" + pcmdatas.remaining());
                }
            }
        }

        /**
         * Called from the recorder callback; it must lock the same thread object that run waits on
         * for notifyAll to take effect.
         */
        public void startSolve() {
            synchronized (this) {
                notifyAll();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState);
    }

    /**
     * Order matters: super.onCreate runs before setContentView, views are bound before listeners
     * are set, and pcmdatas is prepared before slove.start so the thread first sees an empty
     * readable buffer.
     */
    final void setupActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tunelab_activity);
        ButterKnife.bind(this);
        value.order(ByteOrder.BIG_ENDIAN);
        initService();
        // Put, flip and get leave position and limit both at 1, so remaining is 0. A freshly
        // allocated buffer would show 65536 readable bytes, and the thread would analyse a block
        // of zeros at once.
        pcmdatas.put(new byte[]{1});
        pcmdatas.flip();
        pcmdatas.get();
        // ByteBuffer2Shorts reads samples in this little-endian order.
        pcmdatas.order(ByteOrder.LITTLE_ENDIAN);
        slove.start();

        // Every 45 seconds forces the frequency label back to its fetching text; the loop ends
        // only on interrupt.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(45 * 1000);
                        resultshow2.sendEmptyMessage(1001);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // zhixing is visible only in auto mode.
        tiaolvmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.manual:
                        zhixing.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.auto:
                        zhixing.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
        // The string choice is shown only in key3 mode.
        tiaolvwz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.key1:
                        updateOtherxian();
                        otherxian.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.key2:
                        updateOtherxian();
                        otherxian.setVisibility(View.INVISIBLE);

                        break;
                    case R.id.key3:
                        updateOtherxian();
                        otherxian.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
        Log.e("LTZ", "日志路径：" + getExternalFilesDir(null).getPath() + "/record.log");
    }

    /**
     * Disables each child button; the group view itself keeps its enabled state.
     */
    public void disableRadioGroup(RadioGroup radioGrop) {
        for (int i = 0; i < radioGrop.getChildCount(); i++) {
            radioGrop.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup radioGrop) {
        for (int i = 0; i < radioGrop.getChildCount(); i++) {
            radioGrop.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Collapses the view by zeroing its height and setting GONE, or restores WRAP_CONTENT height
     * and VISIBLE.
     */
    final void goneUI(View view, boolean isShow) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (isShow) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
        view.setLayoutParams(layoutParams);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        view.postInvalidate();
    }

    //绑定钢琴服务
    private void initService() {
        // When the application has no binder, myPianoService and myNetMidiDevice stay null.
        binder = application.getBinder();
        if (binder != null) {
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService.setBinder(true, "bind");
            myPianoService.setHandler(mypianoreciver);
            myPianoService.setNotify();
        }

    }

    /**
     * 接收钢琴发来的亮灯消息，记录当前的键号和弦号，然后开始拾音
     */
    private boolean isautotlopen = false;//自动调率是否已开启
    /**
     * Handles only what 6 messages that start 0xf0, 0x1b; 0x1b is 27, the command byte
     * sendtopianoRst sends. Bytes 2 and 3 become key and string, then initRecord sets the target
     * and starts recording.
     */
    private Handler mypianoreciver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6) {
                byte[] bytes = (byte[]) msg.obj;
                if (bytes[0] == (byte) 0xf0 && bytes[1] == 0x1b) {
                    currentkeycode = bytes[2];
                    currentxiancode = bytes[3];
                    initRecord();
                }
            }
        }
    };

}
