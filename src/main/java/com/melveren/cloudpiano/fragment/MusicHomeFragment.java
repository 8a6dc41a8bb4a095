/*
 * Drives the music home screen: a list whose adapter holds the MIDI list, with a header view
 * (banner, three master tiles, two teacher tiles, two song-topic images) and a footer. getData
 * sends one home-page request, and OnSuccess spreads the response into the list fields and the
 * init methods that fill the header. OnFailed, or no network, shows fl_contener in place of the
 * swipe layout only while no MIDI list is loaded. onClick routes taps by view id and reads the
 * same lists the response filled. Separately, handler shows an animated play icon while the piano
 * service's sequencer plays, and onPlayClicked uses stored preferences to reopen the screen that
 * started playback.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassicMusicActivity;
import com.melveren.cloudpiano.activity.GusetZhiBoActivity;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.PlayMusicMidiActicity;
import com.melveren.cloudpiano.activity.RecommendMusicActivity;
import com.melveren.cloudpiano.adapter.MusicHomeListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MidiBean;
import com.melveren.cloudpiano.bean.MusicClassBanner;
import com.melveren.cloudpiano.bean.MusicHomeMaster;
import com.melveren.cloudpiano.bean.MusicRoomBeanGson;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.competition.MastersActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

public class MusicHomeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.swipe_musichome)
    SwipeRefreshLayout swipeMusichome;
    @BindView(R.id.iv_play_midi)
    ImageView ivPlayMidi;
    private Banner banner;
    private TextView tv_count1, tv_count2, tv_count3;
    private TextView tv_newcount1, tv_newcount2;
    private TextView tv_ds1, tv_ds2, tv_ds3;
    private TextView tv_new1, tv_new2;
    private TextView tv_music_name, tv_music_name2;
    private TextView tv_music_list;
    private String TAG = getClass().getSimpleName();
    /**
     * Inflated root kept across view recreation, so the layout, header, adapter and loaded data
     * survive when the fragment's view is destroyed and rebuilt.
     */
    private View contentView;
    @BindView(R.id.lv_music_home)
    ListView lvMusicHome;
    private View view;
    private View view2;
    private ImageView iv_ds1, iv_ds2, iv_ds3, iv_new1, iv_new2, iv_recommend_today, iv_recommend_fashion;

    private RelativeLayout tvMasterMore, tvTalentMore, ll_music_more;
    private MusicHomeListAdapter adapter;
    Unbinder unbinder;
    /**
     * Time of the last accepted banner click, in epoch milliseconds; 0 at start, so the first
     * click always passes onBasesmallClicked.
     */
    private long lastTime_base;
    private List<MusicClassBanner> banners;
    /**
     * Replaced wholesale by OnSuccess; onClick indexes into it by tile position, so its contents
     * must match what initMaster last drew.
     */
    private List<MusicHomeMaster> masterList = new ArrayList<>();
    private List<MusicHomeMaster> tearcherList = new ArrayList<>();
    private List<WorksSongTopicBean> songTopicList;
    private List<MidiBean> midiBeans = new ArrayList<>();
    /**
     * Four-frame play-icon animation built in initUI and started or stopped only by handler.
     */
    private AnimationDrawable frameAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // The first call builds everything and fetches data. Later calls only rebind ButterKnife
        // to the cached view, because onDestroyView unbinds it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_music_home, container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initUI();
            getData();
        } else {
            unbinder = ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state is checked 200 ms after resuming, through handler, rather than at once.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Called with a device connection change; it re-runs the same delayed play-icon check as
     * onResume.
     */
    public void onEventMainThread(DeviceConnectStatus event) {
        handler.sendEmptyMessageDelayed(0, 200);
    }

    private void initUI() {
        // Each frame shows for 500 ms, and setOneShot(false) loops the four frames, giving a 2000
        // ms cycle until handler calls stop.
        frameAnim = new AnimationDrawable();
        Drawable fragWinMP1 = getResources().getDrawable(R.drawable.play1);
        frameAnim.addFrame(fragWinMP1, 500);
        Drawable fragWinMP2 = getResources().getDrawable(R.drawable.play2);
        frameAnim.addFrame(fragWinMP2, 500);
        Drawable fragWinMP3 = getResources().getDrawable(R.drawable.play3);
        frameAnim.addFrame(fragWinMP3, 500);
        Drawable fragWinMP4 = getResources().getDrawable(R.drawable.play4);
        frameAnim.addFrame(fragWinMP4, 500);
        frameAnim.setOneShot(false);
        ivPlayMidi.setImageDrawable(frameAnim);
        view = LayoutInflater.from(context).inflate(R.layout.fragment_music_home_head, null);
        view2 = LayoutInflater.from(context).inflate(R.layout.fragment_music_home_foot, null);
        // Header and footer are added before setAdapter, the order ListView required on older
        // Android versions; the header holds every view looked up below.
        lvMusicHome.addHeaderView(view);
        lvMusicHome.addFooterView(view2);
        adapter = new MusicHomeListAdapter(context);
        lvMusicHome.setAdapter(adapter);
        view2.findViewById(R.id.tv_more).setOnClickListener(this);
        iv_ds1 = view.findViewById(R.id.iv_ds1);
        iv_ds2 = view.findViewById(R.id.iv_ds2);
        iv_ds3 = view.findViewById(R.id.iv_ds3);
        iv_new1 = view.findViewById(R.id.iv_new1);
        iv_new2 = view.findViewById(R.id.iv_new2);
        tv_count1 = view.findViewById(R.id.tv_count1);
        tv_count2 = view.findViewById(R.id.tv_count2);
        tv_count3 = view.findViewById(R.id.tv_count3);
        tv_newcount1 = view.findViewById(R.id.tv_newcount1);
        tv_newcount2 = view.findViewById(R.id.tv_newcount2);
        tv_ds1 = view.findViewById(R.id.tv_ds1);
        tv_ds2 = view.findViewById(R.id.tv_ds2);
        tv_ds3 = view.findViewById(R.id.tv_ds3);
        tv_new1 = view.findViewById(R.id.tv_new1);
        tv_new2 = view.findViewById(R.id.tv_new2);
        tv_music_name = view.findViewById(R.id.tv_music_name);
        tv_music_name2 = view.findViewById(R.id.tv_music_name2);
        banner = view.findViewById(R.id.banner);
        // A pull to refresh re-runs getData; the spinner is cleared in OnSuccess, OnFailed or the
        // offline branch of getData.
        swipeMusichome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        tvMasterMore = view.findViewById(R.id.ll_master_more);
        tvTalentMore = view.findViewById(R.id.ll_talent_more);
        ll_music_more = view.findViewById(R.id.ll_music_more);
        iv_recommend_today = view.findViewById(R.id.iv_recommend_today);
        tv_music_list = view.findViewById(R.id.tv_music_list);
        iv_recommend_fashion = view.findViewById(R.id.iv_recommend_fashion);
        view.findViewById(R.id.ll_recommend_more).setOnClickListener(this);
        tvMasterMore.setOnClickListener(this);
        tvTalentMore.setOnClickListener(this);
        ll_music_more.setOnClickListener(this);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Tile sizes come from the screen width minus the gutters. Example at density 3 on a 1080
        // px screen: 10 dp is 30 px, so each master tile is (1080 - 30) / 3 = 350 px square.
        int w2 = (screenWidth - ScreenUtil.dip2px(context, 10)) / 3;
        int w3 = (screenWidth - ScreenUtil.dip2px(context, 5)) / 2;
        ScreenUtil.setWH(iv_ds1, w2, w2);
        ScreenUtil.setWH(iv_ds2, w2, w2);
        ScreenUtil.setWH(iv_ds3, w2, w2);
        // Teacher tiles keep a 26:15 ratio. On the same screen w3 = (1080 - 15) / 2 = 532, and the
        // height is 532 * 15 / 26 = 306.
        ScreenUtil.setWH(iv_new1, w3, w3 * 15 / 26);
        ScreenUtil.setWH(iv_new2, w3, w3 * 15 / 26);
        // Integer division happens before the multiply. 1080 / 36 * 14 = 420, but 1079 gives 29 *
        // 14 = 406.
        ScreenUtil.setWH(banner, screenWidth, screenWidth / 36 * 14);
        int w4 = (screenWidth - ScreenUtil.dip2px(context, 2)) / 3;
    }

    public void getData() {
        // Offline, this shows the no-network toast, stops the spinner and shows the error
        // container if nothing was loaded. The request below is enqueued whether or not this check
        // passed.
        if (!NetHelper.isNetWorkAvailable(context)) {
            ToastUtil.showNoNetToast(context);
            swipeMusichome.setRefreshing(false);
            if (midiBeans == null || midiBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
                swipeMusichome.setVisibility(View.GONE);
            }
        }
        RetrofitUtils.getInstance().postMusicHome().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl taskId, Object object) {
        // Every result stops the refresh spinner. Only a MusicRoomBeanGson result updates the
        // screen; any other object type is ignored.
        super.OnSuccess(taskId, object);
        swipeMusichome.setRefreshing(false);
        if (object instanceof MusicRoomBeanGson) {
            flContener.setVisibility(View.GONE);
            swipeMusichome.setVisibility(View.VISIBLE);
            MusicRoomBeanGson mMusicRoomBean = (MusicRoomBeanGson) object;
            MusicRoomBeanGson.ResultDataBean resultDataBean = mMusicRoomBean.getResultData();
            // Each field is assigned before its init method is called, because every init method
            // reads the field rather than taking a parameter.
            banners = resultDataBean.getAdList();
            initBanner();
            masterList = resultDataBean.getTopicList1();
            initMaster();
            tearcherList = resultDataBean.getTopicList2();
            initTearcher();
            midiBeans = resultDataBean.getMidiList();
            initMidi();
            songTopicList = resultDataBean.getSongTopicList();
            initSongTop();
        }

    }

    @Override
    public void OnFailed(int taskId, String message) {
        super.OnFailed(taskId, message);
        swipeMusichome.setRefreshing(false);
        // Content loaded earlier stays on screen after a failure. The error container replaces it
        // only when midiBeans is null or empty.
        if (midiBeans == null || midiBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
            swipeMusichome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every branch here starts an activity only while the network is up; most show the
        // no-network toast otherwise.
        switch (view.getId()) {
            case R.id.iv_ds1:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    // The index matches the tile. initMaster attaches this listener to iv_ds1 only
                    // when masterList had at least one entry, and to iv_ds2 and iv_ds3 only with
                    // two or three entries.
                    intent.putExtra("id", masterList.get(0).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_ds2:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", masterList.get(1).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_ds3:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", masterList.get(2).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_new1:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", tearcherList.get(0).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_new2:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", tearcherList.get(1).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_recommend_more:
                if (netHelper.isNetWorkAvailable()) {
                    startActivity(new Intent(getActivity(), RecommendMusicActivity.class));
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.tv_more:
                if (netHelper.isNetWorkAvailable()) {
                    startActivity(new Intent(getActivity(), RecommendMusicActivity.class));
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            // MastersActivity receives type "1" from the masters section and "2" from the talent
            // section below.
            case R.id.ll_master_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MastersActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_talent_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MastersActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_music_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    intent.putExtra("id", "2");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            // Unlike the cases above, the two song-topic cases show no toast when offline; the tap
            // does nothing.
            case R.id.iv_recommend_today:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    intent.putExtra("id", songTopicList.get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_recommend_fashion:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    intent.putExtra("id", songTopicList.get(1).getId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loader handed to the banner. Each element of the list passed to setImages is cast to
     * MusicClassBanner, and its cover path is loaded with Universal Image Loader.
     */
    class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            MusicClassBanner mlunboInfo = (MusicClassBanner) path;
            ImageLoader.getInstance().displayImage(mlunboInfo.getCoverPath(), imageView, ImageLoadoptions.getchangOptions());
        }
    }

    public void initBanner() {
        // An empty or null ad list leaves the banner as it was. Each successful response with ads
        // replaces the loader, listener and images and restarts the banner.
        if (banners!=null&&banners.size()>0) {
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            banner.setImageLoader(glideImageLoader);
            // Slides advance every 5000 ms.
            banner.setDelayTime(5000);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (!netHelper.isNetWorkAvailable()) {
                        return;
                    }
                    // Clicks closer than 500 ms to the last accepted one are dropped, so a double
                    // tap opens one screen.
                    if (onBasesmallClicked()) {
                        MusicClassBanner bannerItems = banners.get(position);
                        Bundle extras = new Bundle();
                        String videoPath = bannerItems.getVideoPath();
                        // A banner with no video path does nothing; the two target screens both
                        // need one.
                        if (videoPath == null || "".equals(videoPath)) {
                            return;
                        }
                        extras.putString("videoPath", bannerItems.getVideoPath());
                        // When isOut is "1", the external link is passed under the midiPath key
                        // instead of the banner's own MIDI path.
                        if ("1".equals(bannerItems.getIsOut())){
                            extras.putString("midiPath", bannerItems.getOutHref());
                        }else {
                            extras.putString("midiPath", bannerItems.getMidiPath());
                        }
                        if (videoPath.startsWith("rtmp")) {
                            openActivity(GusetZhiBoActivity.class, extras);
                        } else {
                            openActivity(PlayMidiActivity.class, extras);
                        }
                    }
                }
            });
            // setImages must come before start, so the banner starts with this list of
            // MusicClassBanner objects.
            banner.setImages(banners);
            banner.start();
        }
    }

    /**
     * Debounce with a 500 ms window. Example: accepted at t=1000, a click at 1300 is rejected and
     * the stored time stays 1000, so a click at 1600 is accepted.
     */
    protected boolean onBasesmallClicked() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime_base < 500) {
            return false;
        }
        lastTime_base = currentTime;
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound fields, which is why handler checks ivPlayMidi for
        // null.
        unbinder.unbind();
    }

    /**
     * Created with the looper of the thread that builds the fragment. Every message, whatever its
     * what value, re-evaluates whether the play icon should show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message delivered after onDestroyView finds ivPlayMidi cleared and stops here.
            if (ivPlayMidi == null)
                return;
            MyPianoService.MyBinder binder = application.getBinder();
            if (binder != null) {
                SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
                // The icon shows and animates only while a sequencer exists, is running, is not
                // paused, and its type is not "move"; every other case hides it and stops the
                // animation.
                if (sequencer != null && sequencer.isRunning && !sequencer.isPause && !"move".equals(sequencer.getType())) {
                    ivPlayMidi.setVisibility(View.VISIBLE);
                    frameAnim.start();
                } else {
                    ivPlayMidi.setVisibility(View.GONE);
                    frameAnim.stop();
                }
            } else {
                ivPlayMidi.setVisibility(View.GONE);
            }
        }
    };

    @OnClick(R.id.iv_reFresh)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        getData();
    }

    @OnClick(R.id.iv_play_midi)
    public void onPlayClicked() {
        // Opens the screen behind the current playback. Unlike handler, the check here does not
        // exclude the "move" sequencer type.
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null) {
            SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
            if (sequencer != null && sequencer.isRunning && !sequencer.isPause) {
                // playType and bizId are read from SharedPreferences, where the code that started
                // playback stored them.
                int playType = SharedPreferencesUtils.getInt("playType");
                String bizId = SharedPreferencesUtils.getString("bizId");
                // Type 4 reopens the MIDI player at the service's current position with its whole
                // list, and bizId is not needed.
                if (playType == 4) {
                    Intent intent = new Intent(context, PlayMusicMidiActicity.class);
                    intent.putExtra("position", application.getBinder().getMyPianoService().getCurrent());
                    intent.putExtra("data", (Serializable) application.getBinder().getMyPianoService().getList());
                    intent.putExtra("type", "网络");
                    context.startActivity(intent);
                    return;
                }
                // For the remaining types an empty bizId falls back to the plain play list.
                if (TextUtils.isEmpty(bizId)) {
                    startActivity(new Intent(context, PlayListActivity.class));
                    return;
                }
                Intent intent;
                if (playType == 1) {
                    intent = new Intent(context, PlayMusicListActivity.class);
                    intent.putExtra("id", bizId);
                    startActivity(intent);
                } else if (playType == 2) {//古典
                    intent = new Intent(context, ClassicMusicActivity.class);
                    int type = 0;
                    try {
                        type = Integer.valueOf(bizId);
                    } catch (Exception e) {
                    }
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if (playType == 3) {
                    startActivity(new Intent(context, PlayListActivity.class));
                }
                // A playType outside 1 to 4 with a non-empty bizId returns here without opening
                // anything and without the toast.
                return;
            }
        }
        // Reached when there is no binder or no running, unpaused sequencer.
        ToastUtil.showToast(context, getString(R.string.no_palying_music));
    }

    /**
     * Fills up to three master tiles in order. A null list keeps the old tiles, and a tile gets a
     * click listener only when its entry exists.
     */
    private void initMaster() {
        if (masterList == null) return;
        if (masterList.size() > 0) {
            setMasterData(masterList.get(0), iv_ds1, tv_count1, tv_ds1);
            iv_ds1.setOnClickListener(this);
        }
        if (masterList.size() > 1) {
            setMasterData(masterList.get(1), iv_ds2, tv_count2, tv_ds2);
            iv_ds2.setOnClickListener(this);
        }
        if (masterList.size() > 2) {
            setMasterData(masterList.get(2), iv_ds3, tv_count3, tv_ds3);
            iv_ds3.setOnClickListener(this);
        }
    }

    /**
     * The first topic fills the today image; the second fills the fashion image and its caption. A
     * null list leaves both as they were.
     */
    private void initSongTop() {
        if (songTopicList == null) return;
        if (songTopicList.size() > 0) {
            WorksSongTopicBean bean1 = songTopicList.get(0);
            ImageLoader.getInstance().displayImage(bean1.getCover(), iv_recommend_today, ImageLoadoptions.getchangOptions());
            iv_recommend_today.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Runs after the view has been laid out, so getWidth and getHeight are real. If the
            // image has not loaded yet, the drawable is null and nothing changes.
            iv_recommend_today.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_recommend_today.getDrawable() != null) {
                        int w = iv_recommend_today.getDrawable().getIntrinsicWidth();
                        int h = iv_recommend_today.getDrawable().getIntrinsicHeight();
                        int width = iv_recommend_today.getWidth();
                        int height = iv_recommend_today.getHeight();
                        // Both ratios use integer division. Example: a 600x300 view gives 2 and a
                        // 400x400 image gives 1, so the height grows to 600 * 400 / 400 = 600. A
                        // 500x300 view and a 400x300 image both give 1, so nothing changes.
                        if (width / height > w / h) {
                            iv_recommend_today.getLayoutParams().height = width * h / w;
                            iv_recommend_today.requestLayout();
                        }
                    }

                }
            });
            iv_recommend_today.setOnClickListener(this);
        }
        // Unlike the first slot, this slot also skips a null element and uses a different image
        // option set.
        if (songTopicList.size() > 1 && songTopicList.get(1) != null) {
            WorksSongTopicBean bean2 = songTopicList.get(1);
            ImageLoader.getInstance().displayImage(bean2.getCover(), iv_recommend_fashion, ImageLoadoptions.getfangOptions());
            iv_recommend_fashion.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_recommend_fashion.setOnClickListener(this);
            tv_music_list.setText(bean2.getName());
        }
    }

    /**
     * Fills the two teacher tiles the same way as initMaster, adding the author name.
     */
    private void initTearcher() {
        if (tearcherList == null) return;
        if (tearcherList.size() > 0) {
            setMasterData(tearcherList.get(0), iv_new1, tv_newcount1, tv_new1, tv_music_name);
            iv_new1.setOnClickListener(this);
        }
        if (tearcherList.size() > 1) {
            setMasterData(tearcherList.get(1), iv_new2, tv_newcount2, tv_new2, tv_music_name2);
            iv_new2.setOnClickListener(this);
        }
    }

    /**
     * Shows the cover, the formatted play count and the name. This three-label form is used for
     * master tiles.
     */
    private void setMasterData(MusicHomeMaster data, ImageView img, TextView playCount, TextView name) {
        ImageLoader.getInstance().displayImage(data.getRecommendCover(), img, ImageLoadoptions.getchangOptions());
        String floatSum;
        int sum = data.getPlayNum();
        // Counts above 10000 are shown in units of 万 (ten thousand) with one truncated decimal.
        // Example: 123456 gives a = 12 and b = 3456 / 1000 = 3, so "12.3万". Exactly 10000 stays
        // "10000", and 10999 becomes "1.0万".
        if (sum > 10000) {
            int a = sum / 10000;
            int b = (sum - 10000 * a) / 1000;
            floatSum = a + "." + b + "万";
        } else {
            floatSum = sum + "";
        }
        playCount.setText(floatSum);
        name.setText(data.getName());
    }

    /**
     * Same formatting as the four-argument form, plus the author name in a fifth label; used for
     * teacher tiles.
     */
    private void setMasterData(MusicHomeMaster data, ImageView img, TextView playCount, TextView name, TextView authorName) {
        ImageLoader.getInstance().displayImage(data.getRecommendCover(), img, ImageLoadoptions.getchangOptions());
        String floatSum;
        int sum = data.getPlayNum();
        if (sum > 10000) {
            int a = sum / 10000;
            int b = (sum - 10000 * a) / 1000;
            floatSum = a + "." + b + "万";
        } else {
            floatSum = sum + "";
        }
        playCount.setText(floatSum);
        name.setText(data.getName());
        authorName.setText(data.getAuthorName());

    }


    /**
     * The MIDI list from the last successful response is passed straight to the adapter, which
     * lays out the list rows below the header.
     */
    private void initMidi() {
        adapter.setList(midiBeans);
    }
}
