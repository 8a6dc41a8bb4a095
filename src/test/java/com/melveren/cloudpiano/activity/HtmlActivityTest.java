/*
 * Checks the screens that show web pages. The first test starts the main screen and waits for its
 * content, then opens the code-login screen and follows its two agreement links. Each HtmlActivity
 * loads a URL under backend.baseUrl() with JavaScript on and a CommonJavaScriptImp bridge named
 * CarodApp, sets its title, and finishes on the back key or the back button. fetch reads pages
 * over plain HTTP to show that the backend serves them. The second test opens a lesson's content
 * page, which renders HTML taken from an intent extra, and with the name 课程内容 it also offers the
 * lesson's score.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.h5.CommonJavaScriptImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.BackendServer;

/**
 * Web pages (HtmlActivity with its JavaScript bridge), here the agreements the login screen links to: they come from
 * the app's server setting, the backend stand-in; and a lesson's course text (MusicClassContentActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Test
    public void agreementPagesLoadFromTheAppsServerWithTheBridge() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.pianoService();
        // The main screen is started and its content awaited before the login screen is built; it
        // is destroyed by hand at the end of the test.
        ActivityController<MainActivity> home = TestApp.main();
        TestApp.await(() -> TestApp.shows(home.get()).contains("肖邦夜曲精选"));
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)).setup().get();

        Intent privacy = TestApp.clickOpens(login.findViewById(R.id.tv_yinsi), HtmlActivity.class);
        // The page address travels in the remarks extra.
        String url = privacy.getStringExtra("remarks");
        assertTrue(url, url.startsWith(backend.baseUrl() + "sys/instructions.html?agreementManageId="));
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.wv_jianjie);
        // The WebView loads the address exactly as the intent gave it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("云上钢琴用户隐私政策", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shadowOf(web).getJavascriptInterface("CarodApp") instanceof CommonJavaScriptImp);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page is read with fetch over HTTP, apart from the WebView, since Robolectric's
        // WebView does not load content.
        assertTrue(fetch(url).contains("云钢琴用户协议")); // the page is there, on the stand-in
        // back, with no page to go back to, leaves
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // the service agreement: no title given, its own
        Intent terms = TestApp.clickOpens(login.findViewById(R.id.tv_xieyi), HtmlActivity.class);
        assertTrue(terms.getStringExtra("remarks").startsWith(backend.baseUrl()));
        // The title comes from the screen itself, since the intent sets none.
        HtmlActivity termsPage = Robolectric.buildActivity(HtmlActivity.class, terms).setup().get();
        assertEquals("云上钢琴用户服务协议", ((TextView) termsPage.findViewById(R.id.toolbar_title)).getText().toString());
        termsPage.findViewById(R.id.ll_back).performClick();
        assertTrue(termsPage.isFinishing());

        // the pages other screens open from the server's address (baseUrl + "static/..."): on the stand-in too
        assertTrue(fetch(backend.baseUrl() + "static/daren.html").contains("达人值说明"));
        assertTrue(fetch(backend.baseUrl() + "static/index.html").contains("产品使用说明"));
        // The main screen's controller is finished here because no tearDown handles it.
        home.pause().stop().destroy();
    }

    @Test
    public void aLessonsCourseTextShowsAsAPage() throws Exception {
        TestApp.backend();
        // a lesson as the lesson list (PianoClassListAdapter) opens it, then its course content
        Intent lesson = new Intent(RuntimeEnvironment.getApplication(), PianoClassDetailActivity.class)
                .putExtra("name", "第一课 认识键盘").putExtra("remarks", "<p>中央C在钢琴的正中间</p>")
                .putExtra("music", "http://127.0.0.1/music/c.png").putExtra("teacher", "刘老师");
        // The lesson intent carries the same extras as the lesson list, including remarks as an
        // HTML fragment and a score image address.
        PianoClassDetailActivity detail = Robolectric.buildActivity(PianoClassDetailActivity.class, lesson).setup().get();
        Intent content = TestApp.clickOpens(detail.findViewById(R.id.btn_content), MusicClassContentActivity.class);

        MusicClassContentActivity page = Robolectric.buildActivity(MusicClassContentActivity.class, content).setup().get();
        assertEquals("第一课 认识键盘", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The content goes in through loadDataWithBaseURL, with the remarks wrapped inside a body
        // element.
        String html = shadowOf((WebView) page.findViewById(R.id.wv_jianjie)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><p>中央C在钢琴的正中间</p></body>"));
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());

        // titled 课程内容, the page also offers the score
        content.putExtra("name", "课程内容");
        // The same intent is reused with only the name changed, which is what makes the score icon
        // work.
        MusicClassContentActivity course = Robolectric.buildActivity(MusicClassContentActivity.class, content).setup().get();
        View score = course.findViewById(R.id.iv_right);
        // The score address is passed on in the music extra, unchanged.
        assertEquals("http://127.0.0.1/music/c.png",
                TestApp.clickOpens(score, MusicPuActivity.class).getStringExtra("music"));
    }

    /**
     * Reads the whole response body as UTF-8; getInputStream throws for an error status, and the
     * connection is closed in finally after the stream.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
