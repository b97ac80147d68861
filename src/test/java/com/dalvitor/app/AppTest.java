/*
 * Robolectric tests for the launcher, the search screen and the detail screens. They run against a
 * MockWebServer that answers every request with one fixed body of three courses and the status
 * held in code. setUp points Constant.PS_URL at that server before any activity exists, so each
 * Retrofit the app builds talks to it. Replies arrive off the main thread, so the helpers keep
 * idling the main looper until the expected views appear. body reads the recorded requests in the
 * order they were sent.
 */
package com.dalvitor.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitor.app.activity.MainActivity;
import com.dalvitor.app.activity.PsVideoDetailsActivity2;
import com.dalvitor.app.activity.ResourceDetailActivity;
import com.dalvitor.app.activity.SearchActivity;
import com.dalvitor.app.fragment.CourseFragment_03;
import com.dalvitor.app.net.Constant;

import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * This status goes on every reply. A test changes it before starting the activity, as the
     * server-error test does with 500.
     */
    private int code = 200;
    /**
     * Each reply takes one permit, so 99 lets normal tests run unblocked. Draining the permits
     * holds replies back until the test releases one.
     */
    private final Semaphore answers = new Semaphore(99);

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // This blocks the server's dispatch thread, not the app's main thread, so the app
                // keeps running while a reply waits.
                answers.acquire();
                return new MockResponse().setResponseCode(code).setBody("{\"courseList\":[{\"courseid\":\"11\",\"coursename\":\"钢琴入门\"},"
                        + "{\"courseid\":\"12\",\"coursename\":\"五线谱\"},{\"courseid\":\"13\",\"coursename\":\"钢琴进阶\"}]}");
            }
        });
        server.start();
        // PS_URL is static and read when a request is built. It must be set here, before setup()
        // sends the first list request.
        Constant.PS_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs at most 100 rounds of queued main-thread work, each followed by a 50 ms sleep, about 5
     * s in all. It returns the last check instead of throwing, so callers either assert on it or
     * accept a timeout.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The rows of the list on screen, once the course server has answered. */
    static ViewGroup rows(Activity activity, int id) throws InterruptedException {
        // Runs pending main-thread work, such as fragment transactions, so the list view exists
        // before it is looked up.
        shadowOf(getMainLooper()).idle();
        // The list's first child is the container that holds one view per row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        // The result is not checked, so a list that stays empty comes back after the wait with no
        // rows.
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String body() throws InterruptedException {
        // Each call takes the next recorded request in arrival order. If none arrives within 5 s,
        // takeRequest gives null and this throws NullPointerException.
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    }

    /** The launcher, once its first list has loaded. */
    private static Activity start() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows(activity, R.id.mRecyclerView_right);
        return activity;
    }

    private static Activity piano() throws InterruptedException {
        Activity activity = start();
        activity.findViewById(R.id.btn_piano).performClick();
        rows(activity, R.id.mRecyclerView_right);
        return activity;
    }

    /** Runs action, which must start screen, and opens it. */
    private static <T extends Activity> T open(Activity activity, Runnable action, Class<T> screen) {
        action.run();
        // The intent the click recorded. Robolectric does not start the activity, so the last line
        // builds it from this same intent, extras included.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String shown(Activity activity) {
        // The detail screens set a lone TextView as their content, so it is the first child of
        // android.R.id.content.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void psListShowsFirstRangeWithBanner() throws Exception {
        Activity activity = start();
        ViewGroup rows = rows(activity, R.id.mRecyclerView_right);
        // This is the launcher's first request. The expected string fixes both the values and the
        // key order Gson writes.
        assertEquals("{\"type\":\"ALL\",\"classify\":\"SALON\",\"start\":\"0\",\"count\":\"100\",\"cid\":\"005\"}", body());
        assertEquals(3, rows.getChildCount());
        assertEquals("钢琴入门", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("PS高级进阶（1/264）", text(rows.getChildAt(0), R.id.tv_page));
        // Page labels follow row position: row 0 shows 1 and row 2 shows 3.
        assertEquals("PS高级进阶（3/264）", text(rows.getChildAt(2), R.id.tv_page));
        ImageView image = rows.getChildAt(0).findViewById(R.id.iv_image);
        assertTrue(waitFor(() -> image.getDrawable() != null));
        assertEquals(View.GONE, activity.findViewById(R.id.tablayout).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.mFrameLayout)).getChildCount());
        // Row 0 carries courseid 11 from the canned reply, so its detail screen's label ends in
        // 11.
        assertEquals("课程 11", shown(open(activity, rows.getChildAt(0).findViewById(R.id.ll_item)::performClick, PsVideoDetailsActivity2.class)));
    }

    @Test
    public void pianoListLoadsTheChosenRange() throws Exception {
        Activity activity = piano();
        ViewGroup rows = rows(activity, R.id.mRecyclerView_right);
        // The first recorded request is the PS list sent by start(). This call discards it so the
        // next read is the piano request.
        body();
        assertTrue(body().contains("\"start\":\"0\""));
        assertEquals("钢琴家教第（1/1051）集", text(rows.getChildAt(0), R.id.tv_page));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(0);
        // Eleven range tabs are expected. The last one, index 10, should request start 1000, after
        // which row 0 is relabelled 1001 of 1051.
        assertEquals(11, tabs.getChildCount());
        tabs.getChildAt(10).performClick();
        assertTrue(body().contains("\"start\":\"1000\""));
        // The reply to the tab click arrives later, so the label is polled. The test expects rows
        // to still be the same container after the refill.
        assertTrue(waitFor(() -> text(rows.getChildAt(0), R.id.tv_page).equals("钢琴家教第（1001/1051）集")));
        assertEquals("课程 13", shown(open(activity, rows.getChildAt(2).findViewById(R.id.ll_item)::performClick, PsVideoDetailsActivity2.class)));
    }

    @Test
    public void searchListsMatchingCourses() throws Exception {
        Activity main = piano();
        Activity activity = open(main, main.findViewById(R.id.ll_sousuo)::performClick, SearchActivity.class);
        // Request count so far. The empty search below must not add to it, and the keyword search
        // must add exactly one.
        int sent = server.getRequestCount();
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_search)).setText("钢琴");
        activity.findViewById(R.id.btn_search).performClick();
        ViewGroup rows = rows(activity, R.id.rv_search);
        assertEquals(sent + 1, server.getRequestCount());
        // Two of the three canned names contain the keyword, so courses 11 and 13 remain, in
        // server order.
        assertEquals(2, rows.getChildCount());
        assertEquals("钢琴进阶", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("课程 13", shown(open(activity, rows.getChildAt(1).findViewById(R.id.ll_item)::performClick, PsVideoDetailsActivity2.class)));
    }

    @Test
    public void startActShowsResourceJson() throws Exception {
        Activity activity = piano();
        CourseFragment_03 fragment = (CourseFragment_03) activity.getFragmentManager().findFragmentById(R.id.container);
        // startAct is called on the fragment directly, and the JSON it receives must reach
        // ResourceDetailActivity unchanged.
        assertEquals("{\"id\":7}", shown(open(activity, () -> fragment.startAct("{\"id\":7}"), ResourceDetailActivity.class)));
    }

    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // Sends down, move and up events at x 100 over 100 ms, going from y=from to y=to. A drag
        // from 20 to 120 is a 100 px pull downward.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void pullToRefreshAndLoadMoreCloseTheirIndicators() throws Exception {
        Activity activity = start();
        ViewGroup layout = activity.findViewById(R.id.mRefreshLayout);
        drag(layout, 20, 120);
        // Child 0 of the refresh layout is expected to be its header: visible while pulling, and
        // gone after 500 ms of main-looper time.
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
        // Scrolls the list to its end so the upward drag asks for more. Child 2 is then expected
        // to be gone right after the drag.
        activity.findViewById(R.id.mRecyclerView_right).scrollTo(0, 10000);
        drag(layout, 120, 20);
        assertEquals(View.GONE, layout.getChildAt(2).getVisibility());
    }

    @Test
    public void serverErrorEndsRefreshAndLeavesListsEmpty() throws Exception {
        code = 500;
        // With no permits, every reply is held until the release below, so the refresh header is
        // already showing when the 500 comes back.
        answers.drainPermits();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pass 0 checks the PS list; pass 1 switches to the piano list first.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                activity.findViewById(R.id.btn_piano).performClick();
                shadowOf(getMainLooper()).idle();
            }
            ViewGroup layout = activity.findViewById(R.id.mRefreshLayout);
            drag(layout, 20, 120);
            // Lets one held reply through.
            answers.release();
            assertTrue(waitFor(() -> layout.getChildAt(0).getVisibility() == View.GONE));
            // A 500 is not successful, so no rows are added.
            assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.mRecyclerView_right)).getChildAt(0)).getChildCount());
        }
    }
}
