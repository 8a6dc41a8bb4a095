/*
 * Shows instrument sounds in two lists: the categories from assets/sound.xml and the sounds of one
 * category. onCreate parses the file and builds names in the same order as instrumentsList, so a
 * name's index is its category's index. It fills the sound list with the first category. chose
 * swaps the sound adapter's data for another category, and the two protected factory methods let
 * subclasses supply their own adapters.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter;
import com.melveren.cloudpiano.adapter.YinseNameAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.XmlParseUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择音色: 左边音色分类, 右边该类的音色 (assets/sound.xml); 点选的音色 (XmlParseUtils.Instrument) 发到 EventBus。
 */
public class ChoseYinseActivity extends BaseActivity {
    protected List<XmlParseUtils.Instruments> instrumentsList = new ArrayList<>();
    protected List<String> names = new ArrayList<>();
    protected CommonRecyclerAdapter<XmlParseUtils.Instrument> yinseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_yinse);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.timbre_chose);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // If opening or parsing fails, the error is only printed and instrumentsList keeps its
        // initial empty value. Both lists are then empty, and chose has nothing to index.
        try {
            InputStream is = getAssets().open("sound.xml");
            instrumentsList = new XmlParseUtils().parserXml(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (XmlParseUtils.Instruments instruments : instrumentsList) {
            names.add(instruments.getName());
        }
        RecyclerView rvName = (RecyclerView) findViewById(R.id.rv_yinse_name);
        rvName.setLayoutManager(new LinearLayoutManager(this));
        rvName.setAdapter(createNameAdapter());
        RecyclerView rvYinse = (RecyclerView) findViewById(R.id.rv_yinse);
        rvYinse.setLayoutManager(new LinearLayoutManager(this));
        // With no categories, the sound list starts from a new empty list instead of calling
        // get(0).
        List<XmlParseUtils.Instrument> first = instrumentsList.isEmpty()
                ? new ArrayList<XmlParseUtils.Instrument>() : instrumentsList.get(0).getInstrumentList();
        yinseAdapter = createYinseAdapter(first);
        rvYinse.setAdapter(yinseAdapter);
    }

    protected CommonRecyclerAdapter<String> createNameAdapter() {
        return new YinseNameAdapter(this, names, R.layout.item_yinse_name);
    }

    protected CommonRecyclerAdapter<XmlParseUtils.Instrument> createYinseAdapter(List<XmlParseUtils.Instrument> list) {
        return new YinseAdapter(this, list, R.layout.item_yinse);
    }

    /** 选中第 position 个分类 */
    public void chose(int position) {
        // setmData replaces the adapter's items and notifyDataSetChanged redraws them. position
        // must be a valid index into instrumentsList, such as the index of a tapped name.
        yinseAdapter.setmData(instrumentsList.get(position).getInstrumentList());
        yinseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
