/*
 * Drives NetHelper under Robolectric against the backend that TestApp.backend() sets up, and
 * checks the Bundle that each JSON POST delivers to a main-looper Handler. That Bundle carries the
 * success flag, the status, the request code passed to postJsonRequest and the reply body as a
 * JSON string in content. One test checks a single paged gift-reward query. The other sends two
 * requests back to back through one NetHelper and checks that each reply keeps its own request
 * code. The handler field collects every reply's Bundle in the order it arrives.
 */
package com.melveren.cloudpiano.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import com.melveren.cloudpiano.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A loopj request through NetHelper reaches its Handler with the Bundle BaseActivity's httpHandler reads. */
@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {
    private final List<Bundle> replies = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so a reply is added only when that looper runs the
     * posted message. Each test waits on replies through TestApp.await before it asserts anything.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.getData());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.backend(); // before NetConstant is first touched: it builds its URLs at class load
    }

    @Test
    public void jsonPostReachesHandlerWithItsRequestCode() throws Exception {
        // pageNo 1 with pageSize 1 asks for the first row only, and the total check below compares
        // that row against the full count.
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", 1);
        page.put("pageSize", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("workId", "cw1");
        map.put("giftId", "g1");

        new NetHelper(RuntimeEnvironment.getApplication(), handler)
                .postJsonRequest(NetConstant.findGiftRewards, map, NetConstant.FINDGIFTREWARDS);
        TestApp.await(() -> !replies.isEmpty());

        // The test expects exactly one reply, so a second delivery for the same request would fail
        // here.
        assertEquals(1, replies.size());
        Bundle reply = replies.get(0);
        assertTrue(reply.getBoolean("isSuccess"));
        assertEquals(NetConstant.RESULT_OK, reply.getInt("status"));
        assertEquals(NetConstant.FINDGIFTREWARDS, reply.getInt("requestCode"));
        JSONObject content = new JSONObject(reply.getString("content"));
        assertEquals(0, content.getInt("replyCode"));
        assertEquals(1, content.getJSONObject("resultData").getJSONArray("list").length());
        // With pageSize 1 the list holds one row while total still counts both matching rewards,
        // which shows the paging was applied rather than ignored.
        assertEquals(2, content.getJSONObject("resultData").getInt("total"));
    }

    @Test
    public void overlappingRequestsEachReachHandlerWithTheirOwnRequestCode() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "10001");
        NetHelper netHelper = new NetHelper(RuntimeEnvironment.getApplication(), handler);
        netHelper.postJsonRequest(NetConstant.getPersonWalletAccount, map, NetConstant.GETPERSONWALLETACCOUNT);
        netHelper.postJsonRequest(NetConstant.findTransactRecord, map, NetConstant.FINDTRANSACTRECORD);
        // The two requests overlap, so their replies may arrive in either order.
        TestApp.await(() -> replies.size() == 2);

        for (Bundle reply : replies) {
            JSONObject resultData = new JSONObject(reply.getString("content")).getJSONObject("resultData");
            // The check does not depend on order: a reply whose resultData holds a list is taken
            // as the transaction-record page, any other reply as the wallet account, and its
            // requestCode must match that.
            assertEquals(resultData.has("list") ? NetConstant.FINDTRANSACTRECORD : NetConstant.GETPERSONWALLETACCOUNT,
                    reply.getInt("requestCode"));
        }
    }
}
