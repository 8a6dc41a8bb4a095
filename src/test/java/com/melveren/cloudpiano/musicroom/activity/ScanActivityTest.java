package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
 * QR code (ScanActivity): the user's own code (getCode) is shown, the image the backend stand-in draws; a code the scanner reads opens that user's profile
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
        // The qrcode request carries the content the image must encode, for user 10001.
        assertEquals("yunshanggangqin_10001", backend.last("yuser/qrcode").param("content"));
        ImageView mine = scan.findViewById(R.id.iv_mycode);
        // The shown image is decoded back, so the check covers what the picture encodes, not just
        // that a picture is set.
        assertTrue(TestApp.await(() -> "yunshanggangqin_10001".equals(decoded(mine))));

        // a code that is not the app's: said so, the screen stays
        ZXingView scanner = scan.findViewById(R.id.qrcode_zxingview);
        assertTrue(scanner.onScanned("http://example.com/somethingelse"));
        // The scanner's result is handled on the main looper, so it is idled before the toast is
        // read.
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
        // Opening the profile also closes the scan screen.
        assertTrue(scan.isFinishing());
    }

    /** What the QR code an image view shows reads, or null. */
    private static String decoded(ImageView view) {
        // Null while no bitmap is shown, as before the image has loaded, so await keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, read row by row with a stride of one image width.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception notACode) {
            return null;
        }
    }
}
