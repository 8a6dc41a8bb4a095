/*
 * Loads the signed-in user's liked songs into a list and plays a tapped song through the host's
 * player. getData asks for one page of 50; OnSuccess refills likeList and builds a parallel
 * SelectionData list in the same order, so a tapped row index is also valid in the play list. play
 * gives that list to the player service and marks the row being played. flContener appears for a
 * failed or offline load only when nothing has loaded yet.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MyLikefragmentAdapter;
import com.melveren.cloudpiano.bean.GsonSongLikeListBean;
import com.melveren.cloudpiano.bean.SongLikeBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 我喜欢的曲目（getSongLikeList），宿主 PlayListActivity 提供迷你播放条
 */
public class MyLikeFragment extends BaseFragment {
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recycler_organization_learning)
    WrapRecyclerView recyclerOrganizationLearning;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    Unbinder unbinder;
    /**
     * Inflated once and reused, so the view survives being detached and recreated; ButterKnife
     * still rebinds it on each onCreateView.
     */
    private View rootView;
    /**
     * Taken from the host in onCreateView; the cast requires the host to be PlayListActivity, or
     * it throws ClassCastException.
     */
    public PlayMidiUtils playMidiUtils;
    private MyLikefragmentAdapter adapter;
    /**
     * Server rows shown by the adapter.
     */
    private List<SongLikeBean> likeList = new ArrayList<>();
    /**
     * Player-facing copy of likeList, rebuilt in the same order on every load.
     */
    private List<SelectionData> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_play, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        playMidiUtils = ((PlayListActivity) context).getPlayMidiUtils();
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyLikefragmentAdapter(context, likeList, R.layout.item_play_fragment_list, this);
        recyclerOrganizationLearning.setAdapter(adapter);
        // Without a network this reload does nothing but show a toast, and also flContener if the
        // list is empty.
        adapter.setOnItemClickListener(position -> play(position));
        getData();
        return rootView;
    }

    // 播放喜欢列表：交给播放服务，记下 playType=3 / mylike=1
    private void play(int position) {
        // Playback needs either a Wi-Fi or a BLE connection; with neither, the player's dialog is
        // shown and nothing plays.
        if (!application.isConnectWifi() && !application.isConnectBLE()) {
            playMidiUtils.showDialog();
            return;
        }
        // Preferences and the service list change only when the service holds a different list, so
        // replaying from the same list keeps the existing play state.
        if (!list.equals(playMidiUtils.myPianoService.getList())) {
            // The bizId is cleared and playType 3 and mylike 1 are stored alongside the new list.
            SharedPreferencesUtils.saveString("bizId", "");
            SharedPreferencesUtils.saveInt("playType", 3);
            SharedPreferencesUtils.saveInt("mylike", 1);
            playMidiUtils.myPianoService.setList(list);
        }
        playMidiUtils.setMyList(list);
        playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
            @Override
            public void getPosition(int pos) {
                // -1 means there is no single row to highlight, so every row is redrawn; any other
                // value moves the highlight to that index.
                if (pos == -1) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setCurrentplayposition(pos);
                }
            }

            @Override
            public void todo() {

            }
        });
        // A static field on PlayMidiUtils, set before playStart so the player starts from the
        // tapped index.
        PlayMidiUtils.position = position;
        playMidiUtils.playStart();
        // Highlights the row at once instead of waiting for the callback.
        adapter.setCurrentplayposition(position);
    }

    public void getData() {
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (likeList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        Map<String, Object> page = new HashMap<>();
        // Only the first 50 likes are requested and there is no later page, so any beyond 50 never
        // appear.
        page.put("pageSize", 50);
        page.put("pageNo", 1);
        params.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getSongLikeList(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // Hidden on any success, even if the reply turns out not to be the expected bean.
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonSongLikeListBean) {
            GsonSongLikeListBean.ResultDataBean resultData = ((GsonSongLikeListBean) o).getResultData();
            // Both lists are cleared together so they keep the same length and order.
            likeList.clear();
            list.clear();
            // A null resultData or a null list leaves both lists empty, which shows the no-likes
            // message below.
            if (resultData != null && resultData.getList() != null) {
                likeList.addAll(resultData.getList());
            }
            for (SongLikeBean song : likeList) {
                SelectionData data = new SelectionData();
                data.setId(song.getBizId());
                data.setAuthorName(song.getAuthorName());
                // The one cover URL fills both the large and the small cover.
                data.setCoverMax(song.getCover());
                data.setCoverMin(song.getCover());
                data.setMidiPath(song.getMidiPath());
                data.setWorksName(song.getName());
                list.add(data);
            }
            adapter.notifyDataSetChanged();
            if (likeList.size() == 0) {
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText(R.string.no_like_music);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnFailed(int errorCode, String msg) {
        super.OnFailed(errorCode, msg);
        // Existing rows stay visible on failure; flContener shows only when nothing is loaded.
        if (likeList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; rootView itself is kept for the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Retry button: reloads through getData.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        getData();
    }
}
