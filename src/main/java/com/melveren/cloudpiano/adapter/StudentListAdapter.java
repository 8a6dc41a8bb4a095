/*
 * Shows searched students as rows with avatar, nickname and phone number, supplying its Hoder row
 * holder to the DefaultAdapter base class through getHolder. Each holder inflates and wires its
 * row in initView and fills it from a SearchStuderBean in refreshView.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseHolder;
import com.melveren.cloudpiano.bean.SearchStudentListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.List;

public class StudentListAdapter extends DefaultAdapter<SearchStudentListBean.SearchStuderBean> {
    public StudentListAdapter(Activity activity, List<SearchStudentListBean.SearchStuderBean> datas) {
        super(activity, datas);
    }

    @Override
    protected BaseHolder<SearchStudentListBean.SearchStuderBean> getHolder() {
        return new Hoder();
    }

    private class Hoder extends BaseHolder<SearchStudentListBean.SearchStuderBean> implements View.OnClickListener {

        @Override
        public View initView() {
            view = View.inflate(activity, R.layout.item_student, null);
            item_Name = view.findViewById(R.id.tv_name);
            iv_toux = view.findViewById(R.id.iv_icon_ic);
            tv_state = view.findViewById(R.id.tv_state);
            // INVISIBLE rather than GONE keeps the status icon's space in the layout.
            view.findViewById(R.id.iv_pic_state).setVisibility(View.INVISIBLE);
            // The whole row is clickable and is handled by onClick below.
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void refreshView(SearchStudentListBean.SearchStuderBean data) {
            ImageLoader.getInstance().displayImage(data.headpic, iv_toux, ImageLoadoptions.getHeadOptions());
            item_Name.setText(data.niceng);
            // The student's id is kept as the name view's tag for onClick to check.
            item_Name.setTag(data.id);
            tv_state.setText(data.phone_number);
        }

        private View view;
        private TextView item_Name;
        private ImageView iv_toux;
        private TextView tv_state;

        @Override
        public void onClick(View v) {
            // A row without an id shows the "cannot get user detail" toast; a row with an id does
            // nothing more here.
            if (item_Name.getTag() == null)
                ToastUtil.showToast(activity, activity.getString(R.string.cannt_get_userdetail));
        }
    }
}
