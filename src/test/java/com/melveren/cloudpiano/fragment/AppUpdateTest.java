/*
 * Checks the app's self-update from launch to the install offer. startWithNewerVersion appends a
 * newer version row to the backend's appVersions table, fakes the active network type, starts the
 * main screen and waits for it to start DownLoadService. Each test then runs that service itself
 * with the captured intent. On Wi-Fi the package is fetched, the service stops and
 * InstallDialogActivity is started; off Wi-Fi no download request reaches the backend. tearDown
 * destroys the main screen and trims appVersions back to its first row, undoing the appended
 * version.
 */
package com.melveren.cloudpiano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.activity.InstallDialogActivity;
import com.melveren.cloudpiano.service.DownLoadService;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.BackendServer;

/**
 * The app's own update (MineFragment.checkNew at the start): a newer version on the backend is downloaded on Wi-Fi
 * (DownLoadService, DownLoadUtils) and then offered for install (InstallDialogActivity); off Wi-Fi nothing downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private ActivityController<MainActivity> controller;
    /**
     * The backend's appVersions table, kept so tearDown can remove the row the test appended;
     * tearDown keeps only the first row, so the table is expected to hold one row before the test.
     */
    private JsonArray versions;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (versions != null) while (versions.size() > 1) versions.remove(versions.size() - 1);
    }

    @Test
    public void aNewerVersionDownloadsOnWifiAndIsOfferedForInstall() throws Exception {
        BackendServer backend = TestApp.backend();
        Intent download = startWithNewerVersion(backend, ConnectivityManager.TYPE_WIFI);
        assertEquals("4.0.3", download.getStringExtra("versionNum"));
        // The download URL must point at the test backend, so the service's request lands where
        // the test can see it.
        assertTrue(download.getStringExtra("path"), download.getStringExtra("path").startsWith(backend.baseUrl()));

        // the service downloads the package, stops, and the check then offers the install
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        TestApp.await(() -> {
            // Started activities are drained in order until the install dialog turns up; any other
            // started screen is skipped rather than failing the wait.
            for (Intent next; install[0] == null && (next = TestApp.nextStarted()) != null; ) {
                if (InstallDialogActivity.class.getName().equals(next.getComponent().getClassName())) install[0] = next;
            }
            return install[0] != null;
        });
        assertNotNull("the install offer", install[0]);
        File apk = new File(install[0].getStringExtra("file"));
        assertEquals("4.0.3updata.apk", apk.getName());
        assertEquals("CloudPiano 4.0.3 package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // After the download the service stops itself, and it appears as the application's next
        // stopped service.
        Intent stopped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(DownLoadService.class.getName(), stopped.getComponent().getClassName());

        // the offer: version and what is new; 确定 hands the package to the system's installer
        InstallDialogActivity offer = Robolectric.buildActivity(InstallDialogActivity.class, install[0]).setup().get();
        assertEquals("版本号：4.0.3", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_dsc)).getText().toString());
        offer.findViewById(R.id.btn_sure).performClick();
        Intent installer = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        String uri = installer.getData().toString(); // through the app's FileProvider
        // The content URI's path ends in the CloudPiano/app folder under external storage, where
        // the package was written as 4.0.3updata.apk.
        assertTrue(uri, uri.startsWith("content://com.melveren.cloudpiano/external/") && uri.endsWith("/CloudPiano/app/4.0.3updata.apk"));
    }

    @Test
    public void offWifiNothingDownloads() throws Exception {
        BackendServer backend = TestApp.backend();
        Intent download = startWithNewerVersion(backend, ConnectivityManager.TYPE_MOBILE);
        // Only requests received after this count are checked, so any made while the main screen
        // started are ignored.
        int before = backend.received().size();
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        // The application's isDown flag must still be false after the service has run on a mobile
        // network.
        assertTrue(!MyApplication.newInstance().isDown());
        for (int i = before; i < backend.received().size(); i++) {
            assertTrue(!backend.received().get(i).path.startsWith("app/download"));
        }
    }

    /** A newer version on the backend, the network of that type: the home screen's Mine tab checks at the start. */
    private Intent startWithNewerVersion(BackendServer backend, int network) throws Exception {
        versions = backend.table("appVersions");
        JsonObject newer = new JsonObject();
        newer.addProperty("versionNum", "4.0.3");
        newer.addProperty("versionOrder", 85);
        newer.addProperty("versionIntroduce", "修复若干问题");
        versions.add(newer);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front, since the package goes to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The faked network is connected and available; only its type differs between the two
        // tests, TYPE_WIFI or TYPE_MOBILE.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));

        TestApp.pianoService();
        controller = TestApp.main();
        Intent[] download = new Intent[1];
        TestApp.await(() -> {
            // Services started while the main screen comes up are drained until DownLoadService
            // appears; the one-element array lets the lambda hand the intent out.
            for (Intent next; download[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (DownLoadService.class.getName().equals(next.getComponent().getClassName())) download[0] = next;
            }
            return download[0] != null;
        });
        assertNotNull("the download started", download[0]);
        return download[0];
    }
}
