/*
 * Lists city names handed in by the caller and returns the one tapped. The caller passes a string
 * array under city and a province under Province. Tapping a row sends both back with RESULT_OK and
 * closes the screen; the back control closes without setting a result.
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.CitysAdapter;

public class CityActivity extends Activity {
    private LinearLayout llBack;
    private TextView tvTitle;
    private ListView lvP;
    private String[] mCitiesDatas;
    private CitysAdapter adapter;
    private String Province;

    /**
     * Reached from onCreate through CityActivity$_boostWeave, which times it.
     */
    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initUI();
    }

    private void initUI() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.select_city);

        mCitiesDatas = getIntent().getStringArrayExtra("city");
        Province = getIntent().getStringExtra("Province");
        lvP = (ListView) findViewById(R.id.lv_p);
        adapter = new CitysAdapter(mCitiesDatas,this);
        lvP.setAdapter(adapter);
        lvP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mCitiesDatas directly, so rows must follow the order of the
                // array given to CitysAdapter.
                String cityName = mCitiesDatas[i];
                goBack(cityName);
            }
        });
    }

    private void goBack(String city) {
        Intent intent = new Intent();
        intent.putExtra("city",city);
        // The province goes back exactly as received; it is null if the caller sent none.
        intent.putExtra("Province",Province);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CityActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
