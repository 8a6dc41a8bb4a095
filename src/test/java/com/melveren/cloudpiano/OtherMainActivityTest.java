/*
 * Opens another user's page with intent extras (uid, add_btn, type, isme, btn_text) against the
 * seeded backend server and checks both what the page shows and what it sends. Each test builds
 * the activity through open, then waits with TestApp.await until the network replies have filled
 * the views. Profile fields are read through text; the works list is read through row and works,
 * which render rows from the adapter wrapped under the list's profile header. follows and last
 * read the backend's tables directly, so a click is checked by what the server stored and not only
 * by the screen.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.activity.WorksDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Another user's page (OtherMainActivity): their profile, their works page by page, follow, the add buttons. */
@RunWith(RobolectricTestRunner.class)
public class OtherMainActivityTest {

    @Test
    public void showsTheirProfileAndWorksAndFollowsAndUnfollows() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        OtherMainActivity page = open(new Intent().putExtra("uid", "1001"));
        // Waiting on both the nickname and a work title means the profile reply and the first
        // works page have both arrived before any field is compared.
        TestApp.await(() -> "小明".equals(text(page, R.id.ivNiCheng)) && works(page).contains("卡农"));

        // 小明: 12, 北京, follows 2 (琴友小白, 小红), 1 fan (琴友小白, who follows him), 2 works
        assertEquals("年龄:  12", text(page, R.id.age));
        // The expected strings keep the screen's exact padding, such as two spaces after the age
        // label's colon and two before the location, so they must match character for character.
        assertEquals("  北京", text(page, R.id.location));
        assertEquals("每天练琴一小时", text(page, R.id.tv_signature));
        assertEquals("性别：男", text(page, R.id.tv_sex));
        assertEquals("2", text(page, R.id.tv_guanzhu));
        assertEquals("1", text(page, R.id.tv_fensi));
        assertEquals("2", text(page, R.id.tv_zuopin));
        // The button starts as followed, so the first click below unfollows and the second follows
        // again.
        assertEquals("已关注", text(page, R.id.btn_guanzhu));
        assertEquals("小星星变奏,卡农 改编", works(page));
        // row(page, 1) is the second work in the list; the detail screen it opens gets that work's
        // id, w13, as workId.
        assertEquals("w13", TestApp.clickOpens(row(page, 1), WorksDetailActivity.class).getStringExtra("workId"));
        Intent following = TestApp.clickOpens(page.findViewById(R.id.ll_guanzhu), GuanZhuActivity.class);
        assertEquals("1001", following.getStringExtra("id"));
        // The fans entry opens the same GuanZhuActivity as the following entry and is told apart
        // by the position extra 1.
        assertEquals(1, TestApp.clickOpens(page.findViewById(R.id.ll_fensi), GuanZhuActivity.class).getIntExtra("position", 0));
        Intent daren = TestApp.clickOpens(page.findViewById(R.id.darenzhi), HtmlActivity.class);
        assertEquals(backend.baseUrl() + "static/daren.html", daren.getStringExtra("remarks"));

        // unfollow, then follow again: the button, the fans count and the backend follow it
        page.findViewById(R.id.btn_guanzhu).performClick();
        TestApp.await(() -> "+关注".equals(text(page, R.id.btn_guanzhu)));
        // The fans count drops from 1 to 0 together with the button change.
        assertEquals("0", text(page, R.id.tv_fensi));
        // follows reads the backend's follows table, so this confirms the server no longer stores
        // user 10001 following 1001.
        assertTrue(!follows(backend, "10001", "1001"));
        page.findViewById(R.id.btn_guanzhu).performClick();
        TestApp.await(() -> "已关注".equals(text(page, R.id.btn_guanzhu)));
        assertEquals("1", text(page, R.id.tv_fensi));
        assertTrue(follows(backend, "10001", "1001"));
    }

    @Test
    public void worksComeTwentyAPage() throws Exception {
        BackendServer backend = TestApp.backend();
        JsonArray works = backend.table("works");
        int seeded = works.size();
        for (int i = 1; i <= 22; i++) {
            // Each copy keeps every field of the seeded work at index 3, including its owner, and
            // gets only a new id and title, so all 22 extra works belong to user 1003.
            JsonObject work = works.get(3).getAsJsonObject().deepCopy(); // 小刚's
            work.addProperty("id", "g" + i);
            work.addProperty("title", "小刚的练习 " + i);
            works.add(work);
        }
        // The finally trims the works table back to its seeded size even if an assertion fails, so
        // later tests see the table as seeded.
        try {
            OtherMainActivity page = open(new Intent().putExtra("uid", "1003"));
            ListView list = page.findViewById(R.id.lv_essence);
            // The ListView's adapter count includes the profile header, so 21 means the header
            // plus a first page of 20 works.
            TestApp.await(() -> list.getAdapter().getCount() == 21);
            assertEquals(1, backend.last("works-api/works/getMyWorksList").pageNo());
            // Building the view for row 19, the last work of the first page, is expected to
            // trigger the request for page 2; awaitRequest returns the request that action
            // produces.
            BackendServer.Request next = TestApp.awaitRequest("works-api/works/getMyWorksList", () -> row(page, 19));
            assertEquals(2, next.pageNo());
            // 24 is the header plus 23 works: 20 from page one and 3 from page two, i.e. the 22
            // added works plus the one this user already had (24 - 1 - 22 = 1).
            TestApp.await(() -> list.getAdapter().getCount() == 24);
            // The copies were appended in order, so the last two titles are the 21st and 22nd; the
            // assertion message shows the whole list if it fails.
            assertTrue(works(page), works(page).endsWith("小刚的练习 21,小刚的练习 22"));
        } finally {
            while (works.size() > seeded) works.remove(works.size() - 1);
        }
    }

    @Test
    public void loggedOutFollowingLeadsToLogin() throws Exception {
        TestApp.backend();
        // No TestApp.login here, so the page is opened logged out and the follow button leads to
        // the login screen instead of sending a request.
        OtherMainActivity page = open(new Intent().putExtra("uid", "1002"));
        TestApp.await(() -> "小红".equals(text(page, R.id.ivNiCheng)));
        assertEquals("+关注", text(page, R.id.btn_guanzhu));
        assertEquals("  杭州", text(page, R.id.location)); // the last part of 浙江-杭州
        TestApp.clickOpens(page.findViewById(R.id.btn_guanzhu), CodeLoginActivity.class);
    }

    @Test
    public void addButtonsAskTheUserToJoin() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.login();
        // a teacher adds a student (type 2, isme 2), a branch adds a student (type 2), a branch adds a teacher
        String[][] cases = {{"2", "2", "edu-api/edu/TeacherAddStudent", "studentUserId"},
                {"2", "1", "edu-api/edu/branchAddStudent", "studentUserId"},
                {"1", "1", "edu-api/edu/branchAddTeacher", "teacherUserId"}};
        // Each row of cases holds the type extra, the isme extra, the request path the add button
        // must send and the parameter carrying the added user's id; a new page is opened for every
        // row because each successful add finishes its page.
        for (String[] c : cases) {
            OtherMainActivity page = open(new Intent().putExtra("uid", "1003").putExtra("add_btn", true)
                    .putExtra("type", Integer.parseInt(c[0])).putExtra("isme", Integer.parseInt(c[1])));
            TestApp.await(() -> "小刚".equals(text(page, R.id.ivNiCheng)));
            assertEquals("确认添加", text(page, R.id.add_btn));
            BackendServer.Request added = TestApp.awaitRequest(c[2], () -> page.findViewById(R.id.add_btn).performClick());
            assertEquals("1003", added.param(c[3]));
            assertEquals("10001", added.param("userId"));
            // The page finishing marks the add as complete, so the success toast is checked only
            // after it.
            TestApp.await(page::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        }
        // The newest row of the messages table after the adds is addressed to user 1003 with
        // bizType 3; last throws on an empty table.
        JsonObject invite = last(backend.table("messages"));
        assertEquals("1003", invite.get("userId").getAsString());
        assertEquals("3", invite.get("bizType").getAsString());

        // A btn_text extra replaces the add button's label; only the label is checked here and
        // nothing is clicked.
        OtherMainActivity inClass = open(new Intent().putExtra("uid", "1003").putExtra("add_btn", true)
                .putExtra("btn_text", "移出班级"));
        assertEquals("移出班级", text(inClass, R.id.add_btn));
    }

    private static OtherMainActivity open(Intent extras) {
        // TestApp.agreed runs before every build, and the main looper is idled after setup so work
        // posted during creation has run before the caller reads views.
        TestApp.agreed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherMainActivity.class).putExtras(extras);
        OtherMainActivity page = Robolectric.buildActivity(OtherMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String text(OtherMainActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list's row for work i (below the profile at its head), as the list builds it. */
    private static View row(OtherMainActivity page, int i) {
        ListView list = page.findViewById(R.id.lv_essence);
        // The list's adapter wraps the real one because of the profile header, so the wrapped
        // adapter is asked directly and i counts works only; a null convertView makes getView
        // build a fresh row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static String works(OtherMainActivity page) {
        ListView list = page.findViewById(R.id.lv_essence);
        StringBuilder out = new StringBuilder();
        // The loop runs to the count minus the header views, visiting each work once and joining
        // titles with bare commas, the format the assertions compare against.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
            out.append(out.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.item_song_name)).getText());
        }
        return out.toString();
    }

    /**
     * True only if one row has both ids; an empty table gives false.
     */
    private static boolean follows(BackendServer backend, String userId, String aUserId) {
        for (JsonElement e : backend.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(userId) && f.get("aUserId").getAsString().equals(aUserId)) return true;
        }
        return false;
    }

    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }
}
