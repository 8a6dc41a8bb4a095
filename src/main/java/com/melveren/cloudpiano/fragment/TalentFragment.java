/*
 * Shows a paged list of user works in a ListView inside a pull-to-refresh frame, picking the
 * talent or master endpoint from the "title" argument read in onCreate. initData builds a GET URL
 * from page and queues a Volley string request. The response listener parses the reply with
 * fastjson into an MUserWork, appends its items to list and rebuilds the TalentAdapter. Pulling
 * down clears list and sets page back to 1 before reloading. Pulling up requests the current page,
 * which each parsed response has already advanced, and tapping a row opens ShowActivity with that
 * row's ids and paths.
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
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.adapter.TalentAdapter;
import com.melveren.cloudpiano.entity.MUserWork;
import com.melveren.cloudpiano.entity.MUserWorkData;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.Url;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentFragment extends Fragment {

    private ListView             lvProudction;
    /**
     * Every item loaded so far, in load order; it backs the adapter and is read by position in the
     * item click listener.
     */
    private List<MUserWorkData>  list;

    private TalentAdapter        adapter;
    /**
     * The last parsed response; a new response equal to it by MUserWork.equals is dropped without
     * touching the list.
     */
    private MUserWork            old;

    /**
     * Value of the "title" argument, compared in initData against the talent and master string
     * resources to choose the endpoint.
     */
    private String               Type;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Page number of the next request; starts at 1, is set back to 1 on pull-down, and rises by
     * one after each response that parses to a non-null object.
     */
    private int                   page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null when none was set and this line would then throw.
        Type = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.fragment_proudction, container, false);

        initUI(view);

        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initUI(View view) {

        lvProudction = (ListView) view.findViewById(R.id.lv_proudction);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Both pull handlers wait 100 ms, close the header and then request; load-more
                // leaves page unchanged, so it fetches the page after the last one loaded.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        initData();
                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        if (list != null) {
                            list.clear();
                        }
                        // Back to the first page, so initData asks for page 1 and the response
                        // refills the cleared list from it.
                        page = 1;
                        initData();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The ListView's scroll state is checked instead of the content view passed in, so
                // a pull only starts when the list is at its top or bottom edge.
                return super.checkCanDoLoadMore(frame, lvProudction, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, lvProudction, header);
            }
        });

        // The header moves 1 unit for every 1.7 units of finger travel and must be pulled to 1.2
        // times its height to trigger. Closing takes 200 ms, or 1000 ms for the header.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires on release rather than as soon as the
        // threshold is crossed, and the header stays visible while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        lvProudction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both guards keep list.get(position) from running on a list that was never filled
                // or was just cleared by a pull-down.
                if (list == null) {
                    return;
                }
                if (list.size() == 0) {
                    return;
                }
                // ShowActivity receives the work id under "workid", the video path under "work",
                // the MIDI path under "mid" and the client type under "clientid".
                Intent intent = new Intent(getActivity(), ShowActivity.class);
                intent.putExtra("workid", list.get(position).getId());
                intent.putExtra("work", list.get(position).getVideoPath());
                intent.putExtra("mid", list.get(position).getMidiPath());
                intent.putExtra("clientid", list.get(position).getClientType());

                startActivity(intent);
            }
        });

    }

    private void initData() {

        String url = null;
        // The talent endpoint takes the page and a fixed 10 rows, while the master endpoint takes
        // the page under "pages"; for page 2 the talent URL ends in "&page=2&rows=10".
        if (getResources().getString(R.string.talent).equals(Type)) {
            url = Url.getMoreUserInfo + "&page=" + page + "&rows=10";

        } else if (getResources().getString(R.string.master).equals(Type)) {
            url = Url.getMoreMasterWork + "&pages=" + page;
        }
        Log.e("Production", "url"+url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.e("s",s);
                        // A null parse result returns before page is raised, so the next request
                        // asks for the same page again.
                        MUserWork work = JSON.parseObject(s, MUserWork.class);
                        if (work == null) {
                            return;
                        }

                        page += 1;

                        // On the first response, list is created only if the item list is
                        // non-null; otherwise list stays null and a later response creates it.
                        if (old == null) {
                            old = work;
                            if (old.getList() != null) {
                                list = new ArrayList<>();
                                for (int i = 0; i < old.getList().size(); i++) {
                                    list.add(old.getList().get(i));
                                }
                                adapter = new TalentAdapter(getActivity(), list);
                                lvProudction.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An equal response appends nothing, though page has already been
                            // raised above.
                            if (old.equals(work)) {
                                Log.e("Master", "not change");
                                return;
                            } else {
                                old = work;
                                // A response with a null item list still replaces old and has
                                // still advanced page, but adds no rows.
                                if (old.getList() == null) {
                                    return;
                                }
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                for (int i = 0; i < old.getList().size(); i++) {
                                    list.add(old.getList().get(i));
                                }
                                // The adapter is recreated over the same list on every append
                                // instead of only being notified.
                                adapter = new TalentAdapter(getActivity(), list);
                                lvProudction.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // page has already been raised, so after the second response page
                                // is 3 and the selection index is (3 - 1) * 10 + 10 = 30.
                                lvProudction.setSelection((page - 1) * 10 + 10);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Each request asks the server to close the connection after it replies.
                headers.put("Connection", "close");
                return headers;
            }
        };
        // Requests go through the shared queue obtained from SingleVolleyRequest.
        SingleVolleyRequest.getInstance(getActivity()).addToRequestQueue(request);
    }


}
