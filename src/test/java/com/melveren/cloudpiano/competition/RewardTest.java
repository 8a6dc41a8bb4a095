/*
 * Tests a work's tip records (EnjoyRecordActivity), its records for one gift
 * (GiftDetailsActivity), and tipping (RewardActivity) against the backend's wallet table. setUp
 * logs in before each test. open() builds a screen from key/value extras, and avatarOpens() clicks
 * a record's avatar and returns the uid that the profile screen was opened with. The tipping test
 * reads the wallet's balance from the backend before and after each attempt, to show what a
 * refused tip and a paid one change.
 */
package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.wallet.BuyGoldenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** A work's tip and gift records (EnjoyRecordActivity, GiftDetailsActivity); tipping (RewardActivity). */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * Reassigned by setUp before each test, so every test reads a fresh backend's requests and
     * tables.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
    }

    /**
     * Extras are read in pairs, key then value, so an odd count throws at extras[i + 1]. For
     * example, ("workId", "cw1") puts one string extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getChildAt indexes the rows that are laid out, so the row must already be on screen. The
     * click must queue an OtherMainActivity intent, which is consumed here.
     */
    private static String avatarOpens(Activity records, int row) {
        ((ListView) records.findViewById(R.id.listView)).getChildAt(row).findViewById(R.id.iv_toux).performClick();
        Intent profile = shadowOf(records).getNextStartedActivity();
        assertEquals(OtherMainActivity.class.getName(), profile.getComponent().getClassName());
        return profile.getStringExtra("uid");
    }

    @Test
    public void recordsShowTheGiversAndTheirAvatarsOpenTheirProfiles() throws Exception {
        EnjoyRecordActivity tips = open(EnjoyRecordActivity.class, "workId", "cw1");
        // The test waits for the last record's amount (金豆+10) so that both records are present
        // before the text is read.
        TestApp.await(() -> TestApp.shows(tips).contains("金豆+10"));
        String shows = TestApp.shows(tips);
        assertTrue(shows, shows.contains("小红打赏了你\n2020-06-02 10:00:00\n金豆+20"));
        assertTrue(shows, shows.contains("云上钢琴打赏了你\n2020-06-03 11:00:00\n金豆+10")); // a giver without a name
        assertEquals("cw1", backend.last("wk/workRewards/findWorkRewards").param("workId"));
        // The first record's avatar opens the profile of user "10003".
        assertEquals("10003", avatarOpens(tips, 0));

        // giftId "g1" filters the records to that gift, and giftName supplies the title 鲜花详情.
        GiftDetailsActivity gifts = open(GiftDetailsActivity.class, "workId", "cw1", "giftId", "g1", "giftName", "鲜花");
        TestApp.await(() -> TestApp.shows(gifts).contains("小红"));
        shows = TestApp.shows(gifts);
        assertTrue(shows, shows.endsWith("鲜花详情")); // the title
        assertTrue(shows, shows.contains("小明送你鲜花1个\n2020-06-01 10:00:00\n金豆+5"));
        assertFalse(shows, shows.contains("小刚")); // his gift to this work is another gift; other works' gifts neither
        assertEquals("g1", backend.last("wk/workGiftRewards/findGiftRewards").param("giftId"));
        // The second record's avatar opens user "1002".
        assertEquals("1002", avatarOpens(gifts, 1));
    }

    @Test
    public void aTipIsPaidFromTheWalletAndOneTheWalletCannotPayOpensBuyGolden() throws Exception {
        // This is the backend's own wallet row. Later reads of beanAmount from the same object
        // show what each tip request did to the balance.
        JsonObject wallet = backend.table("wallets").get(0).getAsJsonObject();
        int beans = wallet.get("beanAmount").getAsInt();
        // This screen reads the work id under the lower-case key "workid".
        RewardActivity reward = open(RewardActivity.class, "workid", "cw3", "realName", "小红");
        assertTrue(TestApp.shows(reward), TestApp.shows(reward).startsWith("打赏小红，为TA加油\n打赏的金豆将全部打入小红的个人金豆中"));

        // no amount: refused before any request
        int sent = backend.received().size();
        reward.findViewById(R.id.text_ok).performClick();
        assertEquals("请选择打赏的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.received().size());

        // more than the wallet holds: the server refuses, the screen offers to buy gold beans
        ((EditText) reward.findViewById(R.id.edit_num)).setText(String.valueOf(beans + 1));
        reward.findViewById(R.id.text_ok).performClick();
        // peek waits without consuming the intent, so the next line can still take it and check
        // its class.
        TestApp.await(() -> shadowOf(reward).peekNextStartedActivity() != null);
        assertEquals(BuyGoldenActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        assertEquals("金豆不足，请先充值", ShadowToast.getTextOfLatestToast());
        // The refused tip leaves the balance unchanged.
        assertEquals(beans, wallet.get("beanAmount").getAsInt());

        // a tip the wallet covers: paid, recorded on the work, the screen closes
        ((EditText) reward.findViewById(R.id.edit_num)).setText("5");
        reward.findViewById(R.id.text_ok).performClick();
        TestApp.await(reward::isFinishing);
        assertTrue(reward.isFinishing());
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reward).getNextStartedActivity());
        BackendServer.Request tip = backend.last("wk/workRewards/doOnymousWorkRewards");
        // The benefactor is the logged-in user, "10001".
        assertEquals("10001", tip.param("benefactorId"));
        assertEquals("cw3", tip.param("workId"));
        // The balance drops by exactly the tip: from 100 it would become 95.
        assertEquals(beans - 5, wallet.get("beanAmount").getAsInt());
        // A new records screen for cw3 lists the tip under the tipper's name with 金豆+5.
        EnjoyRecordActivity tips = open(EnjoyRecordActivity.class, "workId", "cw3");
        TestApp.await(() -> TestApp.shows(tips).contains("琴友小白打赏了你"));
        assertTrue(TestApp.shows(tips), TestApp.shows(tips).contains("金豆+5"));
    }
}
