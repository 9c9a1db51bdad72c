/*
 * Robolectric tests for MainActivity's week view: a seven-page pager of days, the line chart, the
 * week sums, the sliding month menu, editing and deleting rows, and the toolbar menu. start seeds
 * four records through RecordDao and only then builds the activity, so the first load sees them.
 * Each record gets a fresh id from the ids counter and a later time, and shownList finds the list
 * of the page the pager shows. Several tests reuse the same seeded numbers, so changing start
 * changes the expected sums.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import me.lanrolor.finaly.db.DatabaseHelper;
import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.widget.MyProgressBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Dates are fixed once per class from the clock, so pages and sums follow the day the tests
     * run.
     */
    static final String TODAY = DateUtils.getCurrentDate();
    // another day of this week, and a day of last week
    static final String OTHER = TODAY.equals(DateUtils.getWeekStart()) ? DateUtils.addDays(TODAY, 1) : DateUtils.getWeekStart();
    /**
     * The day before this week's start, which belongs to the previous week.
     */
    static final String LAST_WEEK = DateUtils.addDays(DateUtils.getWeekStart(), -1);
    int ids;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * The id takes the old counter and the time the new one, e.g. the first save gets id t0 and
     * time 11:00:00, the second t1 and 12:00:00.
     */
    Record save(String date, int classes, String fee) {
        Record r = new Record(0, fee);
        r.setId("t" + ids++);
        r.setClasses(classes);
        r.setDate(date);
        r.setTime("1" + ids + ":00:00");
        r.setComment("c");
        new RecordDao(MyApplication.getInstance()).save(r);
        return r;
    }

    void start() throws InterruptedException {
        while (MyApplication.getInstance().getIconMap() == null) Thread.sleep(10); // InitThread
        // Today: an expense of 12.5 and an income of 100 (classes 1); elsewhere only expenses.
        save(TODAY, -1, "12.5");
        save(TODAY, 1, "100");
        save(OTHER, -1, "30");
        save(LAST_WEEK, -1, "7");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the page the pager shows. */
    ListView shownList() {
        // Takes the first fragment that is both visible to the user and has a view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null) return (ListView) f.getView().findViewById(R.id.day_list);
        throw new AssertionError("no page shown");
    }

    @Test
    public void weekShowsPagesChartAndSums() throws Exception {
        start();
        // Day-of-week minus one gives today's pager index, with index 0 being the week start.
        int today = DateUtils.getDayOfWeek(new java.util.Date()) - 1;
        assertEquals(7, activity.contentViewPager.getAdapter().getCount());
        assertEquals(DateUtils.getWeekStart(), activity.dateList.get(0));
        assertEquals(DateUtils.getWeekEnd(), activity.dateList.get(6));
        assertEquals(today, activity.contentViewPager.getCurrentItem());
        assertEquals(TODAY, text(R.id.date_tv));
        assertEquals(2, shownList().getAdapter().getCount());
        // Today's 12.5 expense is stored as 12, and the 100 income is left out.
        assertEquals(12, activity.dailyExpenses.get(today));
        assertEquals(30, activity.dailyExpenses.get(activity.dateList.indexOf(OTHER)));
        // Week expense is 12.5 + 30; the last-week 7 is outside this week.
        assertEquals("42.5", text(R.id.weekzhichu));
        assertEquals("100.0", text(R.id.weekshouru));
        // Today's income minus today's expense: 100 - 12.5.
        assertEquals("87.5", text(R.id.cost_tv));
        // 42.5 of 2000 / 4
        assertEquals(8, ((MyProgressBar) activity.findViewById(R.id.my_progress_bar)).getProgress());
    }

    @Test
    public void weekButtonsAndChartTapMoveThePages() throws Exception {
        start();
        // A record one week ahead, for the next-week page to find.
        save(DateUtils.addDays(TODAY, 7), -1, "5");
        // The next-week button shifts the date, the week start and the sums by seven days.
        activity.findViewById(R.id.nextWeek).performClick();
        idle();
        assertEquals(DateUtils.addDays(TODAY, 7), text(R.id.date_tv));
        assertEquals(DateUtils.addDays(DateUtils.getWeekStart(), 7), activity.dateList.get(0));
        assertEquals("5.0", text(R.id.weekzhichu));
        assertEquals(1, shownList().getAdapter().getCount());
        // Two steps back from next week land on last week, whose only record is the 7.
        activity.findViewById(R.id.previousWeek).performClick();
        activity.findViewById(R.id.previousWeek).performClick();
        idle();
        assertEquals(DateUtils.addDays(TODAY, -7), text(R.id.date_tv));
        assertEquals("7.0", text(R.id.weekzhichu));

        // Two and a half column widths puts the tap in the middle of the third day, index 2.
        float x = activity.lineView.getWidth() / 7f * 2.5f;
        long t = SystemClock.uptimeMillis();
        activity.lineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        activity.lineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 20, 0));
        idle();
        assertEquals(2, activity.contentViewPager.getCurrentItem());
        assertEquals(activity.dateList.get(2), text(R.id.date_tv));
    }

    @Test
    public void slidingMenuShowsTheMonth() throws Exception {
        start();
        int expenses = 1;
        float expend = 12.5f;
        // Month totals drop OTHER or LAST_WEEK when it falls in another month, compared on the
        // year-month prefix.
        if (OTHER.startsWith(TODAY.substring(0, 7))) { expenses++; expend += 30; }
        if (LAST_WEEK.startsWith(TODAY.substring(0, 7))) { expenses++; expend += 7; }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child; clicking it opens the sliding
        // menu.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        idle();
        assertTrue(activity.slidingMenu.isMenuShowing());
        assertEquals(Integer.parseInt(TODAY.substring(5, 7)) + "月概况", text(R.id.month_date_tv));
        // The default budget of 2000 also sets the scale below: expend / 20 is the percent, e.g.
        // 42.5 gives 2.
        assertEquals("2000.0", text(R.id.month_budget));
        assertEquals("-" + expend, text(R.id.month_expend));
        assertEquals("+100.0", text(R.id.month_save));
        assertEquals("结余:" + (100 - expend), text(R.id.month_balance));
        assertEquals((int) (expend / 20), ((MyProgressBar) activity.findViewById(R.id.month_progress_bar)).getProgress());

        activity.findViewById(R.id.month_expend_relative).performClick();
        // The expense dialog lists one row per month expense; the income dialog lists the single
        // 100.
        assertEquals(expenses, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        activity.findViewById(R.id.month_save_relative).performClick();
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        activity.findViewById(R.id.setting_layout).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back first closes the open menu rather than leaving the screen.
        activity.onBackPressed();
        idle();
        assertFalse(activity.slidingMenu.isMenuShowing());
    }

    @Test
    public void savedRecordUpdatesPageChartAndSums() throws Exception {
        start();
        // The page shown at start is today's.
        int today = activity.contentViewPager.getCurrentItem();
        // twice, with the pause and resume around the add screen between
        for (int i = 1; i <= 2; i++) {
            activity.findViewById(R.id.fab).performClick();
            Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(TODAY, add.getStringExtra("date"));
            // Pauses around the add screen and saves the record as that screen would, then returns
            // its result.
            controller.pause();
            save(TODAY, -1, "20");
            Intent data = new Intent().putExtra("date", TODAY).putExtra("classes", -1).putExtra("fee", 20f);
            shadowOf(activity).receiveResult(add, Activity.RESULT_OK, data);
            controller.resume();
            idle();
            // Each round adds a row and 20 of expense: 32 then 52 for the day, 62.5 then 82.5 for
            // the week.
            assertEquals(2 + i, shownList().getAdapter().getCount());
            assertEquals(12 + 20 * i, activity.dailyExpenses.get(today));
            assertEquals(String.valueOf(42.5f + 20 * i), text(R.id.weekzhichu));
        }
        // 82.5 of the 500 weekly budget is 16.5 percent, shown as 16.
        assertEquals(16, ((MyProgressBar) activity.findViewById(R.id.my_progress_bar)).getProgress());
        // a record saved elsewhere shows once the screen is back, on the week's first page too
        activity.contentViewPager.setCurrentItem(0);
        idle();
        // Saved with no result delivered; only the pause and resume reload the page.
        save(DateUtils.getWeekStart(), 1, "5");
        controller.pause().resume();
        idle();
        // Compared against the database because the week start may also be today.
        assertEquals(new RecordDao(activity).queryByDate(DateUtils.getWeekStart()).size(), shownList().getAdapter().getCount());
    }

    @Test
    public void recordOpensForEditingAndDeletes() throws Exception {
        start();
        ListView list = shownList();
        Record first = (Record) list.getAdapter().getItem(0);
        // Clicking a row opens AddActivity with the record in the recordEntity extra.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getId(), ((Record) edit.getSerializableExtra("recordEntity")).getId());

        // A long press asks for confirmation; the positive button deletes the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shownList().getAdapter().getCount());
        assertEquals(1, new RecordDao(activity).queryByDate(TODAY).size());
        // the first row is the later one: the income of 100
        assertEquals("-12.5", text(R.id.cost_tv));
        assertEquals("0.0", text(R.id.weekshouru));
        // The deleted id is kept in the _delrecord table so a later sync can remove it from the
        // cloud.
        Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery("select delrecordid from _delrecord", null);
        assertTrue(c.moveToFirst());
        assertEquals(first.getId(), c.getString(0));
    }

    @Test
    public void toolbarMenuOpensScreensAndShares() throws Exception {
        start();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Menu ids and the screens they open are parallel arrays, in the same order.
        int[] ids = {R.id.action_day_books, R.id.action_data_graph, R.id.action_backup, R.id.action_category_edit};
        Class[] screens = {DayBooksActivity.class, DataGraphActivity.class, BackupActivity.class, CategoryEditActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(ids[i], 0));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Sharing starts a chooser whose inner intent streams a screenshot file under external
        // storage.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File png = new File(Environment.getExternalStorageDirectory(), "WeeklyCost/ScreenShot/share.png");
        assertEquals(Uri.fromFile(png), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Waits up to 200 rounds of 20 ms for the loading dialog to close, idling so posted work
        // can finish.
        for (int i = 0; i < 200 && activity.loadingDialog.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(png.length() > 0);
    }
}
