/*
 * Shows students with name, avatar and a check box, and keeps the picked students in the public
 * checkList, which callers read after the user chooses. The check boxes are never the source of
 * truth. Each bind sets them from checkList, and each tap edits checkList and then redraws every
 * row. The tag field switches between single choice (1) and multiple choice.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditClassAdapter extends CommonRecyclerAdapter<OrgStudent> {
    /**
     * Membership is tested with List.contains and remove, so it relies on OrgStudent's equals.
     */
    public List<OrgStudent> checkList = new ArrayList<>();

    public List getDatas() {
        return mData;
    }

    public EditClassAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);

    }

    @Override
    public void convert(final ViewHolder holder, final OrgStudent orgStudent) {

        holder.setText(R.id.name, orgStudent.getName());

        ViewHolder.HolderImageLoader holderImageLoader =
                new ViewHolder.HolderImageLoader(orgStudent.getHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String uri) {
                        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoadoptions.getHeadOptions());
                    }
                };
        holder.setImageByUrl(R.id.user_img_show, holderImageLoader);

        CheckBox checkBox = holder.getView(R.id.checkman);

        // Row views are recycled, so the box must be reset on every bind. Otherwise a reused row
        // would keep the previous student's tick.
        checkBox.setChecked(checkList.contains(orgStudent));

        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box's current state decides the action: ticked removes the student, unticked
                // adds them. With tag 1 the list is cleared first, so picking B after A leaves
                // [B].
                CheckBox checkBox = holder.getView(R.id.checkman);
                if (checkBox.isChecked()) {
                    checkList.remove(orgStudent);

                } else {
                    if (tag == 1) {
                        checkList.clear();
                        checkList.add(orgStudent);
                    } else {
                        checkList.add(orgStudent);
                    }

                }
                // Redraws all rows so that, in single choice, the box of the previously picked
                // student is cleared too.
                notifyDataSetChanged();
            }
        });

    }

    // tag 为1时 只能单选  其他时都可以多选
    public int tag=1;

}
