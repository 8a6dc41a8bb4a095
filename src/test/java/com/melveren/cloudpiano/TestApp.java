package com.melveren.cloudpiano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.APIManager;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import standin.BackendServer;
import standin.PianoServer;

/**
 * The app as the tests and the start run it: the backend and piano stand-ins on 127.0.0.1, and the app's own
 * settings pointing at them. NetConstant builds its URLs once, at class load, from the backend setting: call
 * backend() before anything touches NetConstant, so that no URL is ever built from an address written in the code.
 */
public final class TestApp {
    /**
     * These statics outlive each test's Application. The servers start once per JVM, while the
     * service is rebuilt whenever the application changes.
     */
    private static BackendServer backend;
    private static PianoServer piano;
    private static MyPianoService pianoService;
    private static Application pianoServiceApp;
    private static Application busApp;

    static {
        // Retrofit delivers replies on the main thread only on Android, which it knows by the VM's name; without
        // this, screens would get their replies on OkHttp's threads under Robolectric
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Starts the backend stand-in (once per JVM) and saves the app's setting pointing at it. */
    public static synchronized BackendServer backend() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl carries it.
        if (backend == null) {
            backend = new BackendServer().start(0);
        }
        // Saved on every call, not only the first, because each test's application starts with its
        // own preferences.
        SharedPreferencesUtils.saveString(APIManager.CACHE_API_TYPE, APIManager.CUSTOM_API_TYPE);
        SharedPreferencesUtils.saveString(APIManager.CACHE_CUSTOM_URL, backend.baseUrl());
        // the piano search goes to this machine, not to the broadcast address
        SharedPreferencesUtils.saveString("WIFI_SEARCH_ADDRESS", "127.0.0.1");
        // Retrofit is rebuilt so that it takes the URL just saved.
        RetrofitUtils.resetRetrofit();
        // Compared by identity: Robolectric creates a new Application for each test.
        if (busApp != RuntimeEnvironment.getApplication()) {
            // a new process has its own EventBus: the earlier tests' screens and services hear none of this test's events
            busApp = RuntimeEnvironment.getApplication();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
        // FileProvider keeps each authority's roots in a static: this test's storage, not an earlier test's
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // ButterKnife's click debounce re-enables clicks by a post to the main looper, which is emptied between tests:
        // each test starts with clicks enabled, as a new process would
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return backend;
    }

    /** Starts the piano stand-in on its fixed port, PianoServer.PORT (once per JVM). */
    public static synchronized PianoServer piano() throws Exception {
        if (piano == null) {
            piano = new PianoServer();
            piano.start(PianoServer.PORT);
        }
        return piano;
    }

    /**
     * Robolectric doesn't run a service on bindService: as Android would, create MyPianoService and hand its binder
     * to whoever binds it (MainActivity and the screens after it). One service per test (each test has its own
     * application, which the service and its MIDI device keep): the previous test's service is destroyed and its
     * Wi-Fi link to the piano dropped.
     */
    public static MyPianoService pianoService() {
        Application app = RuntimeEnvironment.getApplication();
        // Rebuilt when the test's application differs from the one the current service was built
        // with.
        if (pianoService == null || pianoServiceApp != app) {
            if (pianoService != null) {
                MyPianoService old = pianoService;
                if (old.playSequencer != null) {
                    old.playSequencer.setHandler(null); // its song's end plays no next song
                    // closed: a next song its handler or a download still in flight starts doesn't play (its device
                    // writes through the piano link that MyNetMidiDevice keeps in a static, this test's link too)
                    old.playSequencer.close();
                }
                WifiWrapper link = ((MyPianoService.MyBinder) old.onBind(new Intent())).getPianoConnector();
                link.disWifiConnect();
                link.setUiCallbacks(null); // its reader thread ends later: nothing of it reaches this test
                // Busy-waits with no time limit until no search thread is alive, so the socket
                // below closes after the last send.
                for (Thread burst : Thread.getAllStackTraces().keySet()) {
                    // a search still sending (5 sends, 0.5 s apart) would bind the search port again after close
                    while (burst.getClass().getSimpleName().equals("SendCmsThread") && burst.isAlive()) Thread.yield();
                }
                // Only after the search bursts end: closing earlier would let a late send bind the
                // search port again.
                link.close();              // its search socket
                old.close();               // its threads
                // Unregistered so the old service hears nothing on the bus this test uses.
                EventBus.getDefault().unregister(old);
                // its links to the piano end, the ones its searches opened to "teacher pianos" too
                if (piano != null) piano.dropClients();
            }
            // create() runs the service's onCreate, as Android would before handing out the
            // binder.
            pianoService = Robolectric.buildService(MyPianoService.class).create().get();
            pianoServiceApp = app;
            // From now on, every bindService for MyPianoService in this application gets this
            // binder.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, MyPianoService.class), pianoService.onBind(new Intent()));
        }
        return pianoService;
    }

    /**
     * The piano stand-in running and the service connected to it over Wi-Fi as the service's own connect call makes
     * it (a device found at 127.0.0.1), with the binder handed to the application as MainActivity's bind leaves it.
     */
    public static MyPianoService.MyBinder pianoConnected() throws Exception {
        piano();
        MyPianoService service = pianoService();
        MyPianoService.MyBinder binder = (MyPianoService.MyBinder) service.onBind(new Intent());
        MyApplication.newInstance().setBinder(binder);
        // Connect only once per test: a second call with the link already up returns the same
        // binder.
        if (!MyApplication.newInstance().isConnectWifi) {
            service.connectDevice(new MyDevice(PianoServer.SEARCH_REPLY));
            if (!await(() -> MyApplication.newInstance().isConnectWifi)) {
                throw new AssertionError("the service did not connect to the piano stand-in");
            }
        }
        return binder;
    }

    /** Logs the seed user 10001 in, as CodeLoginActivity leaves the app after a login. */
    public static UserInfoData login() throws Exception {
        // The first row of the users table is the seed user.
        JsonElement user = backend().table("users").get(0);
        UserInfoData data = new Gson().fromJson(user, UserInfoData.class);
        MyApplication.newInstance().setUserInfo(data);
        MyApplication.newInstance().setLogin(true);
        return data;
    }

    /**
     * The privacy notice agreed to at an earlier start, as for a screen a test opens without the home screen first:
     * saved, and what MyApplication then does at its start done (image loader, SDK stand-ins).
     */
    public static void agreed() {
        SharedPreferencesUtils.saveBoolean("hasconfirm", true);
        MyApplication.newInstance().initSdk();
    }

    /** From now on, the URLs of the Volley requests (utils.SingleVolleyRequest) whose replies the app has handled. */
    public static List<String> volleyFinished(Context context) {
        List<String> finished = new CopyOnWriteArrayList<>();
        // The queue is read by the private field name mRequestQueue.
        RequestQueue queue = ReflectionHelpers.getField(SingleVolleyRequest.getInstance(context), "mRequestQueue");
        // The listener sees only requests that finish after this call. The list is copy-on-write,
        // so the test can read it while the queue adds to it.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.add(request.getUrl());
        });
        return finished;
    }

    /** Starts the app as its launcher does: MainActivity, the privacy notice agreed to as a user would. */
    public static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) consent.findViewById(R.id.btn_sure).performClick();
        return controller;
    }

    /**
     * Waits for the app's next request on a path (the backend stand-in is shared by the tests that run in one JVM:
     * earlier requests are not this one), running the main looper meanwhile; returns it, or null after 60 s.
     */
    public static BackendServer.Request awaitRequest(String path, Runnable action) throws Exception {
        // Needs backend() called first. Requests are compared by identity, so an earlier request
        // on the path doesn't count.
        BackendServer.Request before = backend.last(path);
        action.run();
        await(() -> backend.last(path) != before);
        BackendServer.Request arrived = backend.last(path);
        // Null when nothing new arrived within the wait.
        return arrived == before ? null : arrived;
    }

    /**
     * Runs the (paused) main looper, its clock going with real time, until done or 60 s have passed; returns done.
     * A loaded machine slows the app and this loop alike: the clock moves by the time that really passed.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long start = System.currentTimeMillis();
        long ran = 0;
        // The 60 s budget counts looper time run, which follows wall time.
        while (!done.getAsBoolean() && ran < 60000) {
            long now = System.currentTimeMillis() - start;
            // At least 10 ms per step, more if real time ran ahead. With 35 ms elapsed and 10 ms
            // run, it idles 25 ms and ran becomes 35.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(10, now - ran)));
            ran = Math.max(ran + 10, now);
            // The sleep gives background threads (sockets, OkHttp) time to deliver.
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The screen's fragment of that class once it shows (the tabs' pager adds them on its first layout). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // A one-element array acts as a mutable holder the lambda can write.
        Object[] found = new Object[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Counted only once its view exists. If several match, the last one wins.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + type.getSimpleName() + " on " + activity);
        return type.cast(found[0]);
    }

    /** The next screen the app started (ShadowInstrumentation keeps them in order), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view (or the clickable row holding it) and returns the screen that click started, asserting which. */
    public static Intent clickOpens(View view, Class<?> screen) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // Cleared so that an activity started earlier isn't mistaken for this click's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the main thread has run
        Intent started = nextStarted();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, was " + started);
        }
        return started;
    }

    /** Lays the view out again on a tall screen, so that its lists build every row (the test screen is small). */
    public static void layOutTall(View view) {
        // Falls back to 1080 when the view has not been laid out yet.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + 20000);
    }

    /** The shown view under root whose text is exactly text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // Exact match after trimming. Hidden subtrees, whether INVISIBLE or GONE, are skipped by
        // the check above.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a screen shows, in order (for a ViewPager, only its current page). */
    public static String shows(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // trim drops the final newline.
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
            // Blank texts are left out, and each kept text ends with a newline.
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // the page's position (ViewPager.LayoutParams keeps it package-private): views don't draw here, so a
                // smooth scroll to the current page never moves the pages
                Object position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
                // position is boxed, so it is compared with equals against the autoboxed current
                // item.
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
        // mListenerInfo stays null until some listener is set on the view.
        Object listenerInfo = ReflectionHelpers.getField(view, "mListenerInfo");
        Object listener = listenerInfo == null ? null : ReflectionHelpers.getField(listenerInfo, "mOnClickListener");
        // android:onClick in a layout installs the framework's DeclaredOnClickListener. It is
        // matched by simple name because the class isn't public.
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
