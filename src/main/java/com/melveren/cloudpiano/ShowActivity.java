/*
 * Records a piece played on the connected piano. startRecord clears the record sequencer and
 * starts the service recorder. stopRecord stops the recorder, and once the service broadcasts
 * ACTION_Midi_COMPLETE, saveWork writes the sequence to a .mid file and stores a WorkDB draft. It
 * then posts the result on EventBus for a classroom or homework caller. isRecording and isSaving
 * drive the button, so one recording is saved at most once. If a "work" extra is present, a
 * PlayerView plays alongside the recording.
 */
package com.melveren.cloudpiano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.dialogs.RecordDialog;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.media.PlayerView;

import de.greenrobot.event.EventBus;

import java.io.File;

import jp.kshoji.javax.sound.midi.MidiSystem;
import jp.kshoji.javax.sound.midi.Sequence;

/**
 * 录制作品: 在连接的钢琴上弹奏, 钢琴发来的音符 (88 88 帧) 经 MidiResolveThread 录进录音 sequencer;
 * 停止后存成 .mid (FileUtil.getFile("mid")), 存一条本地作品草稿 (DBManager, type "1", 我的作品里可见),
 * 并把作品 (VedioURL) 发给等待的页面: 课堂 (whereFrom=TeachingActivity) 等 UPDATE_VEDIO_DONE,
 * 作业等 UPDATE_HOMEWORK_VIDEOUPDATE。这里没有摄像头: 作品的 video 就是录下的 .mid, 封面用应用图标。
 * 附加参数: type (作业/练习), whereFrom, classname, workid, work, mid, clientid。
 * 课程 (PractiseActivity) 和达人作品 (TalentFragment) 带来 work (视频) 和 mid: 录制时它们随之播放, MIDI 在钢琴上弹, 跟着弹奏。
 */
public class ShowActivity extends BaseActivity {
    /** 录制开始与第一个音符计时之间要扣除的时差 (ms), MyRecorder 从 MyPianoService.time 中减去 */
    public static long del = 0;

    /**
     * The binder comes from the application; it is re-read in startRecord because it may have been
     * null when the screen was created.
     */
    private MyPianoService.MyBinder binder;
    private EditText etWorkName;
    private TextView tvRecordTime;
    private TextView tvRecordState;
    private Button btnRecord;
    /**
     * isRecording is true from startRecord until stopRecord.
     */
    private boolean isRecording;
    /**
     * isSaving is true from stopRecord until the complete broadcast triggers saveWork. While it is
     * set, the record button is ignored.
     */
    private boolean isSaving;
    private PlayerView player;
    private long startTime;
    private final Handler timeHandler = new Handler();
    /**
     * The timer rounds elapsed time down to whole seconds and reposts itself every second. For
     * example, 125 s shows "02:05".
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            long second = (System.currentTimeMillis() - startTime) / 1000;
            tvRecordTime.setText(String.format("%02d:%02d", second / 60, second % 60));
            timeHandler.postDelayed(this, 1000);
        }
    };

    /** 录到的音符全部送进录音 sequencer 后 MidiResolveThread 发出 ACTION_Midi_COMPLETE */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag first means a repeated or stray complete broadcast does not save a
            // second time.
            if (isSaving) {
                isSaving = false;
                saveWork();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.record_work);
        etWorkName = (EditText) findViewById(R.id.et_work_name);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecordState = (TextView) findViewById(R.id.tv_record_state);
        btnRecord = (Button) findViewById(R.id.btn_record);
        findViewById(R.id.ll_back).setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        String classname = getIntent().getStringExtra("classname");
        String type = getIntent().getStringExtra("type");
        // The name field defaults to the classname extra, then to the type extra, then to an empty
        // string.
        etWorkName.setText(!TextUtils.isEmpty(classname) ? classname : (type == null ? "" : type));
        binder = application.getBinder();
        registerReceiver(completeReceiver, new IntentFilter(ActionUtils.ACTION_Midi_COMPLETE));
        boolean needTip = getSharedPreferences("normal_setting", MODE_PRIVATE).getBoolean("need_record_tip", true);
        // The dialog appears when there is no piano link, or while the "need_record_tip"
        // preference is still true. Its button leads into startRecord.
        if (!isConnected() || needTip) {
            showRecordDialog();
        }
    }

    private boolean isConnected() {
        // A link needs both a binder and either a BLE or a Wi-Fi connection.
        return binder != null && (application.isConnectBLE() || application.isConnectWifi());
    }

    private void showRecordDialog() {
        RecordDialog dialog = new RecordDialog(this);
        dialog.bindListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_record:
                if (isRecording) {
                    stopRecord();
                } else if (!isSaving) {
                    startRecord();
                }
                break;
        }
    }

    private void startRecord() {
        binder = application.getBinder();
        // If the link is missing at tap time, the dialog is shown again instead of recording.
        if (!isConnected()) {
            showRecordDialog();
            return;
        }
        try {
            // 新的录音: 录音 sequencer 换一个空的 sequence
            binder.getRecordSequencer().setSequence((Sequence) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyPianoService service = binder.getMyPianoService();
        // setNotify runs before startRecoder("show"), and the timer starts only after the recorder
        // is running.
        service.setNotify();
        service.startRecoder("show");
        isRecording = true;
        startTime = System.currentTimeMillis();
        timeHandler.post(timeRunnable);
        tvRecordState.setText(R.string.recording);
        btnRecord.setText(R.string.record_stop);
        // The player is built once, on the first recording, and only when a "work" extra was
        // given. Later recordings reuse it through Prepared.
        if (player == null && !TextUtils.isEmpty(getIntent().getStringExtra("work"))) {
            player = new PlayerView(this, getWindow().getDecorView()).setTitle(etWorkName.getText().toString())
                    .setup(getIntent().getStringExtra("work"), getIntent().getStringExtra("mid"), getIntent().getStringExtra("clientid"));
        }
        if (player != null) {
            player.Prepared();
        }
    }

    private void stopRecord() {
        isRecording = false;
        isSaving = true;
        timeHandler.removeCallbacks(timeRunnable);
        tvRecordState.setText(R.string.record_saving);
        btnRecord.setText(R.string.record_start);
        if (player != null) {
            player.stopPlay();
        }
        // Saving is not done here; it waits for the ACTION_Midi_COMPLETE broadcast handled by
        // completeReceiver.
        binder.getMyPianoService().stopRecoder(MyPianoService.time);
    }

    private void saveWork() {
        MyPianoService service = binder.getMyPianoService();
        // Receiving is switched off before the recorded sequence is read.
        service.startReceive(false);
        Sequence sequence = binder.getRecordSequencer().getSequence();
        // A missing sequence, no tracks, or an empty first track counts as "no notes". Nothing is
        // written, and because isSaving is already false, the user can record again.
        if (sequence == null || sequence.getTracks().length == 0 || sequence.getTracks()[0].size() == 0) {
            tvRecordState.setText(R.string.record_no_note);
            return;
        }
        // The file name comes from the current time, for example "work_" plus the millis, with
        // ".mid" appended for the file.
        String fileName = "work_" + System.currentTimeMillis();
        File file = new File(FileUtil.getFile("mid"), fileName + ".mid");
        try {
            MidiSystem.write(sequence, 0, file);
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, no draft row is added and no event is posted; the screen stays
            // open.
            tvRecordState.setText(R.string.record_save_fail);
            return;
        }
        String title = etWorkName.getText().toString().trim();
        WorkDB work = new WorkDB();
        work.setSaveTime(System.currentTimeMillis() + "");
        work.setFileName(fileName);
        work.setWorkName(title);
        work.setWorkDesc("");
        work.setUrlMid(file.getPath());
        work.setWorkId(getIntent().getStringExtra("workid"));
        work.setGroupName(getIntent().getStringExtra("classname"));
        // Type "1" marks the draft as a local work.
        work.setType("1");
        work.setUserid(application.getUid());
        DBManager dbManager = new DBManager(this);
        dbManager.addUserWork(work);
        dbManager.closeDB();

        VedioURL url = new VedioURL();
        url.midiUrl = file.getPath();
        url.video = file.getPath();
        // The work has no video or image of its own: both video fields point at the .mid file, and
        // the cover is the app icon drawable.
        url.videoCover = "drawable://" + R.mipmap.app_icon;
        url.title = title;
        url.content = "";
        // 作业只在为作业打开时提交 (HomeWorkActivity 的 type 作业), 音乐圈、课程、达人作品的录制不发
        String event = "TeachingActivity".equals(getIntent().getStringExtra("whereFrom"))
                ? EventConstat.UPDATE_VEDIO_DONE : getString(R.string.homework).equals(getIntent().getStringExtra("type"))
                ? EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE : null;
        // The event is UPDATE_VEDIO_DONE when whereFrom is "TeachingActivity". Otherwise it is
        // UPDATE_HOMEWORK_VIDEOUPDATE when type equals the homework string, and in any other case
        // nothing is posted.
        if (event != null) {
            EventBus.getDefault().post(new BusEvent(event, url));
        }
        tvRecordState.setText(R.string.record_saved);
        ToastUtil.showToast(mContext, getString(R.string.record_saved));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeHandler.removeCallbacks(timeRunnable);
        // This unregistration is paired with registerReceiver in onCreate.
        unregisterReceiver(completeReceiver);
        if (player != null) {
            player.stopPlay();
        }
        // Leaving mid-recording or mid-save turns receiving off, so the service is not left
        // listening for this screen.
        if ((isRecording || isSaving) && application.getBinder() != null) {
            application.getBinder().getMyPianoService().startReceive(false);
        }
    }
}
