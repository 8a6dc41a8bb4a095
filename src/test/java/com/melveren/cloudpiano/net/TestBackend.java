package com.melveren.cloudpiano.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * The backend stand-in shared by this JVM's tests, and the app's own setting pointing at it.
 * NetConstant builds its URLs once, at class load, from this setting: call start() before NetConstant is first
 * touched (in @Before), so that no URL is ever built from a default address.
 */
final class TestBackend {
    private static BackendServer backend;

    static synchronized BackendServer start() throws Exception {
        if (backend == null) {
            backend = new BackendServer().start(0);
        }
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.init(app, app.getString(R.string.app_name));
        SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE, APIManager.CUSTOM_API_TYPE);
        SharedPreferencesUtils.saveString(APIManager.CACHE_CUSTOM_URL, backend.baseUrl());
        RetrofitUtils.resetRetrofit();
        return backend;
    }

    /** Runs the (paused) main looper until done or 10 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private TestBackend() {
    }
}
