/*
 * Shows a list of course practice items fetched from the server and opens ShowActivity to practise
 * them. onCreate goes through the timing wrapper into onCreate$original, which builds the view and
 * binds ClassAdapter to the shared list. Each onResume posts a request whose response replaces
 * that list's contents and refreshes the adapter. Tapping the start button or a row launches
 * ShowActivity with the classes type; a row also passes its item's ids and media fields.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melveren.cloudpiano.adapter.ClassAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.entity.ClassPractice;
import com.melveren.cloudpiano.entity.PracticeData;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PractiseActivity extends ToolBarActivity {

    private String TAG = getClass().getName();
    private Button btnStartPractise;
    private LinearLayout llBack;
    private ListView lvClass;
    private ClassAdapter mClassAdapter;
    /**
     * This same instance is given to ClassAdapter in initUI, so it is refilled in place and never
     * reassigned.
     */
    private List<PracticeData> list = new ArrayList<>();

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise);
        setTopBar(R.string.practise_name);
        initUI();
    }


    /**
     * Reloads on every resume, so coming back from ShowActivity refreshes the list; initUI has
     * already created mClassAdapter by this point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 获取课程练习列表
     */
    private void initData() {
        // Only page 1 is requested, and the uid is appended directly after the base URL, e.g. uid
        // 42 gives base + "42&pages=1".
        String url = Url.getCVideoList + application.getUid()+"&pages=1";
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "s" + s);
                ClassPractice classPractice = JSON.parseObject(s, ClassPractice.class);
                // An unparsable reply, or one with no data, returns early and leaves the rows
                // already shown.
                if (classPractice == null || classPractice.getData() == null) {
                    return;
                }
                // Clearing first stops repeated resumes from duplicating rows.
                if(list!=null){
                    list.clear();
                }
                for (PracticeData PracticeData : classPractice.getData()
                        ) {
                    list.add(PracticeData);
                }
                // The adapter is not otherwise told that list changed, so without this call the
                // ListView would keep stale rows.
                mClassAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Network failures leave the list unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Asks the server to close the connection after this response instead of keeping
                // it alive.
                headers.put("Connection", "close");
                return headers;
            }
        };
        // The request goes onto the queue held by SingleVolleyRequest; this call returns at once
        // and onResponse fills the list later.
        SingleVolleyRequest.getInstance(this).addToRequestQueue(loginRequest);
    }


    private void initUI() {
        btnStartPractise = (Button) findViewById(R.id.start_practise);
        btnStartPractise.setOnClickListener(onClickListener);
        lvClass = (ListView) findViewById(R.id.lv_class);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvClass.setOnItemClickListener(onItemClickListener);
        // The adapter reads list directly, so later clear and add calls appear once
        // notifyDataSetChanged runs.
        mClassAdapter = new ClassAdapter(this, list);
        lvClass.setAdapter(mClassAdapter);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The start button opens ShowActivity with only the type extra and no specific
                // work.
                case R.id.start_practise:
                    Intent intent = new Intent(PractiseActivity.this, ShowActivity.class);
                    intent.putExtra("type", getString(R.string.classes));
                    startActivity(intent);
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Ignores clicks while the list is empty, e.g. before the first response arrives.
            if(list==null)
                return;
            if(0==list.size())
                return;
            Intent intent = new Intent(PractiseActivity.this, ShowActivity.class);
            intent.putExtra("type",getString(R.string.classes));
            // Position i indexes list directly because the adapter is built on it; the extras come
            // from that row's PracticeData.
            intent.putExtra("workid",list.get(i).getCrid());
            intent.putExtra("work",list.get(i).getCvideo());
            intent.putExtra("mid",list.get(i).getCmidi());
            intent.putExtra("clientid",list.get(i).getClientid());
            startActivity(intent);
        }
    };

    /**
     * Delegates to the timing wrapper, which calls onCreate$original.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PractiseActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
