/*
 * Shows a list of MMasterData items loaded by a Volley GET, where the URL is chosen by matching
 * the "title" argument against the talent or master string resource. Each resume requests page 1
 * again. The reply is parsed with fastjson into MMaster, and the list and adapter are rebuilt only
 * for the first reply with data, or when a reply is not equal to the one kept in old.
 */
package com.melveren.cloudpiano.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterAdapter;
import com.melveren.cloudpiano.entity.MMaster;
import com.melveren.cloudpiano.entity.MMasterData;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaseterFragment extends Fragment {
    /**
     * Holds the "title" argument and selects which URL initData requests.
     */
    private String Type;// 列表种类
    private ListView lvProudction;// 列表控件
    private List<MMasterData> list;// 列表数据
    /**
     * Last accepted reply, compared with each new one to skip rebuilding when nothing changed.
     */
    private MMaster old;
    private MasterAdapter adapter;// 适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; getArguments() returns null
        // without one, and this line would throw.
        Type = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proudction, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, not just the first.
        initData();
    }

    // 初始化UI
    private void initUI(View view) {
        lvProudction = (ListView) view.findViewById(R.id.lv_proudction);
        lvProudction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before the first successful load, or on an empty list, do nothing.
                if (list == null)
                    return;
                if (list.size() == 0) {
                    return;
                } else {
                    Intent intent = null;

                    intent.putExtra("data", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });

    }

    // 获取数据
    private void initData() {
        String url = null;
        // The talent resource selects the user-info URL and the master resource selects the
        // master-work URL; the page parameter is always 1.
        if (getResources().getString(R.string.talent).equals(Type)) {
            url = Url.getMoreUserInfo + "&pages=" + 1;
        } else if (getResources().getString(R.string.master).equals(Type)) {
            url = Url.getMoreMasterWork + "&pages=" + 1;
        }
        Log.e("Production", "url" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                Log.e("s", string);
                MMaster data = JSON.parseObject(string, MMaster.class);
                if (data != null) {
                    // The first reply is accepted only if its data list is non-null; until then
                    // old stays null and every later reply is still treated as the first.
                    if (old == null) {
                        if (data.getData()!=null) {
                            old = data;
                            list = new ArrayList<MMasterData>();
                            // Copies each element into a new list with a cast, so list and the new
                            // adapter share the same list that the click handler reads.
                            for (int i = 0; i < old.getData().size(); i++) {
                                list.add((MMasterData) old.getData().get(i));
                            }
                            adapter = new MasterAdapter(getActivity(), list);
                            lvProudction.setAdapter(adapter);
                        }
                    } else if (!old.equals(data)) {
                        if (data.getData()!=null) {
                            old = data;
                            list = new ArrayList<MMasterData>();
                            for (int i = 0; i < old.getData().size(); i++) {
                                list.add((MMasterData) old.getData().get(i));
                            }
                            adapter = new MasterAdapter(getActivity(), list);
                            lvProudction.setAdapter(adapter);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Asks the server to close the connection after the response, per HTTP/1.1,
                // instead of keeping it open for reuse.
                headers.put("Connection", "close");
                return headers;
            }
        };

        // 加入请求队列
        SingleVolleyRequest.getInstance(getActivity()).addToRequestQueue(request);
    }

}
