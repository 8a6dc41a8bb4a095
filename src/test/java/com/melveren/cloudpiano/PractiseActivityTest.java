package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** Practice courses (PractiseActivity): the user's courses from getCVideoList (Volley), a course opens the recorder. */
@RunWith(RobolectricTestRunner.class)
public class PractiseActivityTest {

    @Test
    public void listsTheCoursesAndACourseOpensTheRecorderWithIt() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        PractiseActivity practise = Robolectric.buildActivity(PractiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PractiseActivity.class)).setup().get();
        ListView courses = practise.findViewById(R.id.lv_class);

        // await runs the main looper until the condition holds or 60 s pass, returning false on
        // timeout; two rows means the Volley reply was handled.
        assertTrue(TestApp.await(() -> courses.getAdapter().getCount() == 2));
        assertEquals("10001", backend.last("yuns/class/getCVideoList").param("userId"));
        assertEquals("1", backend.last("yuns/class/getCVideoList").param("pages"));
        // The rows must be laid out before getChildAt(1) can return a view to click; this wait's
        // result is not asserted.
        TestApp.await(() -> courses.getChildCount() == 2);
        String shown = TestApp.shows(practise);
        assertTrue(shown, shown.contains("课程练习") && shown.contains("音阶练习\n琶音练习"));

        // a course: the recorder opens with the course's work, video, MIDI and client id
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        Intent show = shadowOf(practise).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("课程", show.getStringExtra("type"));
        assertEquals("cr2", show.getStringExtra("workid"));
        assertEquals(backend.baseUrl() + "media/琶音练习.mp4", show.getStringExtra("work"));
        assertEquals(backend.baseUrl() + "media/cr2.mid", show.getStringExtra("mid"));
        assertEquals("c2", show.getStringExtra("clientid"));

        // free practice: the recorder with the type only
        practise.findViewById(R.id.start_practise).performClick();
        Intent free = shadowOf(practise).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("课程", free.getStringExtra("type"));
        assertEquals(null, free.getStringExtra("workid"));
    }
}
