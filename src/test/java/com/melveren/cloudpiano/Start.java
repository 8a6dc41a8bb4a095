package com.melveren.cloudpiano;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the app under Robolectric as Android starts it — MyApplication, then the manifest's launcher
 * activity MainActivity — with the backend and piano stand-ins on 127.0.0.1 and the app's settings pointing at them.
 * Prints what the first screen shows, agrees to the privacy notice as a user would, and prints the home screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestApp.backend();
        TestApp.piano();
        TestApp.pianoService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Guarded: with no notice showing, getLatestDialog may return null or a hidden dialog.
        if (consent != null && consent.isShowing()) {
            System.out.println("== first screen (" + main.getClass().getSimpleName() + "), with its dialog ==");
            System.out.println(TestApp.shows(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.btn_sure).performClick();
        }
        // The wait's result is not asserted: whatever shows after up to 60 s is printed.
        TestApp.await(() -> TestApp.shows(main).contains("小星星"));
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.println(TestApp.shows(main));
        // The activity is torn down as at exit, so it doesn't outlive this run.
        controller.pause().stop().destroy();
    }
}
