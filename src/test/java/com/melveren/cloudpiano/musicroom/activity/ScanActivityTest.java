package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import standin.BackendServer;

/**
 * QR code (ScanActivity): the user's own code (getCode) is shown; a code the scanner reads opens that user's profile
 * to be added. The camera is the scanner's plain stand-in: the test hands the read code in as the scanner does.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void showsTheUsersCodeAndAScannedCodeOpensThatUser() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup();
        ScanActivity scan = controller.get();

        // the own code: asked for by user id, its image fetched from where the server says
        assertTrue(TestApp.await(() -> backend.last("yuser/userCode") != null));
        assertEquals("10001", backend.last("yuser/userCode").param("id"));
        assertTrue(TestApp.await(() -> backend.last("yuser/qrcode") != null));
        assertEquals("yunshanggangqin_10001", backend.last("yuser/qrcode").param("content"));

        // a code that is not the app's: said so, the screen stays
        ZXingView scanner = scan.findViewById(R.id.qrcode_zxingview);
        assertTrue(scanner.onScanned("http://example.com/somethingelse"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二维码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // back on the screen (the scanner spots again when it starts), another user's code opens their profile
        controller.pause().stop().restart().resume();
        assertTrue(scanner.onScanned("yunshanggangqin_10002"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(scan).getNextStartedActivity();
        assertEquals(OtherMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));
        assertTrue(profile.getBooleanExtra("add_btn", false));
        assertEquals("确认添加", profile.getStringExtra("btn_text"));
        assertTrue(scan.isFinishing());
    }
}
