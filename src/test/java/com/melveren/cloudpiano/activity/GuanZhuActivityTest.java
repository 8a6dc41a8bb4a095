/*
 * Tests the following/fans screen, a two-page ViewPager, by reading each page's RecyclerView as a
 * string of "name button" rows. open builds the screen from the given extras and drains the main
 * looper; page fetches a page's fragment view through the pager adapter; rows lays the list out
 * and joins its rows; row finds a single row by name; follow taps that row's button and waits for
 * the result. The first test changes the backend's follows table and restores it from a deep copy
 * in its finally block, so later tests see the seeded rows again.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** Following and fans (GuanZhuActivity with GuanzhuFragment and FanseFragment; GuanzhuAdapter's follow button). */
@RunWith(RobolectricTestRunner.class)
public class GuanZhuActivityTest {

    @Test
    public void myFollowingAndFansAndTheFollowButton() throws Exception {
        BackendServer backend = TestApp.backend();
        // The copy is taken before login or any click, so it holds only the seeded follows.
        JsonArray seedFollows = backend.table("follows").deepCopy();
        TestApp.login();
        try {
            // from Mine's fans count: the fans page first
            GuanZhuActivity screen = open(new Intent().putExtra("position", 1));
            assertEquals("我的关注/粉丝", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
            TestApp.await(() -> rows(screen, 1).contains("小红"));
            // The first fan is already followed and shows the followed label; the second fan shows
            // the follow button.
            assertEquals("小明 已关注,小红 +关注", rows(screen, 1));
            TestApp.await(() -> rows(screen, 0).contains("小明"));
            assertEquals("小明 已关注", rows(screen, 0));

            // follow a fan back: the button turns, and the following list, told, shows them too
            follow(screen, 1, "小红");
            TestApp.await(() -> rows(screen, 0).contains("小红"));
            assertEquals("小明 已关注,小红 已关注", rows(screen, 0));
            assertEquals("小明 已关注,小红 已关注", rows(screen, 1));
            // unfollow someone from the following list
            follow(screen, 0, "小明");
            TestApp.await(() -> !rows(screen, 0).contains("小明"));
            assertEquals("小红 已关注", rows(screen, 0));
            // The backend's table itself now holds a row in which user 10001 follows user 1002.
            assertTrue(backend.table("follows").toString().contains("\"userId\":\"10001\",\"aUserId\":\"1002\""));

            // a person opens their page
            Intent person = TestApp.clickOpens(row(screen, 1, "小明"), OtherMainActivity.class);
            // The uid extra carries the tapped person's id.
            assertEquals("1001", person.getStringExtra("uid"));
        } finally {
            // The same array that backend.table returns is emptied and refilled in place, so the
            // backend reads the seeded rows again even if the test failed partway.
            JsonArray follows = backend.table("follows");
            while (follows.size() > 0) follows.remove(0);
            for (JsonElement e : seedFollows) follows.add(e);
        }
    }

    @Test
    public void anotherUsersFollowingAndFans() throws Exception {
        TestApp.backend();
        TestApp.login();
        // from 小明's page (OtherMainActivity): tag 1 and his id
        GuanZhuActivity screen = open(new Intent().putExtra("tag", 1).putExtra("id", "1001"));
        assertEquals("TA的关注/粉丝", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        TestApp.await(() -> rows(screen, 0).contains("小红"));
        // the follow buttons say whether I follow them; none on my own row
        assertEquals("琴友小白,小红 +关注", rows(screen, 0));
        ((ViewPager) screen.findViewById(R.id.vp_guanzhu)).setCurrentItem(1);
        TestApp.await(() -> rows(screen, 1).contains("琴友小白"));
        assertEquals("琴友小白", rows(screen, 1));
    }

    private static GuanZhuActivity open(Intent extras) {
        // Marks the agreement as accepted before the screen is built.
        TestApp.agreed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanZhuActivity.class).putExtras(extras);
        GuanZhuActivity screen = Robolectric.buildActivity(GuanZhuActivity.class, intent).setup().get();
        // Draining the looper lets work posted during setup run before the test reads any page.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View page(GuanZhuActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.vp_guanzhu);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // This is null while the fragment has no view, a case that rows handles.
        return fragment.getView();
    }

    /** A page's rows: the name, and the follow button's text where it shows. */
    private static String rows(GuanZhuActivity screen, int position) {
        View page = page(screen, position);
        // An empty string keeps the await loops polling until the page has a view.
        if (page == null) return "";
        RecyclerView list = page.findViewById(R.id.recycler_organization_learning);
        // Rows are read as child views only after layout, since RecyclerView keeps only laid-out
        // rows as children.
        TestApp.layOutTall(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View button = row.findViewById(R.id.tv_delete);
            // Rows are joined with commas, and a visible button adds its text after a space,
            // giving for example "小明 已关注,小红 +关注".
            out.append(out.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.tv_name)).getText());
            if (button.getVisibility() == View.VISIBLE) out.append(' ').append(((TextView) button).getText());
        }
        return out.toString();
    }

    private static View row(GuanZhuActivity screen, int position, String name) {
        RecyclerView list = page(screen, position).findViewById(R.id.recycler_organization_learning);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing person and the page, instead of failing later on a null
        // view.
        throw new AssertionError(name + " not on page " + position);
    }

    /** Taps a row's follow button and waits for it to turn. */
    private static void follow(GuanZhuActivity screen, int position, String name) throws InterruptedException {
        TextView button = row(screen, position, name).findViewById(R.id.tv_delete);
        String before = button.getText().toString();
        button.performClick();
        // The wait ends when the button text differs from its text before the click, or when the
        // row has left the page.
        TestApp.await(() -> !before.contentEquals(button.getText()) || !rows(screen, position).contains(name));
    }
}
