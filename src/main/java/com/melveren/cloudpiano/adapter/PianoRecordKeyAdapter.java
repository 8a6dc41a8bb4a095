/*
 * Displays per-key results from DebugRecordActivity: the key code, the maximum and minimum AD
 * readings, and two colour cells giving the max and min verdicts. The rst code of each entry picks
 * the colours. When needhide is true, rows whose rst is 0 are hidden. setOnlyOFFShow replaces the
 * list and redraws.
 */
package com.melveren.cloudpiano.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.DebugRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class PianoRecordKeyAdapter extends RecyclerView.Adapter<PianoRecordKeyAdapter.ViewHolder> {

    List<DebugRecordActivity.pianokeyrst> keyrsts = new ArrayList<>();
    /**
     * Read only in onBindViewHolder; while it is false, every bound row is made visible.
     */
    boolean needhide = false;

    public PianoRecordKeyAdapter(List<DebugRecordActivity.pianokeyrst> keyrsts) {
        this.keyrsts = keyrsts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recordyzresult, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DebugRecordActivity.pianokeyrst pianokeyrst = keyrsts.get(position);
        holder.keycode.setText(pianokeyrst.getKeycode() + "");
        holder.admax.setText(pianokeyrst.getAdmax() + "");
        holder.admin.setText(pianokeyrst.getAdmin() + "");
        // rst maps to colours as follows: 0 makes both cells green, 1 makes max red, 2 makes min
        // red, 3 makes both red; any other value is drawn like 2.
        if (pianokeyrst.getRst() == 0) {
            holder.admaxrst.setBackgroundColor(Color.GREEN);
            holder.adminrst.setBackgroundColor(Color.GREEN);
        } else if (pianokeyrst.getRst() == 1) {
            holder.admaxrst.setBackgroundColor(Color.RED);
            holder.adminrst.setBackgroundColor(Color.GREEN);
        } else if (pianokeyrst.getRst() == 2) {
            holder.admaxrst.setBackgroundColor(Color.GREEN);
            holder.adminrst.setBackgroundColor(Color.RED);
        } else if (pianokeyrst.getRst() == 3) {
            holder.admaxrst.setBackgroundColor(Color.RED);
            holder.adminrst.setBackgroundColor(Color.RED);
        } else {
            holder.admaxrst.setBackgroundColor(Color.GREEN);
            holder.adminrst.setBackgroundColor(Color.RED);
        }
        // With needhide set, only rows with rst 0 are collapsed; rows with other codes get no
        // visibility call here.
        if (needhide) {
            if (pianokeyrst.getRst() == 0) {
                holder.hide(true);
            }
        }else{
            holder.hide(false);
        }
    }

    /**
     * Swaps in the given list and redraws; it filters nothing itself, so the caller passes exactly
     * the rows to show.
     */
    public void setOnlyOFFShow(List<DebugRecordActivity.pianokeyrst> keyrsts){
        this.keyrsts = keyrsts;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return keyrsts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView keycode, admax, admin, admaxrst, adminrst;

        public ViewHolder(View view) {
            super(view);
            keycode = (TextView) view.findViewById(R.id.keyid);
            admax = (TextView) view.findViewById(R.id.item_maxad);
            admin = (TextView) view.findViewById(R.id.item_minad);
            admaxrst = (TextView) view.findViewById(R.id.item_maxadresult);
            adminrst = (TextView) view.findViewById(R.id.item_minadresult);
        }

        /**
         * Acts on itemView; GONE removes the row's space from layout, while the RecyclerView still
         * counts the item in getItemCount.
         */
        public void hide(boolean need) {
            if (need) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
