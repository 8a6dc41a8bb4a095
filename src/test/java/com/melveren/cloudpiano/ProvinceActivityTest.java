/*
 * Drives the province picker and then the city picker by hand through Robolectric shadows. The
 * first test follows the full chain: it catches the for-result intent to CityActivity, builds
 * CityActivity from that exact intent, clicks a city, and feeds the city's result back through
 * receiveResult, so the province screen finishes with both the city and the province. The second
 * test checks that five entries, treated as municipalities, skip the city screen and return their
 * own name as both the city and the province.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The province and city picker (ProvinceActivity, then CityActivity): from assets/city.json, the choice returned. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceActivityTest {

    @Test
    public void aProvinceThenACityIsReturned() throws Exception {
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class)).setup().get();
        ListView list = provinces.findViewById(R.id.lv_p);
        assertEquals(34, list.getAdapter().getCount());
        assertEquals("北京", list.getAdapter().getItem(0));
        assertTrue(TestApp.shows(provinces), TestApp.shows(provinces).contains("选择省份\n北京\n天津\n河北"));

        // a province opens its cities
        int hebei = 2;
        // The click passes a null view, so it works only while the item listener reads just the
        // position; position 2 is 河北, after 北京 and 天津.
        list.performItemClick(null, hebei, hebei);
        Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), toCities.getComponent().getClassName());
        assertEquals("河北", toCities.getStringExtra("Province"));
        assertEquals(11, toCities.getStringArrayExtra("city").length);

        CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities).setup().get();
        assertTrue(TestApp.shows(cities), TestApp.shows(cities).contains("选择城市\n石家庄\n唐山"));
        ListView cityList = cities.findViewById(R.id.lv_p);
        // Position 5 of 河北's cities is 保定; a city click finishes the screen with RESULT_OK and the
        // name under "city".
        cityList.performItemClick(null, 5, 5);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("保定", shadowOf(cities).getResultIntent().getStringExtra("city"));

        // the province screen hands city and province on to its caller
        shadowOf(provinces).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
        assertEquals("保定", shadowOf(provinces).getResultIntent().getStringExtra("city"));
        assertEquals("河北", shadowOf(provinces).getResultIntent().getStringExtra("Province"));
    }

    @Test
    public void aMunicipalityIsItsOwnCity() throws Exception {
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class)).setup().get();
        ListView list = provinces.findViewById(R.id.lv_p);
        // The positions are looked up by name rather than hard-coded, so the test does not depend
        // on the order in city.json.
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) names[i] = (String) list.getAdapter().getItem(i);
        for (String municipality : new String[]{"北京", "上海", "天津", "重庆", "香港"}) {
            int position = java.util.Arrays.asList(names).indexOf(municipality);
            // A fresh picker is built each time because a click finishes the screen it was made
            // on.
            ProvinceActivity picker = Robolectric.buildActivity(ProvinceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class)).setup().get();
            ((ListView) picker.findViewById(R.id.lv_p)).performItemClick(null, position, position);
            // Null means no screen was started at all, so no CityActivity was started either.
            assertEquals(null, shadowOf(picker).getNextStartedActivity());
            assertTrue(picker.isFinishing());
            assertArrayEquals(new String[]{municipality, municipality}, new String[]{
                    shadowOf(picker).getResultIntent().getStringExtra("city"),
                    shadowOf(picker).getResultIntent().getStringExtra("Province")});
        }
    }
}
