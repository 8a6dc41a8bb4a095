package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** The production channel (ProductionActivity): talents' works and masters' works, Volley lists from Url. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /**
     * The "Type" extra carries the resource's resolved text, not its id, so the screen picks its
     * list by that string.
     */
    private static ProductionActivity open(int type) {
        Intent intent = new Intent().putExtra("Type", RuntimeEnvironment.getApplication().getString(type));
        return Robolectric.buildActivity(ProductionActivity.class, intent).setup().get();
    }

    @Test
    public void talentsWorksListAndOpenToPractise() throws Exception {
        ProductionActivity production = open(R.string.talent);
        // Waits for the last row's title; the endsWith check then fixes the row order, with the
        // channel title after the rows in view-tree order.
        assertTrue(TestApp.await(() -> TestApp.shows(production).contains("梦中的婚礼")));
        assertTrue(TestApp.shows(production), TestApp.shows(production).endsWith("野蜂飞舞\n小明\n321\n梦中的婚礼\n小红\n210\n达人频道"));
        BackendServer.Request request = backend.last("user/getMoreUserInfo");
        assertEquals("1", request.param("page"));
        assertEquals("10", request.param("rows"));

        // a talent's work opens to practise along with it, with its video and MIDI
        ListView list = production.findViewById(R.id.lv_proudction);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(production).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tw1", next.getStringExtra("workid"));
        assertEquals(backend.baseUrl() + "works/tw1.mid", next.getStringExtra("mid"));
    }

    @Test
    public void mastersWorksList() throws Exception {
        ProductionActivity production = open(R.string.master);
        assertTrue(TestApp.await(() -> TestApp.shows(production).contains("巴赫平均律")));
        assertTrue(TestApp.shows(production), TestApp.shows(production).endsWith("李大师\n1200\n巴赫平均律\n王大师\n980\n大师专区"));
        assertEquals("1", backend.last("works/getMoreMasterWork").param("pages"));
    }
}
