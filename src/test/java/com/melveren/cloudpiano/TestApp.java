package com.melveren.cloudpiano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.PianoServer;

/**
 * The app as the tests and the start run it: the backend and piano stand-ins on 127.0.0.1, and the app's own
 * settings pointing at them. NetConstant builds its URLs once, at class load, from the backend setting: call
 * backend() before anything touches NetConstant, so that no URL is ever built from an address written in the code.
 */
public final class TestApp {
    private static BackendServer backend;
    private static PianoServer piano;
    private static MyPianoService pianoService;

    static {
        // Retrofit delivers replies on the main thread only on Android, which it knows by the VM's name; without
        // this, screens would get their replies on OkHttp's threads under Robolectric
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Starts the backend stand-in (once per JVM) and saves the app's setting pointing at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = new BackendServer().start(0);
        }
        SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE, APIManager.CUSTOM_API_TYPE);
        SharedPreferencesUtils.saveString(APIManager.CACHE_CUSTOM_URL, backend.baseUrl());
        // the piano search goes to this machine, not to the broadcast address
        SharedPreferencesUtils.saveString("WIFI_SEARCH_ADDRESS", "127.0.0.1");
        RetrofitUtils.resetRetrofit();
        return backend;
    }

    /** Starts the piano stand-in on its fixed port 8899 (once per JVM). */
    public static synchronized PianoServer piano() throws Exception {
        if (piano == null) {
            piano = new PianoServer();
            piano.start(8899);
        }
        return piano;
    }

    /**
     * Robolectric doesn't run a service on bindService: as Android would, create MyPianoService and hand its binder
     * to whoever binds it (MainActivity and the screens after it).
     */
    public static MyPianoService pianoService() {
        if (pianoService == null) {
            pianoService = Robolectric.buildService(MyPianoService.class).create().get();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, MyPianoService.class), pianoService.onBind(new Intent()));
        }
        return pianoService;
    }

    /** Logs the seed user 10001 in, as CodeLoginActivity leaves the app after a login. */
    public static UserInfoData login() throws Exception {
        JsonElement user = backend().table("users").get(0);
        UserInfoData data = new Gson().fromJson(user, UserInfoData.class);
        MyApplication.newInstance().setUserInfo(data);
        MyApplication.newInstance().setLogin(true);
        return data;
    }

    /** The privacy notice agreed at an earlier start: the start-up SDKs (image loader, ...) set up as MyApplication.onCreate does then. */
    public static void agreed() {
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /** Runs the (paused) main looper, its clock going with real time, until done or 10 s have passed; returns done. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The texts a screen shows, in order (for a ViewPager, only its current page). */
    public static String shows(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    public static String shows(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // the page's position (ViewPager.LayoutParams keeps it package-private): views don't draw here, so a
                // smooth scroll to the current page never moves the pages
                Object position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
                if (position.equals(pager.getCurrentItem())) collect(page, out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Clicks the view whose android:onClick (in its layout) names this method of its activity. */
    public static void clickOnClick(Activity activity, String method) {
        View view = withOnClick(activity.getWindow().getDecorView(), method);
        if (view == null) throw new AssertionError("no view with android:onClick=\"" + method + "\"");
        view.performClick();
    }

    private static View withOnClick(View view, String method) {
        Object listenerInfo = ReflectionHelpers.getField(view, "mListenerInfo");
        Object listener = listenerInfo == null ? null : ReflectionHelpers.getField(listenerInfo, "mOnClickListener");
        if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")
                && method.equals(ReflectionHelpers.getField(listener, "mMethodName"))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withOnClick(group.getChildAt(i), method);
                if (found != null) return found;
            }
        }
        return null;
    }

    private TestApp() {
    }
}
