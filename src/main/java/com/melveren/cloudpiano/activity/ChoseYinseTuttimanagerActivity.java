/*
 * Reuses the instrument picker with its own pair of adapters and a toolbar title that includes the
 * channel number.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter2;
import com.melveren.cloudpiano.adapter.YinseNameAdapter2;
import com.melveren.cloudpiano.utils.XmlParseUtils;

import java.util.List;

/**
 * 合奏管理里给第 positon 路选音色: 点选后音色 (XmlParseUtils.Instrument) 发到 EventBus, 由
 * PianoTuttimanagerActivity 发给钢琴, 本页关闭。
 */
public class ChoseYinseTuttimanagerActivity extends ChoseYinseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel number comes from the "positon" extra and falls back to
        // PianoTuttimanagerActivity.currentindex. It replaces the default title that
        // super.onCreate has already set.
        int positon = getIntent().getIntExtra("positon", PianoTuttimanagerActivity.currentindex);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.timbre_chose_channel, positon));
    }

    /**
     * Called from the parent's onCreate, so these overrides take effect for both lists.
     */
    @Override
    protected CommonRecyclerAdapter<String> createNameAdapter() {
        return new YinseNameAdapter2(this, names, R.layout.item_yinse_name);
    }

    @Override
    protected CommonRecyclerAdapter<XmlParseUtils.Instrument> createYinseAdapter(List<XmlParseUtils.Instrument> list) {
        return new YinseAdapter2(this, list, R.layout.item_yinse);
    }
}
