package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.view.View;

class MusicWorkDetalisActivity$3 implements View.OnClickListener {
    final MusicWorkDetalisActivity activity;

    MusicWorkDetalisActivity$3(final MusicWorkDetalisActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final Bundle arguments = new Bundle();
        arguments.putString("realName", this.activity.realName);
        arguments.putString("workid", this.activity.workid);
        this.activity.openActivity(RewardActivity.class, arguments);
    }
}
