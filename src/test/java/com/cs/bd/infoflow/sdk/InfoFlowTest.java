/*
 * Robolectric tests that drive the info-flow SDK end to end. setUp resets the SDK's singletons by
 * reflection and starts a local content server, and most tests then open the main screen through
 * the SDK before inspecting pages, list adapters, recorded statistics uploads, the database or the
 * bring-enter dialog. The pull-to-refresh tests instead inflate a bare page layout and drive
 * NestedRecyclerLayout with synthetic touches and nested pre-scrolls. Loading finishes off the
 * main thread, so waitFor polls a condition while advancing the main looper. Some tests stop and
 * restart the server to force a failed load.
 */
package com.cs.bd.infoflow.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.InfoflowConfig;
import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowMainActivity;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowPageView;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowViewPager;
import com.cs.bd.infoflow.sdk.core.activity.video.InfoFlowVideoActivity;
import com.cs.bd.infoflow.sdk.core.ad.AdRegistry;
import com.cs.bd.infoflow.sdk.core.helper.BackActivityCallback;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;
import com.cs.bd.infoflow.sdk.core.helper.bring.BringEnterCounter;
import com.cs.bd.infoflow.sdk.core.storage.BaseDatabase;
import com.cs.bd.infoflow.sdk.core.storage.InfoflowDatabase;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.InfoFooterStrategy;
import com.cs.bd.infoflow.sdk.core.widget.nest.NestedRecyclerView;
import com.cs.bd.infoflow.sdk.core.widget.refresh.NestedRecyclerLayout;
import com.cs.bd.infoflow.sdk.core.widget.refresh.RefreshCallback;
import com.cs.statistic.StatisticsManager;

import infoflow.server.InfoFlowContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowTest {
    private Application app;
    private InfoFlowSdk sdk;

    /**
     * Nulls the static instance field of every singleton listed, so each test starts with a fresh
     * SDK, config, counter, database and ad registry instead of the state an earlier test left
     * behind.
     */
    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{InfoFlowSdk.class, ConfigHelper.class, BringEnterCounter.class,
                InfoflowDatabase.class, AdRegistry.class}) {
            // getDeclaredField throws NoSuchFieldException for a class without a field named
            // instance, which fails every test in setUp.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Created only after the reset, so this SDK is a new one bound to the test application.
        sdk = InfoFlowSdk.getInstance(app);
        // Started before every test; a test that needs failed loads stops it itself, and tearDown
        // stops it again.
        InfoFlowContentServer.start();
    }

    @After
    public void tearDown() {
        InfoFlowContentServer.stop();
    }

    /**
     * Checks the condition before each round, then sleeps 20 ms of real time so worker threads can
     * progress and advances the main looper by 100 ms so posted and delayed UI work runs. Under
     * Robolectric uptimeMillis follows the clock that idleFor advances, so the 10 000 ms deadline
     * is reached after about 100 rounds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Configures the SDK, checks that it reports itself available and asks it to open the flow
     * from a plain host activity. Robolectric only records started activities, so the main
     * activity is built by hand from the intent the host was asked to start. Each call builds a
     * new host and a new main activity.
     */
    private Activity openMain() {
        sdk.setup(new InfoflowConfig.Builder().setCid("1").setChannel(200).setStatisticsProductId(105).build());
        assertTrue(sdk.isAvailable());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.openInfoFlow(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // visible() attaches the window, so pages lay out and the list gets child views to
        // inspect.
        return Robolectric.buildActivity(InfoFlowMainActivity.class, intent).setup().visible().get();
    }

    /**
     * Takes the pager's child at the given index, so this relies on children being in page order;
     * it returns null when the pager has fewer children than that.
     */
    private static InfoFlowPageView page(Activity main, int position) {
        InfoFlowViewPager pager = main.findViewById(R.id.cl_infoflow_view_pager);
        return (InfoFlowPageView) pager.getChildAt(position);
    }

    /**
     * Each upload is one pipe-separated string, which the tests compare whole.
     */
    private static List<String> uploads() {
        return StatisticsManager.getInstance(null).getUploads();
    }

    @Test
    public void openShowsOnePagePerShownCategoryFirstFilledWithVideoCards() throws Exception {
        Activity main = openMain();
        InfoFlowViewPager pager = main.findViewById(R.id.cl_infoflow_view_pager);
        // Four pages, one for each shown category.
        assertEquals(4, pager.getAdapterCount());
        InfoFlowPageView first = page(main, 0);
        // Only the first page loads at open; once its adapter holds 3 items, the first list row
        // carries the expected title.
        waitFor(() -> first.getAdapter().getItemCount() == 3);
        RecyclerView list = first.findViewById(R.id.recyclerView_infoFlow);
        assertTrue(list.getChildCount() > 0);
        assertEquals("Top picks of the day", ((TextView) list.getChildAt(0).findViewById(R.id.tv_info_item_title)).getText());
        // The second page has not been selected, so it has loaded nothing yet.
        assertEquals(0, page(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void switchingPagesLoadsTheSelectedCategoryAndRecordsTabShow() throws Exception {
        Activity main = openMain();
        InfoFlowViewPager pager = main.findViewById(R.id.cl_infoflow_view_pager);
        // HORO has no page view, so it is not among the four shown categories.
        assertNull(pager.getPageView(InfoCategory.HORO));
        pager.setCurrentItem(InfoCategory.LIFESTYLE);
        // One second of looper time lets the page change settle; the pager then reports position
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, pager.getCurrentItem());
        InfoFlowPageView lifestyle = pager.getPageView(InfoCategory.LIFESTYLE);
        assertEquals(InfoCategory.LIFESTYLE, lifestyle.getInfoPage());
        // Selecting the page triggers its load, which fills it with 3 items like the first page.
        waitFor(() -> lifestyle.getAdapter().getItemCount() == 3);
        assertTrue(uploads().contains("103|105|105||tab_show||4||"));
    }

    /**
     * Simulates one drag: a touch down at y 300, a nested pre-scroll of dy that moves the layout's
     * offset, and a touch up at 300 - dy. A negative dy pulls down for refresh and a positive one
     * pushes up for load more; for example, dy -60 lifts the finger at y 360.
     */
    private static void pull(NestedRecyclerLayout layout, int dy) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.onNestedPreScroll(layout.getRecyclerView(), 0, dy, new int[2]);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
    }

    @Test
    public void pullDownRefreshesPullUpAppendsAndFailedLoadRetries() throws Exception {
        // With the server down the first load fails and the page shows its retry button.
        InfoFlowContentServer.stop();
        Activity main = openMain();
        InfoFlowPageView first = page(main, 0);
        waitFor(() -> first.findViewById(R.id.cl_infoflow_err_retry_btn) != null);
        InfoFlowContentServer.start();
        first.findViewById(R.id.cl_infoflow_err_retry_btn).performClick();
        waitFor(() -> first.getAdapter().getItemCount() == 3);
        // After a successful retry the error view, and with it the retry button, is gone.
        assertNull(first.findViewById(R.id.cl_infoflow_err_retry_btn));

        NestedRecyclerLayout layout = first.findViewById(R.id.cl_infoflow_nested_layout);
        Object before = first.getAdapter().getItem(0);
        // A 30 px pull is too short to refresh, so after two seconds the first item is still the
        // same object.
        pull(layout, -30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, first.getAdapter().getItem(0));
        // A 500 px pull refreshes: the first item becomes a different object while the count stays
        // at 3, so a refresh replaces the list rather than adding to it.
        pull(layout, -500);
        waitFor(() -> first.getAdapter().getItem(0) != before);
        assertEquals(3, first.getAdapter().getItemCount());

        // Lets the refresh settle before the list is scrolled to its end and pushed up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout.getRecyclerView().scrollBy(0, 10000);
        pull(layout, 500);
        // Load more appends: 3 items become 6, and the last one, at index 5, is the footer marker.
        waitFor(() -> first.getAdapter().getItemCount() == 6);
        assertEquals(InfoFooterStrategy.FOOTER, first.getAdapter().getItem(5));
    }

    /**
     * Inflates a page layout on its own, without InfoFlowPageView, and records each refresh or
     * load-more callback in calls so tests can check exactly which ones fired and in what order.
     */
    private NestedRecyclerLayout refreshLayout(final List<String> calls) {
        View page = LayoutInflater.from(app).inflate(R.layout.cl_infoflow_layout_page, null);
        NestedRecyclerLayout layout = page.findViewById(R.id.cl_infoflow_nested_layout);
        layout.setRefreshCallback(new RefreshCallback() {
            @Override
            public void onRefresh(int from) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(int from) {
                calls.add("load");
            }
        });
        // In a window, so posted delayed work runs.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(page);
        // Zero seconds runs only the work already due, such as the layout pass after
        // setContentView.
        idle(0);
        return layout;
    }

    /**
     * Measures the view at exactly 480 x 800 and places it at the given left offset; a nonzero
     * offset checks that children are placed relative to the view itself rather than to its
     * parent.
     */
    private static void layOut(View view, int left) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(left, 0, left + 480, 800);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void listFillsItsPullLayoutPlacedAwayFromTheParentsLeftEdge() {
        NestedRecyclerLayout layout = refreshLayout(new ArrayList<>());
        layOut(layout, 20);
        // With left 20 the list still spans the full 480 px, both in the pull layout and in
        // NestedRecyclerView.
        assertEquals(480, layout.getRecyclerView().getWidth());
        NestedRecyclerView nested = new NestedRecyclerView(app);
        layOut(nested, 20);
        assertEquals(480, nested.getRecyclerView().getWidth());
    }

    @Test
    public void touchAndDragDuringARefreshKeepsItOpenWithoutRefreshingAgain() {
        List<String> calls = new ArrayList<>();
        NestedRecyclerLayout layout = refreshLayout(calls);
        pull(layout, -60);
        idle(1);
        pull(layout, 10);
        idle(1);
        assertEquals(List.of("refresh"), calls);
    }

    @Test
    public void settleCancelledByANewerSettleFiresNoCallback() {
        List<String> calls = new ArrayList<>();
        NestedRecyclerLayout layout = refreshLayout(calls);
        pull(layout, -60);
        layout.settleToIdle();
        idle(1);
        assertEquals(List.of(), calls);
    }

    @Test
    public void pageSettlesDelayedResetDoesNotEndALaterRefresh() {
        List<String> calls = new ArrayList<>();
        NestedRecyclerLayout layout = refreshLayout(calls);
        layout.setPageSettleListener((page, settled) -> { });
        pull(layout, -60);
        idle(1);
        layout.settleToIdleAfter(1);
        idle(1);
        layout.settleTo(NestedRecyclerLayout.ScrollState.DRAG_REFRESHING, false);
        idle(2);
        pull(layout, 10);
        idle(1);
        assertEquals(List.of("refresh", "refresh"), calls);
    }

    @Test
    public void videoCardShowsItsFieldsLikesAndOpensTheVideoScreen() throws Exception {
        Activity main = openMain();
        InfoFlowPageView first = page(main, 0);
        waitFor(() -> first.getAdapter().getItemCount() == 3);
        View card = ((RecyclerView) first.findViewById(R.id.recyclerView_infoFlow)).getChildAt(1);
        assertEquals("Street magic in the park", text(card, R.id.tv_info_item_title));
        assertEquals("Daily Clips", text(card, R.id.tv_info_item_source));
        assertEquals("15", text(card, R.id.tv_info_item_like_count));
        assertEquals("1:14", text(card, R.id.tv_info_item_duration));
        ImageView image = card.findViewById(R.id.iv_info_item_img);
        // The image loads in the background, so the test waits until a bitmap drawable is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        card.findViewById(R.id.tb_info_item_like).performClick();
        card.findViewById(R.id.tb_info_item_like).performClick();
        // Two clicks on like leave the count at 16 rather than back at 15, and only one like
        // upload is recorded, so the second click neither undoes the like nor records it again.
        assertEquals("16", text(card, R.id.tv_info_item_like_count));
        assertEquals(1, Collections.frequency(uploads(), "103|105|105||like||||"));

        card.performClick();
        assertTrue(uploads().contains("103|105|105||item_click||1||0"));
        // The card opens the video screen for a result, and the video activity built from that
        // intent shows the same title and source.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity video = Robolectric.buildActivity(InfoFlowVideoActivity.class, intent).setup().get();
        assertEquals("Street magic in the park", text(video.getWindow().getDecorView(), R.id.tv_info_item_title));
        assertEquals("Daily Clips", text(video.getWindow().getDecorView(), R.id.tv_info_item_source));
    }

    /**
     * Throws if the id is missing or its view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void requestAllCacheFillsCachesButSkipsARecentFailure() throws Exception {
        assertFalse(InfoCategory.hasAnyCache(app));
        InfoFlowContentServer.stop();
        InfoCategory.FUNNY.getLoader().requestCache(app, 0, null);
        waitFor(() -> InfoCategory.FUNNY.getLoader().getLastFailTime(app) > 0);
        InfoFlowContentServer.start();
        InfoCategory.requestAllCache(app);
        waitFor(() -> InfoCategory.HORO.getLoader().hasCache(app));
        for (InfoCategory category : InfoCategory.values()) {
            assertEquals(category != InfoCategory.FUNNY, category.getLoader().hasCache(app));
        }
        assertTrue(InfoCategory.hasAnyCache(app));
    }

    private List<String> tables() {
        // Opens the database file directly; flags 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("infoflow_sdk.db").getPath(), null, 0);
        List<String> names = new ArrayList<>();
        // In LIKE, each underscore matches any single character, so '%_v_' picks names ending in
        // "_v" plus one character, such as action_properties_v1, sorted by name.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%_v_' ORDER BY name", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        db.close();
        return names;
    }

    @Test
    public void databaseCreatesV1TablesAndUpgradesToV2() {
        // An anonymous BaseDatabase with only the V1 upgrade builds the file at version 1.
        // InfoflowDatabase.getInstance then opens the same file and adds the v2 tables, leaving
        // the v1 tables in place.
        new BaseDatabase(app, "infoflow_sdk.db",
                Collections.singletonList(InfoflowDatabase.UpgradeV1.class)) {
        };
        assertEquals(List.of("action_properties_v1", "watch_properties_v1"), tables());
        InfoflowDatabase.getInstance(app);
        assertEquals(List.of("action_properties_v1", "action_properties_v2",
                "watch_properties_v1", "watch_properties_v2"), tables());
    }

    @Test
    public void bringEnterDialogShowsWhenAllowedClosesAndEnters() throws Exception {
        sdk.setBringEnterEnable(true);
        sdk.setBackActivityCallback(new BackActivityCallback() {
            @Override
            public String getBackActivity(Activity activity) {
                return "com.fennedex.challenge.plus.GameActivity";
            }
        });
        openMain();
        // The material arrives in the background, so the dialog can only be expected from the next
        // open.
        waitFor(() -> ConfigHelper.getInstance(app).getBringMaterial() != null);
        openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(uploads().contains("103|105|105||bring_show||banner||0"));
        dialog.findViewById(R.id.cl_infoflow_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, BringEnterCounter.getInstance(app).getCloseCount());

        openMain();
        // The latest dialog is still the closed one, so this open showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // A last show time of 0 puts the previous show far in the past; a close count of 2 is what
        // the next show is expected to reset to 0.
        BringEnterCounter.getInstance(app).setLastShowTime(0);
        BringEnterCounter.getInstance(app).setCloseCount(2);
        Activity main = openMain();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, BringEnterCounter.getInstance(app).getCloseCount());
        dialog.findViewById(R.id.cl_infoflow_banner).performClick();
        assertEquals("com.fennedex.challenge.plus.GameActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(uploads().contains("103|105|105||bring_click||banner||0"));
    }
}
