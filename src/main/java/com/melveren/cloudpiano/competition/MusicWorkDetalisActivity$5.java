package com.melveren.cloudpiano.competition;

import android.view.View;

class MusicWorkDetalisActivity$5 implements View.OnClickListener {
    final MusicWorkDetalisActivity activity;

    MusicWorkDetalisActivity$5(final MusicWorkDetalisActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.getGood();
    }
}
