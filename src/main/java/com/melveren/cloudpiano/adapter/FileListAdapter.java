/*
 * Lists files with name, modification date and size, a type icon and a check box. Tapping a row
 * toggles its box and records the choice in the public choseFile list, which callers read.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.TimeChange;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends CommonRecyclerAdapter<File> {

    public List<File> choseFile=new ArrayList<>();

    public FileListAdapter(Context context, List<File> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final File item) {
        holder.setText(R.id.tv_name, item.getName());
        // The subtitle is the last-modified date and the formatted size, joined by a space.
        holder.setText(R.id.tv_state, TimeChange.getStringDate(item.lastModified()) + " " + FileUtil.FormetFileSize(FileUtil.getFileSize(item)));
        // Matching looks only at how the name ends, so both "a.doc" and "a.docx" get the word
        // icon. Other names get no icon set here.
        if (item.getName().endsWith("doc") || item.getName().endsWith("docx")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.word);

        } else if (item.getName().endsWith("ppt") || item.getName().endsWith("pptx")){
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.ppt);
        }

        CheckBox checkBox=holder.getView(R.id.cb_file);

        // Recycled rows get their box reset from choseFile on each bind.
        checkBox.setChecked(choseFile.contains(item));

        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped first, and its new state decides whether the file is added or
                // removed. Only this row changes, so no redraw is requested.
                checkBox.setChecked(!checkBox.isChecked());
                if(checkBox.isChecked()){
                    choseFile.add(item);
                }else{
                    choseFile.remove(item);
                }
            }

        });
    }

}
