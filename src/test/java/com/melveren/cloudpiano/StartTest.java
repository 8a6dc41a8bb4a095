package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The start: MainActivity comes up with its four tabs, the music hall shows what the backend serves, tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeShowsFourTabsAndTheMusicHallFromTheBackend() throws Exception {
        BackendServer backend = TestApp.backend();
        // Registers the piano service's binder, so MainActivity's bindService receives it under
        // Robolectric.
        TestApp.pianoService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike TestApp.main there is no null check here, so this test requires the notice to be
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick(); // the privacy notice
        TestApp.await(() -> TestApp.shows(main).contains("肖邦夜曲精选"));

        TabHost tabs = main.findViewById(R.id.tabhost);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter().getCount());
        String hall = TestApp.shows(main);
        assertTrue(hall, hall.contains("音乐厅\n钢琴教室\n音乐圈\n我的"));
        assertTrue(hall, hall.contains("肖邦夜曲精选") && hall.contains("少年钢琴家"));
        assertTrue(backend.last("works-api/works/index") != null);

        // each tab shows its fragment, and the title follows
        String[][] tabsShow = {{"钢琴教室", "大师课：音阶"}, {"音乐圈", "古典"}, {"我的", "立即登录"}};
        // Tab 0, the hall, was checked above, so the loop starts at 1 and reads row i-1 of
        // tabsShow.
        for (int i = 1; i < 4; i++) {
            tabs.setCurrentTab(i);
            String[] expected = tabsShow[i - 1];
            // expected is a fresh final local each pass, which the lambda needs in order to
            // capture it.
            TestApp.await(() -> TestApp.shows(main).contains(expected[1]));
            assertEquals(expected[0], ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
            // Asserted again because the wait above ignores a timeout.
            assertTrue(TestApp.shows(main), TestApp.shows(main).contains(expected[1]));
        }
    }
}
