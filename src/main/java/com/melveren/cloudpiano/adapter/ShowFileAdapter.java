/*
 * Lists documents by title with a type icon. Tapping a row opens the file through FileUtil, and
 * the delete icon asks for confirmation before posting the item on the default EventBus. The
 * adapter itself never removes items from its list.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.DocListBean;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShowFileAdapter extends CommonRecyclerAdapter<DocListBean> {
    public ShowFileAdapter(Context context, List<DocListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DocListBean item) {

        holder.setText(R.id.tv_name, item.getTitle());


        // The icon is picked from the title's ending: doc or docx gives the Word icon, and ppt or
        // pptx gives the slide icon. Any other ending leaves the icon unchanged. Both endings are
        // tested because "docx" does not end with "doc".
        if (item.getTitle().endsWith("doc") || item.getTitle().endsWith("docx")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.word);
        } else if (item.getTitle().endsWith("ppt") || item.getTitle().endsWith("pptx")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.ppt);
        }


        holder.setViewVisibility(R.id.cb_file, View.GONE);
        holder.setViewVisibility(R.id.iv_delete, View.VISIBLE);


        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开文件
                FileUtil fileUtil = new FileUtil();
                // The title is passed along with the path taken from getVideoPath.
                fileUtil.openFile(mContext, item.getTitle(), item.getVideoPath());
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils dialogUtils = new DialogUtils(mContext);
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException on tap.
                dialogUtils.showDialog((AppCompatActivity) mContext, "是否删除文档");
                dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
                    @Override
                    public void confim() {
                        // The DocListBean itself is the event, so a subscriber receives the exact
                        // item the user confirmed.
                        EventBus.getDefault().post(item);
                    }

                    @Override
                    public void cancle() {

                    }
                });

            }
        });
    }

}
