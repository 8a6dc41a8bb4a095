/*
 * Implements PlayMidiUtils.ChangeCallBack for PlayMusicListActivity by acting directly on that
 * activity's adapter, list and playMidiUtils fields.
 */
package com.melveren.cloudpiano.activity;

import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.utils.PlayMidiUtils;

import java.util.List;

class PlayMusicListActivityClosure implements PlayMidiUtils.ChangeCallBack {
    final PlayMusicListActivity activity;

    PlayMusicListActivityClosure(PlayMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getPosition(int position) {
        // A position of -1 redraws every row; any other value marks that row as the chosen one.
        if (position == -1) {
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.adapter.setChosePosition(position);
        }

    }

    @Override
    public void todo() {
        List<SelectionData> musictList = this.activity.playMidiUtils.myPianoService.getList();
        int current = this.activity.playMidiUtils.myPianoService.getCurrent();
        // Syncs only when the service has a current track, the screen's list is not empty and
        // equals the service list; for example, a current value of 3 sets the shared static
        // position to 3, then setData runs.
        if (current >= 0 && this.activity.list.size() > 0 && this.activity.list.equals(musictList)) {
            PlayMidiUtils.position = current;
            this.activity.playMidiUtils.setData();
        }

    }
}
