/*
 * Renders one row per PianoStatuBean with a tone name, a number and three toggles: link, listen
 * and mute. Each toggle writes a byte array to the network MIDI device reached through
 * MyApplication's binder, flips the bean's flag only if that write does not throw, then redraws
 * the list. Link and mute post an EventBus string when exactly six entries share the new state.
 * Listen switches every other entry off before turning the tapped one on. Tapping the tone area
 * records the row number in PianoTuttimanagerActivity.currentindex and opens the tone chooser.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseTuttimanagerActivity;
import com.melveren.cloudpiano.activity.PianoTuttimanagerActivity;
import com.melveren.cloudpiano.bean.PianoStatuBean;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PianoCtrolAdapter extends CommonRecyclerAdapter<PianoStatuBean> {

    public PianoCtrolAdapter(Context context, List<PianoStatuBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final PianoStatuBean item) {
        holder.setText(R.id.yinseshow,item.getYinsename());
        holder.setText(R.id.bianhao,item.getBianhao()+"");
        //选择音色
        holder.getView(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChoseYinseTuttimanagerActivity.class);
                // The row number travels both as the extra named positon and through the static
                // currentindex, which is assigned before startActivity.
                intent.putExtra("positon", item.getBianhao());
                PianoTuttimanagerActivity.currentindex = item.getBianhao();
                mContext.startActivity(intent);
            }
        });
        // Each icon is set in both branches so a recycled row does not keep the previous item's
        // appearance.
        if(item.isIsliandong()){
            holder.getView(R.id.liandong).setBackgroundResource(R.drawable.liandong_liang);
        }else{
            holder.getView(R.id.liandong).setBackgroundResource(R.drawable.liandong_an);
        }
        if(item.isShitin()){
            holder.getView(R.id.shiting).setBackgroundResource(R.drawable.shiting_liang);
        }else{
            holder.getView(R.id.shiting).setBackgroundResource(R.drawable.shiting_an);
        }
        if(item.isJinyin()){
            holder.getView(R.id.jingyin).setBackgroundResource(R.drawable.jingyin_liang);
        }else{
            holder.getView(R.id.jingyin).setBackgroundResource(R.drawable.jingyin_an);
        }
        //联动
        holder.getView(R.id.liandong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.isIsliandong()){
                    // The flag changes only after write returns. Any exception, including one from
                    // a null binder or device, is swallowed and leaves the flag, and therefore the
                    // icon, as it was.
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                        item.setIsliandong(false);
                    } catch (Exception e) {
                    }
                    // Counts the entries that are now unlinked; exactly six posts allnoliandong.
                    // For example, with six rows, switching off the last linked one posts it. Any
                    // other count, more than six included, posts nothing.
                    int num=0;
                    for(PianoStatuBean bean:mData){
                        if(!bean.isIsliandong()){
                            num++;
                        }
                    }
                    if(num==6){
                        EventBus.getDefault().post("allnoliandong");
                    }
                }else{
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                        item.setIsliandong(true);
                    } catch (Exception e) {
                    }
                    // Mirror case: exactly six linked entries post allliandong.
                    int num=0;
                    for(PianoStatuBean bean:mData){
                        if(bean.isIsliandong()){
                            num++;
                        }
                    }
                    if(num==6){
                        EventBus.getDefault().post("allliandong");
                    }
                }
                // A full refresh is needed because the click changed only the bean; the icons are
                // redrawn from the flags in convert.
                notifyDataSetChanged();
            }
        });
    //试听
        holder.getView(R.id.shiting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning listen off touches only this row, with one write.
                if(item.isShitin()){
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                       item.setShitin(false);
                    } catch (Exception e) {
                    }
                }else{
                    // Turning listen on first clears it on each other row that has it, each with
                    // its own write. When all writes succeed, the tapped row ends up as the only
                    // one listening.
                    for (PianoStatuBean bean : mData) {
                        if (bean.isShitin()){
                            try {
                                byte data[] = {};
                                MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                                bean.setShitin(false);
                            } catch (Exception e) {
                            }
                        }
                    }
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                        item.setShitin(true);
                    } catch (Exception e) {
                    }
                }
                // Redraws every row, since the listen icons of other rows may have changed too.
                notifyDataSetChanged();
            }
        });
        //静音设置
        holder.getView(R.id.jingyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute follows the same write-then-flag pattern as link.
                if(item.isJinyin()){
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                        item.setJinyin(false);
                    } catch (Exception e) {
                    }
                    // Exactly six unmuted entries post allnojingyin; further down, exactly six
                    // muted entries post alljingyin.
                    int num=0;
                    for(PianoStatuBean bean:mData){
                        if(!bean.isJinyin()){
                            num++;
                        }
                    }
                    if(num==6){
                        EventBus.getDefault().post("allnojingyin");
                    }
                }else{
                    try {
                        byte data[] = {};
                        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(data);
                        item.setJinyin(true);
                    } catch (Exception e) {
                    }
                    int num=0;
                    for(PianoStatuBean bean:mData){
                        if(bean.isJinyin()){
                            num++;
                        }
                    }
                    if(num==6){
                        EventBus.getDefault().post("alljingyin");
                    }
                }
                notifyDataSetChanged();
            }
        });
    }



}
