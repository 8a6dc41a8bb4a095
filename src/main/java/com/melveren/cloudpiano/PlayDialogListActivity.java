/*
 * Shows the play list passed in the "data" extra as a dialog-style list, with a title that counts
 * the entries. It scrolls to the incoming "position" when that position is in range. Tapping a row
 * returns the tapped index as the "position" extra with RESULT_OK and closes the screen.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.adapter.JitimidiAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.entity.SelectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页的曲目列表（弹窗样式）：列出 data，点一首把 position 作为结果返回
 */
public class PlayDialogListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_dialog_list);
        // Without the extra, the list falls back to an empty one, so the title still shows a count
        // of 0 and the adapter gets a non-null list.
        List<SelectionData> list = (List<SelectionData>) getIntent().getSerializableExtra("data");
        if (list == null) {
            list = new ArrayList<>();
        }
        // The default of -1 is rejected by the range check below, so no scroll happens when the
        // caller gives no position.
        int position = getIntent().getIntExtra("position", -1);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.play_list_count, list.size()));
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        JitimidiAdapter adapter = new JitimidiAdapter(mContext, list, R.layout.item_midi2);
        // The caller reads the chosen index from the result intent; the original "position" extra
        // is not echoed back.
        adapter.setOnItemClickListener(pos -> {
            Intent data = new Intent();
            data.putExtra("position", pos);
            setResult(RESULT_OK, data);
            finish();
        });
        recyclerView.setAdapter(adapter);
        if (position >= 0 && position < list.size()) {
            recyclerView.scrollToPosition(position);
        }
    }
}
