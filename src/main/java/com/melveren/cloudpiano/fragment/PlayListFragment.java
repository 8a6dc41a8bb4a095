/*
 * Shows a titled list of SelectionData items passed in through arguments, and hands taps to the
 * piano service and a host-supplied listener. onCreate reads title and data, onCreateView inflates
 * the view once and fetches the service and sequencer from the application's binder, and onResume
 * rebuilds the adapter each time. The host should call setListener before the fragment resumes and
 * setPlayListener before any tap. The adapter captures dbMsgListener when it is built, and the
 * click handler calls playClickListener directly.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ProuctionAdapter;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.piano.MyPianoService;

import java.util.ArrayList;
import java.util.List;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

public class PlayListFragment extends BaseFragment {
    private ProuctionAdapter prouctionAdapter;
    private ListView mListView;
    private View view;
    private String title;
    private playClickListener playClickListener;
    private ProuctionAdapter.DBMsgListener dbMsgListener;
    private List<SelectionData> list;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    public SequencerImpl sequencer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        // The data argument is cast unchecked to a list of SelectionData; a missing entry leaves
        // list null until initData replaces it with an empty list.
        list = (List<SelectionData>) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across recreations, but initUI and initServie still run every time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_play_list, container, false);
        }


        initUI();
        initServie();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running here means each resume builds a new adapter over the current list and listener.
        initData();

    }

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        prouctionAdapter = new ProuctionAdapter(getActivity(), list, title, dbMsgListener);// 为list添加数据的适配器
        mListView.setAdapter(prouctionAdapter);
    }

    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_popular);
        mListView.setOnItemClickListener(selectionListener);
    }

    private void initServie() {
        binder = application.getBinder();
        myPianoService = binder.getMyPianoService();
        sequencer = ((SequencerImpl) binder.getPlaySequencer());
        // Clears the sequencer's type each time the view is created.
        sequencer.setType(null);
    }

    private AdapterView.OnItemClickListener selectionListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list == null) {
                Log.e("item", "list null");
                return;
            }
            if (myPianoService == null) {
                Log.e("item", "service null");
            } else {
                // Hands the whole list to the service and marks the play type as local before the
                // listener gets the tapped position.
                myPianoService.setList(list);
                myPianoService.setPlayType("本地");

            }
            playClickListener.sendClick(title, position);

        }
    };

    public void setListener(ProuctionAdapter.DBMsgListener dbMsgListener) {
        this.dbMsgListener = dbMsgListener;
    }

    public void setPlayListener(playClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public interface playClickListener {
        void sendClick(String title, int position);
    }
}
