/*
 * Fragment listing the titles of live rooms, optionally for one category passed in the "type"
 * argument. The view is a ListView over the rooms list, with an empty view shown while the list
 * has no rows. After the activity is created it sends a form request through netHelper.
 * handleHttpMessage receives the reply and replaces the titles and refreshes the adapter, or shows
 * the reply message when the checks fail.
 */
package com.melveren.cloudpiano.Live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.BaseFragment;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 直播间列表：某个分类 (参数 type，空则全部) 正在直播的房间 (getLiveRooms)
 */
public class NewsFragment extends BaseFragment {
    private static final String ARG_TYPE = "type";

    /**
     * Backing list shared with the ArrayAdapter; it is changed in place so the adapter keeps
     * seeing the same instance.
     */
    private final List<String> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static NewsFragment newInstance(String type) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        // Created in onCreateView, which runs before onActivityCreated sends the request.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rooms);
        ListView listView = (ListView) root.findViewById(R.id.lv_live_rooms);
        // The empty view shows whenever rooms has no entries, including before the first reply.
        listView.setEmptyView(root.findViewById(R.id.tv_no_live));
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RequestParams params = new RequestParams();
        // A null or empty type sends no categoryId; newInstance(null), as used by the list screen,
        // gives that case.
        String type = getArguments() == null ? null : getArguments().getString(ARG_TYPE);
        if (!TextUtils.isEmpty(type)) {
            params.put("categoryId", type);
        }
        netHelper.getFormRequest(NetConstant.getLiveRooms, params, NetConstant.GETLIVEROOMS);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        try {
            // All three checks must pass: transport success, the RESULT_OK reply code and the
            // GETLIVEROOMS request code. Any other reply falls to the toast branch.
            if (bean.isSuccess() && NetConstant.RESULT_OK == bean.getReplyCode()
                    && NetConstant.GETLIVEROOMS == bean.getRequestCode()) {
                JSONArray datas = bean.getJsonObject().getJSONArray("datas");
                // Cleared only after the array has been read, so a reply without "datas" throws
                // first and the old titles stay.
                rooms.clear();
                for (int i = 0; i < datas.length(); i++) {
                    // Each entry must have a "title"; a missing one throws into the catch below
                    // before notifyDataSetChanged runs.
                    rooms.add(datas.getJSONObject(i).getString("title"));
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), bean.getReplyMsg());
            }
        } catch (Exception e) {
            // Parse errors are only printed; the list keeps whatever it held.
            e.printStackTrace();
        }
    }
}
