/*
 * Robolectric tests drive the piano hub (MyPianoActivity) and the bind screen against the test
 * backend and piano. The first test binds the connected piano from the hub and then unbinds it,
 * checking toasts, request bodies and the pianoBinds table. The second shows that with no piano
 * connected a tap sends nothing, and that a piano already bound to another user is refused. open
 * taps the hub's bind row and builds the screen from the intent the hub started. findBind scans
 * pianoBinds for a user's row.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.PianoServer;

/** Binding the connected piano (its id from its reply) to the user, and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class BindPianoTest {

    @Test
    public void bindsThePianoFromItsReplyThenUnbindsIt() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        TestApp.pianoConnected();
        MyPianoActivity hub = Robolectric.buildActivity(MyPianoActivity.class).setup().get();
        TextView bind = hub.findViewById(R.id.tv_bind);
        // "立即绑定" on the hub means the user has no bound piano yet.
        assertTrue(TestApp.await(() -> "立即绑定".equals(bind.getText().toString())));

        BindPianoAcitivity screen = open(hub);
        // The hub passes isbind "0" when nothing is bound, which selects the bind action on the
        // screen.
        assertEquals("0", screen.getIntent().getStringExtra("isbind"));
        // the piano's id comes with its reply to the version query the screen sends
        assertTrue(TestApp.await(() -> "123456789abc".equals(org.robolectric.util.ReflectionHelpers.getField(screen, "painoID"))));
        screen.findViewById(R.id.btn_bind_piano).performClick();
        assertTrue(TestApp.await(screen::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind request carries a JSON body. userId 10001 is the user that TestApp.login signs
        // in.
        JsonObject sent = backend.last("piano-api/blackmobile/core/bindPiano").json.getAsJsonObject();
        assertEquals("10001", sent.get("userId").getAsString());
        assertEquals("123456789abc", sent.get("deviceNum").getAsString());

        // back on the hub the piano shows as bound; unbinding goes the same way
        hub = Robolectric.buildActivity(MyPianoActivity.class).setup().get();
        TextView bound = hub.findViewById(R.id.tv_bind);
        assertTrue(TestApp.await(() -> "解除绑定".equals(bound.getText().toString())));
        BindPianoAcitivity unbind = open(hub);
        // With a piano bound, the same button reads "解除绑定" and triggers unbinding.
        assertEquals("解除绑定", ((TextView) unbind.findViewById(R.id.btn_bind_piano)).getText().toString());
        unbind.findViewById(R.id.btn_bind_piano).performClick();
        assertTrue(TestApp.await(unbind::isFinishing));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unbinding sends userId as a request parameter, not as a JSON body.
        assertEquals("10001", backend.last("piano-api/blackmobile/core/unBindBlackPiano").param("userId"));
        assertNull(findBind(backend, "10001"));
    }

    @Test
    public void aPianoBoundToAnotherUserIsRefusedAndNoPianoNoRequest() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        PianoServer piano = TestApp.piano();
        // not connected: the screen asks to connect and sends nothing
        MyApplication.newInstance().setBinder((MyPianoService.MyBinder) TestApp.pianoService().onBind(new Intent()));
        Intent intent = new Intent().putExtra("isbind", "0");
        BindPianoAcitivity screen = Robolectric.buildActivity(BindPianoAcitivity.class, intent).setup().get();
        // The last bind request is remembered before the click, and may be null. If it is
        // unchanged afterwards, no new bind was sent.
        BackendServer.Request lastBind = backend.last("piano-api/blackmobile/core/bindPiano");
        screen.findViewById(R.id.btn_bind_piano).performClick();
        // Idling the main looper runs any posted work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lastBind, backend.last("piano-api/blackmobile/core/bindPiano"));
        assertTrue(screen.getWindow() != null && !screen.isFinishing());

        // another user's piano
        JsonObject other = new JsonObject();
        other.addProperty("userId", "10002");
        other.addProperty("deviceNum", "123456789abc");
        // This row binds the same device number 123456789abc to user 10002.
        backend.table("pianoBinds").add(other);
        TestApp.pianoConnected();
        BindPianoAcitivity again = Robolectric.buildActivity(BindPianoAcitivity.class, intent).setup().get();
        // The test waits for the piano's id so that the tap has a device number to send.
        assertTrue(TestApp.await(() -> org.robolectric.util.ReflectionHelpers.getField(again, "painoID") != null));
        again.findViewById(R.id.btn_bind_piano).performClick();
        assertTrue(TestApp.await(() -> "该钢琴已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast())));
        // The refused screen stays open and user 10001 gains no row.
        assertTrue(!again.isFinishing());
        assertNull(findBind(backend, "10001"));
        // The row for 10002 is removed so the pianoBinds table is left without it.
        backend.table("pianoBinds").remove(other);
        assertTrue(piano.getClientCount() > 0);
    }

    private static BindPianoAcitivity open(MyPianoActivity hub) {
        // getNextStartedActivity consumes the hub's intent. The screen is built from it so that
        // extras such as isbind arrive as the hub set them.
        hub.findViewById(R.id.rl_bind_piano).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(BindPianoAcitivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BindPianoAcitivity.class, started).setup().get();
    }

    private static JsonObject findBind(BackendServer backend, String userId) {
        // The first row whose userId matches is returned, or null when none matches.
        for (com.google.gson.JsonElement row : backend.table("pianoBinds")) {
            if (userId.equals(row.getAsJsonObject().get("userId").getAsString())) return row.getAsJsonObject();
        }
        return null;
    }
}
