/*
 * Sends getAVerifiCode through RetrofitUtils with a callback from CallBackProxy and records which
 * RetrofitCallBack method Recorder receives. A valid phone number must reach OnSuccess with a
 * GsonSimpleBean whose resultData is the smId the BackendServer stored in its verifyCodes table. A
 * malformed number must reach OnFailed with the server's code and message. Each callback counts
 * itself, so exactly one call per request is checked.
 */
package com.melveren.cloudpiano.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.bean.GsonSimpleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import standin.BackendServer;

/** A Retrofit call through RetrofitUtils and CallBackProxy reaches the screen's RetrofitCallBack. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitCallTest {
    private BackendServer backend;
    /**
     * JUnit makes a new test class instance per test, so each test starts with a fresh Recorder.
     */
    private final Recorder ui = new Recorder();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
    }

    @Test
    public void replyReachesOnSuccessWithTheParsedBean() throws Exception {
        RetrofitUtils.getInstance().getAVerifiCode("13800000000").enqueue(new CallBackProxy().getCallbackInstance(ui));
        TestApp.await(() -> ui.calls > 0);

        assertEquals(1, ui.calls);
        assertTrue(ui.data instanceof GsonSimpleBean);
        // Reads back the first row of the server's verifyCodes table, the code record this request
        // created, to compare its smId with what the callback got.
        String smId = backend.table("verifyCodes").get(0).getAsJsonObject().get("smId").getAsString();
        assertEquals(smId, ((GsonSimpleBean) ui.data).getResultData());
        assertEquals("13800000000", backend.last("user-api/blackmobile/user/getAVerifiCode").param("phonenum"));
    }

    @Test
    public void refusalReachesOnFailedWithItsMessage() throws Exception {
        // "123" is not a valid phone number, so the server refuses it and replies with code 999.
        RetrofitUtils.getInstance().getAVerifiCode("123").enqueue(new CallBackProxy().getCallbackInstance(ui));
        TestApp.await(() -> ui.calls > 0);

        assertEquals(1, ui.calls);
        assertEquals(999, ui.errorCode);
        assertEquals("手机号格式不正确", ui.errorMessage);
    }

    static class Recorder implements RetrofitCallBack {
        /**
         * volatile so that the await polling from the test thread sees increments made by the
         * callback.
         */
        volatile int calls;
        Object data;
        int errorCode;
        String errorMessage;

        @Override
        public void OnSuccess(HttpUrl url, Object data) {
            this.data = data;
            calls++;
        }

        @Override
        public void OnFailed(int errorCode, String errMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errMessage;
            calls++;
        }

        /**
         * Only counted, so an unexpected exception path shows up as a wrong calls value or unset
         * error fields.
         */
        @Override
        public void OnOtherException(int state, String fromCode) {
            calls++;
        }
    }
}
