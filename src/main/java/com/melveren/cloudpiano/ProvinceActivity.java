/*
 * Lets the user pick a province, and a city where the province has them, then returns both as an
 * activity result. onCreate$original first parses the bundled city.json into province names and a
 * province-to-cities map, then builds the list from those names. Picking a municipality or Hong
 * Kong returns at once. Other provinces open CityActivity with their cities, and its result is
 * passed back through goBack.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.CitysAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity extends ToolBarActivity implements View.OnClickListener{

    private LinearLayout llBack;
    private TextView tvTitle;
    private ListView lvP;
    private String[] mProvinceDatas;
    private String[] mCitiesDatas;
    /**
     * Maps a province name to its city names and is filled by BeginJsonCitisData.
     */
    private Map<String, String[]> mCitiesDataMap = new HashMap<String, String[]>();
    private CitysAdapter adapter;
    private String selectedPro = "";
    private String selectedCity = "";

    final void onCreate$original(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTopBar(R.string.city);
        // Parsing must come first, because initUI hands mProvinceDatas to CitysAdapter and the
        // click handler reads both fields.
        BeginJsonCitisData(InitData());
        initUI();

    }

    private void initUI() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.chose_province);
        lvP = (ListView) findViewById(R.id.lv_p);
        adapter = new CitysAdapter(mProvinceDatas, ProvinceActivity.this);
        lvP.setAdapter(adapter);
        lvP.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mProvinceDatas != null) {
                    String province = mProvinceDatas[position];
                    // 直辖市和香港没有下级城市，直接返回
                    if (getString(R.string.beijing).equals(province) || getString(R.string.shanghai).equals(province) || getString(R.string.tianjin).equals(province) || getString(R.string.chongqin).equals(province) || getString(R.string.hongkong).equals(province)) {
                        // The province doubles as the city, so the caller gets the same value in
                        // both extras.
                        goBack(province, province);
                    } else {
                        String[] strings = mCitiesDataMap.get(province);
                        // With no map entry the tap does nothing and the screen stays open.
                        if (strings != null) {
                            Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                            intent.putExtra("Province", province);
                            intent.putExtra("city", strings);
                            // Request code 0 is the value onActivityResult checks for.
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CityActivity that ends without RESULT_OK leaves this screen open for another choice.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String city = data.getStringExtra("city");
            String province = data.getStringExtra("Province");
            Log.e("city", city);
            if (city != null) {
                goBack(city, province);
            }
        }
    }

    /**
     * Sends city and Province back with RESULT_OK and closes. Both selection paths end here, so
     * callers read the same two extras either way.
     */
    private void goBack(String city, String province) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("Province", province);
        setResult(RESULT_OK, intent);
        ProvinceActivity.this.finish();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 解析省市的json数据
     */
    private void BeginJsonCitisData(String JsonData) {
        // A null or empty string, as InitData returns on failure, leaves mProvinceDatas null.
        if (TextUtils.isEmpty(JsonData))
            return;
        try {
            // Expects {"citylist":[{"p":province,"c":[{"n":city},...]},...]}. For example, two
            // provinces with 3 and 0 cities give a 2-entry mProvinceDatas and map arrays of length
            // 3 and 0.
            JSONObject jsonObject = new JSONObject(JsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("citylist");
            mProvinceDatas = new String[jsonArray.length()];
            String pname = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.getJSONObject(i);
                if (provinceObject.has("p")) {
                    pname = provinceObject.getString("p");
                    mProvinceDatas[i] = pname;
                } else {
                    mProvinceDatas[i] = "unknown province";
                }
                // getJSONArray throws when "c" is missing or is not an array; the catch then skips
                // the map entry for this province only, though its name is still listed.
                JSONArray cityJsonArray = null;
                try {
                    cityJsonArray = provinceObject.getJSONArray("c");
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // A fresh array is made for each province, so each map value is a separate array
                // even though the field is reused.
                mCitiesDatas = new String[cityJsonArray.length()];
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    JSONObject cityObject = cityJsonArray.getJSONObject(j);
                    if (cityObject.has("n")) {
                        String cname = cityObject.getString("n");

                        mCitiesDatas[j] = cname;
                    } else {
                        mCitiesDatas[j] = "unknown city";
                    }
                }
                mCitiesDataMap.put(pname, mCitiesDatas);
            }

        } catch (JSONException e) {
            // A malformed document stops parsing. Provinces already read stay, and later slots of
            // mProvinceDatas remain null.
            e.printStackTrace();
        }
    }

    /**
     * 获取到城市的json数据
     */

    private String InitData() {
        // Reads assets/city.json whole and decodes it as GB2312; returns null on any IOException.
        StringBuffer sb = new StringBuffer();
        AssetManager assetMgr = this.getAssets();
        try {
            InputStream input = assetMgr.open("city.json");
            // The buffer is sized from available(), and the loop keeps reading until end of stream
            // in case one read returns fewer bytes.
            byte[] buf = new byte[input.available()];
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "gb2312"));
            }
            input.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the timing wrapper, which calls onCreate$original.
        ProvinceActivity$_boostWeave.MethodProxy_onCreate2(this, savedInstanceState);
    }

}
