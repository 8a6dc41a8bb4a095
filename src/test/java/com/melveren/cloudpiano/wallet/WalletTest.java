/*
 * Robolectric tests of the wallet screens against the backend that TestApp supplies. Each test
 * opens an activity, waits until the backend's data shows in its views, then checks the rendered
 * text and the parameters of the last matching backend request. The recharge test also clicks a
 * product and checks that creating the order leaves the wallet's bean balance unchanged.
 */
package com.melveren.cloudpiano.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The gifts the user received (MyGiftActivity); buying gold beans (BuyGoldenActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Every test starts after the backend is fetched, agreement is recorded and a user is
        // logged in, so the screens request data for that user.
        backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
    }

    @Test
    public void myGiftsListsTheGiftsTheUserReceived() throws Exception {
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        // The list fills only after the backend answers, so the test waits for the last expected
        // name before it reads the text.
        TestApp.await(() -> TestApp.shows(gifts).contains("小红"));
        String shows = TestApp.shows(gifts);
        assertTrue(shows, shows.contains("小明\n金豆+5\nx1") && shows.contains("小红\n金豆+4\nx2"));
        assertEquals("10001", backend.last("wk/workGiftRewards/findPersonRewards").param("userId"));
    }

    @Test
    public void buyGoldenListsTheRechargesAndItsOrderStaysUnpaid() throws Exception {
        JsonObject wallet = backend.table("wallets").get(0).getAsJsonObject();
        int beans = wallet.get("beanAmount").getAsInt();
        BuyGoldenActivity buy = Robolectric.buildActivity(BuyGoldenActivity.class).setup().get();
        TestApp.await(() -> TestApp.shows(buy).contains("300金豆"));
        assertTrue(TestApp.shows(buy), TestApp.shows(buy).startsWith("60金豆 ￥6.00\n300金豆 ￥30.00"));

        ListView products = buy.findViewById(R.id.listView);
        // Position 1 is the second product, 300 beans for 30.00, so the order must total 30.00 and
        // the request must carry product id rp2.
        products.performItemClick(products.getChildAt(1), 1, 1);
        TextView order = buy.findViewById(R.id.tv_order);
        TestApp.await(() -> order.getText().length() > 0);
        assertTrue(order.getText().toString(), order.getText().toString().matches("订单 RO\\d+：30.00元，未支付"));
        assertEquals("rp2", backend.last("wlt/walletRechargeOrder/makeRechargeOrder").param("productId"));
        assertEquals(beans, wallet.get("beanAmount").getAsInt()); // nothing paid, nothing credited
    }
}
