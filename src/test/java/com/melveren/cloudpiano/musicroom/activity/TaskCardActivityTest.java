package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.TestApp;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.widget.views.HistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.BackendServer;

/**
 * The homework card (TaskCardActivity): this week's practice tasks in the histogram (taskRecord), a day's length and
 * start time from the time picker, the task (addTask) and the day's detail (addTaskDetail) on the server, the task id
 * handed back. The card opens at all only with its week of 7 days (it was 30, against DateUtil's 7-day arrays).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCardActivityTest {

    @Test
    public void aStudentSetsADayOfPracticeOnTheCard() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        // The taskRecord request already in the log is kept, so the wait below is for a new one
        // from this card.
        BackendServer.Request earlier = backend.last("yuns/class/taskRecord");
        TaskCardActivity card = Robolectric.buildActivity(TaskCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskCardActivity.class)).setup().get();
        TextView length = card.findViewById(R.id.tv_mis);
        TextView start = card.findViewById(R.id.tv_minue);
        TextView day = card.findViewById(R.id.title_text_topCenter);
        // The week's seven dates, indexed like the histogram's columns: 0 is Sunday, so week[1] is
        // Monday.
        String[] week = DateUtil.getDate2(7);

        // the user's own task and this week's records
        assertTrue(TestApp.await(() -> backend.last("yuns/class/taskRecord") != earlier && taskId(card) != null
                && recordsIn(card)));
        assertEquals("10001", backend.last("yuns/class/taskRecord").param("id"));
        assertEquals("10001", backend.last("yuns/class/addTask").param("id"));
        String taskId = taskId(card);
        assertEquals("10001", owner(backend, taskId));

        // Monday has 90 minutes from 18:00; Tuesday nothing yet
        tapDay(card, 1);
        assertEquals(week[1], day.getText().toString());
        // 90 minutes shows as 1 hour 30 minutes.
        assertEquals("1小时30分钟", length.getText().toString());
        assertEquals("18:00", start.getText().toString());
        tapDay(card, 2);
        assertEquals(week[2], day.getText().toString());
        assertEquals("0小时0分钟", length.getText().toString());

        // no length chosen: refused before any request
        int before = backend.received().size();
        card.findViewById(R.id.tv_verify).performClick();
        assertEquals("请选择时长", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.received().size());

        // 1 h 15 min from 19:30 on Tuesday
        card.findViewById(R.id.rl_time).performClick();
        pickTime(1, 15);
        // A picked length shows a zero-padded hour ("01"), while a stored day shows "1". Both
        // formats are asserted as they stand.
        assertEquals("01小时15分钟", length.getText().toString());
        card.findViewById(R.id.rl_task_card).performClick();
        pickTime(19, 30);
        assertEquals("19:30", start.getText().toString());
        card.findViewById(R.id.tv_verify).performClick();
        assertTrue(TestApp.await(() -> backend.last("yuns/class/addTaskDetail") != null
                && week[2].equals(backend.last("yuns/class/addTaskDetail").param("date"))));
        BackendServer.Request detail = backend.last("yuns/class/addTaskDetail");
        assertEquals(taskId, detail.param("taskId"));
        // The length is sent in minutes: 1 h 15 min is 60 + 15 = 75.
        assertEquals("75", detail.param("length"));
        assertEquals("19:30", detail.param("beginTime"));

        // the task id goes back to the caller
        TestApp.clickOnClick(card, "goBack");
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(taskId, shadowOf(card).getResultIntent().getStringExtra("taskId"));

        // the card opened again with that task, as TeachingActivity opens it once it has one, reads Tuesday back
        int reads = count(backend, "yuns/class/taskRecord");
        TaskCardActivity again = Robolectric.buildActivity(TaskCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskCardActivity.class).putExtra("taskId", taskId)).setup().get();
        assertTrue(TestApp.await(() -> count(backend, "yuns/class/taskRecord") > reads
                && ReflectionHelpers.<java.util.Map<?, ?>>getField(again, "resultData").containsKey(week[2])));
        tapDay(again, 2);
        assertEquals("1小时15分钟", ((TextView) again.findViewById(R.id.tv_mis)).getText().toString());
        assertEquals("19:30", ((TextView) again.findViewById(R.id.tv_minue)).getText().toString());

        // Monday again with only a length picked: the start time sent is the one the day shows
        tapDay(again, 1);
        assertEquals("18:00", ((TextView) again.findViewById(R.id.tv_minue)).getText().toString());
        again.findViewById(R.id.rl_time).performClick();
        pickTime(1, 30);
        again.findViewById(R.id.tv_verify).performClick();
        assertTrue(TestApp.await(() -> week[1].equals(lastParam(backend, "yuns/class/addTaskDetail", "date"))));
        // Only a length was picked, so the start time sent must be the 18:00 already shown, not
        // Tuesday's 19:30.
        assertEquals("18:00", backend.last("yuns/class/addTaskDetail").param("beginTime"));
    }

    @Test
    public void homeworkSetInALessonIsTheStudents() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        // a lesson of teacher 10001 with student 10002, as TeachingActivity opens it
        BackendServer.Request earlier = backend.last("yuns/class/myClassDetail");
        TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class).putExtra("studentId", "10002")).setup().get();
        assertTrue(TestApp.await(() -> backend.last("yuns/class/myClassDetail") != earlier));
        // The lesson's class id is kept, since addTask must receive that same id.
        String classId = backend.last("yuns/class/myClassDetail").param("classId");
        TestApp.clickOnClick(teaching, "setMission");
        Intent toCard = shadowOf(teaching).getNextStartedActivity();

        TaskCardActivity card = Robolectric.buildActivity(TaskCardActivity.class, toCard).setup().get();
        // taskRecord must be asked for the student 10002, not the logged-in teacher 10001.
        assertTrue(TestApp.await(() -> classId.equals(lastParam(backend, "yuns/class/addTask", "classId"))
                && "10002".equals(lastParam(backend, "yuns/class/taskRecord", "id")) && taskId(card) != null
                && recordsIn(card)));
        String taskId = taskId(card);
        assertEquals("10002", owner(backend, taskId));

        // the student's Tuesday: 60 minutes from 17:00
        tapDay(card, 2);
        assertEquals("1小时0分钟", ((TextView) card.findViewById(R.id.tv_mis)).getText().toString());
        assertEquals("17:00", ((TextView) card.findViewById(R.id.tv_minue)).getText().toString());

        // back in the lesson, the task id marks its homework
        TestApp.clickOnClick(card, "goBack");
        // The card's result is handed to the lesson, as onActivityResult would receive it when the
        // card closes.
        shadowOf(teaching).receiveResult(toCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // The lesson keeps the returned task id as the tag of its homework view.
        assertEquals(taskId, teaching.findViewById(R.id.tv_setmission).getTag());
    }

    @Test
    public void aLengthSetBeforeTappingADayIsTodays() throws Exception {
        BackendServer backend = TestApp.backend();
        TestApp.agreed();
        TestApp.login();
        // This test saves a detail to the server. The table is copied now and restored in the
        // finally block, so other tests see the seed rows.
        JsonArray seedDetails = backend.table("roomTaskDetails").deepCopy();
        int reads = count(backend, "yuns/class/taskRecord");
        TaskCardActivity card = Robolectric.buildActivity(TaskCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskCardActivity.class)).setup().get();
        // the task and this week's records (which draw the bars) are in
        assertTrue(TestApp.await(() -> taskId(card) != null && count(backend, "yuns/class/taskRecord") > reads
                && recordsIn(card)));
        try {
            card.findViewById(R.id.rl_time).performClick();
            pickTime(0, 45);
            card.findViewById(R.id.tv_verify).performClick();
            // The progress dialog closing means the save has been answered and the bars redrawn.
            assertTrue(TestApp.await(() -> !isLoading(card)));
            // saved for the day the title shows, and drawn on that day's bar
            String title = ((TextView) card.findViewById(R.id.title_text_topCenter)).getText().toString();
            assertEquals(title, backend.last("yuns/class/addTaskDetail").param("date"));
            HistogramView.HistogramEntity[] bars = ReflectionHelpers.getField(card, "mData");
            // 45 minutes is 0.75 h, shown as "0.8h". Calendar counts Sunday as 1, so subtracting 1
            // gives the bar index, with 0 for Sunday.
            assertEquals("0.8h", bars[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1].topText);
        } finally {
            JsonArray details = backend.table("roomTaskDetails");
            while (details.size() > 0) details.remove(0);
            details.addAll(seedDetails);
        }
    }

    /** Taps the histogram's column for this day of the week (0 = Sunday), as a finger would. */
    private static void tapDay(TaskCardActivity card, int dayOfWeek) throws InterruptedException {
        HistogramView histogram = card.findViewById(R.id.histogram);
        // The column's x depends on the width, so the histogram must be laid out first.
        assertTrue(TestApp.await(() -> histogram.getWidth() > 0));
        // The tap lands in the middle of the column. With a width of 700, Tuesday (2) is tapped at
        // x = 700 * 2.5 / 7 = 250.
        float x = histogram.getWidth() * (dayOfWeek + 0.5f) / 7;
        long now = SystemClock.uptimeMillis();
        // The down and up events share a time and position, so the view sees a tap, not a drag.
        histogram.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        histogram.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** Sets the time picker's hour and minute and presses OK. */
    private static void pickTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are collected in layout order: the first is hours, the second minutes.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(hour);
        pickers.get(1).setValue(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pickers);
        }
    }

    /** Whose task it is on the server. */
    private static String owner(BackendServer backend, String taskId) {
        for (com.google.gson.JsonElement task : backend.table("roomTasks")) {
            if (taskId.equals(task.getAsJsonObject().get("taskId").getAsString())) {
                return task.getAsJsonObject().get("userId").getAsString();
            }
        }
        return null;
    }

    /** The card's task, once the server has given it. */
    private static String taskId(TaskCardActivity card) {
        // This is read from the card's field and stays null until the server has answered addTask.
        return org.robolectric.util.ReflectionHelpers.getField(card, "taskId");
    }

    /** Whether the week's records have reached the card (which then draws the bars and lets a day be tapped). */
    private static boolean recordsIn(TaskCardActivity card) {
        return !ReflectionHelpers.<java.util.Map<?, ?>>getField(card, "resultData").isEmpty();
    }

    private static boolean isLoading(TaskCardActivity card) {
        android.app.ProgressDialog progress = org.robolectric.util.ReflectionHelpers.getField(card, "mProgressDialog");
        // A dialog that was never created counts as not loading.
        return progress != null && progress.isShowing();
    }

    private static int count(BackendServer backend, String path) {
        int n = 0;
        for (BackendServer.Request request : backend.received()) if (request.path.equals(path)) n++;
        return n;
    }

    private static String lastParam(BackendServer backend, String path, String name) {
        BackendServer.Request request = backend.last(path);
        // Null when no request to that path has been received.
        return request == null ? null : request.param(name);
    }
}
