package com.melveren.cloudpiano.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.BackendServer;

/**
 * The competition sign-up (RegistrationInformationActivity): photo, SMS code, group, checks; the photo's upload
 * is refused by the Qiniu SDK here (the stand-in's token), so the sign-up stops before enrolling; a cancelled pay
 * result handed to WXPayEntryActivity leaves it unpaid, a paid one handed by the test opens the voucher (ParticipantSuccessActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh backend and the agreement already given.
        backend = TestApp.backend();
        TestApp.agreed();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The photo, as the user takes it with the camera in the image picker (the camera app is the test's). */
    private static void takePhoto(RegistrationInformationActivity registration) throws Exception {
        // The photo row must open the picker with the camera shown and select_count_mode 0.
        registration.findViewById(R.id.personInfo).performClick();
        Intent pick = shadowOf(registration).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("show_camera", false));
        assertEquals(0, pick.getIntExtra("select_count_mode", -1));

        // The picker's capture intent needs an activity to resolve to, so a camera activity is
        // registered under its own package.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        TestApp.await(() -> grid.getChildCount() > 0);
        // Child 0 of the grid is the camera tile.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // 拍照
        Intent shoot = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The camera answers with no data, so the picker returns its own file as the one entry in
        // select_result.
        shadowOf(picker).receiveResult(shoot, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        Intent photo = shadowOf(picker).getResultIntent();
        assertEquals(1, photo.getStringArrayListExtra("select_result").size());
        // The picker's result comes back under the original pick intent, as the registration's
        // request would.
        shadowOf(registration).receiveResult(pick, Activity.RESULT_OK, photo);
    }

    /** A pay result in the intent WeChat starts WXPayEntryActivity with (the SDK's channel, from WeChat's package). */
    private static Intent fromWeChat(int errCode) {
        // The response is packed as the SDK packs it, with the token that marks a message. It is
        // sent from a context reporting WeChat's package, so it arrives the way WeChat's own
        // would.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send only starts the activity; the started intent is taken back so the test can build
        // WXPayEntryActivity itself.
        return TestApp.nextStarted();
    }

    @Test
    public void signUpNeedsAStoredPhotoAndOnlyAPaidResultOpensTheVoucher() throws Exception {
        RegistrationInformationActivity registration = Robolectric.buildActivity(RegistrationInformationActivity.class).setup().get();
        // The group types must have loaded before the form is used, so the group list below has
        // rows.
        TestApp.await(() -> backend.last("cpt/competitionType/findList") != null);
        // Counting starts before the photo, so the first finished request counted is the upload
        // token.
        List<String> volley = TestApp.volleyFinished(registration);
        takePhoto(registration);
        TestApp.await(() -> volley.size() == 1); // the upload token came, the photo went to the upload
        TestApp.await(() -> !ShadowLog.getLogsForTag("qiniutest").isEmpty()); // which the Qiniu SDK refuses here
        // headPath stays empty, because the refused upload never stored the photo.
        assertTrue(TextUtils.isEmpty(ReflectionHelpers.getField(registration, "headPath")));

        // the SMS code: a wrong number is refused before any request; the code sent comes filled in
        type(registration, R.id.sign_up_mobile, "1380000");
        // "1380000" has seven digits, too short for an eleven-digit mobile number, so no code is
        // requested.
        registration.findViewById(R.id.sign_up_get_validate_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("message/sendCompetitionEnrollSmsCode"));
        type(registration, R.id.sign_up_mobile, "13800000000");
        registration.findViewById(R.id.sign_up_get_validate_code).performClick();
        EditText code = registration.findViewById(R.id.sign_up_validate_code);
        TestApp.await(() -> code.getText().length() > 0);
        assertEquals("6688", code.getText().toString());
        assertFalse(registration.findViewById(R.id.sign_up_get_validate_code).isEnabled()); // counting down
        assertTrue(((TextView) registration.findViewById(R.id.sign_up_get_validate_code)).getText().toString().endsWith("秒后重新获取"));

        // the group, from the wheels
        ((ListView) registration.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.groupName).performClick();
        // Confirming without turning the wheels takes their first entries, which give "独奏/少儿组".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
        TextView group = ((ListView) registration.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.groupName);
        assertEquals("独奏/少儿组", group.getText().toString());

        type(registration, R.id.realName, "张三");
        type(registration, R.id.age, "10");
        type(registration, R.id.pasW, "123456");
        type(registration, R.id.person_teacher, "王老师");
        type(registration, R.id.institutions, "星星琴行");
        // Every other field is filled, so the missing stored photo is the only thing left to
        // refuse.
        type(registration, R.id.idNumber, "11010519491231002X");
        // a photo that never reached the store is no photo: the sign-up is refused before any request
        registration.findViewById(R.id.sign_up).performClick();
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("cpt/enroll/create"));

        // a cancelled pay, as WeChat hands it to WXPayEntryActivity: no voucher, the screen says unpaid
        shadowOf(registration).clearNextStartedActivities();
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());

        // a paid result, handed in by the test's own call: the voucher opens
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup();
        Intent voucher = shadowOf(registration).getNextStartedActivity();
        assertEquals(ParticipantSuccessActivity.class.getName(), voucher.getComponent().getClassName());
        // The voucher intent is used unchanged to build the success screen.
        ParticipantSuccessActivity success = Robolectric.buildActivity(ParticipantSuccessActivity.class, voucher).setup().get();
        String shows = TestApp.shows(success);
        assertTrue(shows, shows.endsWith("报名成功\n保存凭证")); // the title, and the menu to save the voucher as a picture
    }
}
