/*
 * Robolectric tests for two period screens that share a custom date range picked from the title
 * spinner. One is DayBooksActivity, with its record list, totals and CSV export. The other is
 * DataGraphActivity, with its expense pie and income bars. setUp waits for the application's
 * start-up thread and computes this week's Monday and Sunday, plus two days two months back. Each
 * test seeds records with save and opens a screen through start, which waits for the loading bar
 * to hide. It then reads views, dialogs and started intents. pickRange drives the range dialog,
 * and detailRecords reads the list dialog that a chart tap opens.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lib.holographlibrary.BarGraph;
import me.lanrolor.finaly.lib.holographlibrary.PieGraph;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class DayBooksAndChartsTest {
    private RecordDao dao;
    private String monday, sunday, old, older;

    @Before
    public void setUp() throws InterruptedException {
        // MyApplication's InitThread fills the icon map the rows read, then creates the folders.
        File exportDir = new File(Environment.getExternalStorageDirectory(), "WeeklyCost/exportData");
        // Up to 250 polls of 20 ms, about 5 seconds, with no failure if the folder never appears.
        for (int i = 0; i < 250 && !exportDir.isDirectory(); i++) {
            Thread.sleep(20);
        }
        dao = new RecordDao(RuntimeEnvironment.getApplication());
        monday = DateUtils.getWeekStart();
        sunday = DateUtils.getWeekEnd();
        // Two days well outside this week, in a month where each day exists.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        // %<tm reuses the same Calendar for the two-digit month, so old and older share year and
        // month and differ only by day.
        old = String.format(Locale.US, "%tY-%<tm-15", c);
        older = String.format(Locale.US, "%tY-%<tm-14", c);
    }

    private void save(String id, int classes, int type, String fee, String date) {
        // Every seeded record gets the time 09:00:00, so the ordering checks below depend on date
        // alone.
        Record r = new Record(type, fee);
        r.setId(id);
        r.setClasses(classes);
        r.setComment("c" + id);
        r.setDate(date);
        r.setTime("09:00:00");
        dao.save(r);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> cls) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        View bar = activity.findViewById(R.id.google_now);
        // Sleeps and idles the main looper, up to about 5 seconds, until the google_now view stops
        // being visible. The assertion then requires GONE rather than INVISIBLE.
        for (int i = 0; i < 250 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        return activity;
    }

    /** Title spinner -> 自定义 -> both pickers -> 确定. */
    private static void pickRange(Activity activity, String from, String to) {
        activity.findViewById(R.id.bar_spinner).performClick();
        // Menu item id 1 is the custom-range entry.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        setPicker(dialog.findViewById(R.id.from_date_picker), from);
        setPicker(dialog.findViewById(R.id.to_date_picker), to);
        dialog.findViewById(R.id.btn_yes).performClick();
        idle();
    }

    private static void setPicker(View picker, String date) {
        // Splits a yyyy-MM-dd string; parseInt drops leading zeros, so 03 sets the month picker to
        // 3.
        String[] p = date.split("-");
        ((NumberPicker) picker.findViewById(R.id.year_picker)).setValue(Integer.parseInt(p[0]));
        ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(Integer.parseInt(p[1]));
        ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(Integer.parseInt(p[2]));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void seedBooks() {
        // Records 1 and 2 fall on this week's Monday and Sunday. Record 3 lies outside the week
        // and only appears through a picked range.
        save("1", -1, 2, "30.456", monday);
        save("2", 1, 10, "100", sunday);
        save("3", -1, 0, "12", old);
    }

    @Test
    public void dayBooksListWeekNewestFirstWithTotals() throws Exception {
        seedBooks();
        DayBooksActivity a = start(DayBooksActivity.class);
        ListAdapter list = ((ListView) a.findViewById(R.id.item_listview)).getAdapter();
        assertEquals(2, list.getCount());
        // Newest first: the Sunday income comes before the Monday expense.
        assertEquals("2", ((Record) list.getItem(0)).getId());
        assertEquals("1", ((Record) list.getItem(1)).getId());
        assertEquals("收入:100.0", text(a, R.id.save_fee));
        // Totals are rounded to two decimals: 30.456 shows as -30.46, and the balance 100 - 30.456
        // = 69.544 shows as 69.54.
        assertEquals("支出:-30.46", text(a, R.id.out_fee));
        assertEquals("结余:69.54", text(a, R.id.jieyu));
        assertEquals("本周", text(a, R.id.title_time));
        assertEquals(View.GONE, a.findViewById(R.id.without_data_list).getVisibility());
    }

    @Test
    public void dayBooksPickedRangeAndEmptyRange() throws Exception {
        seedBooks();
        DayBooksActivity a = start(DayBooksActivity.class);
        ListView listView = (ListView) a.findViewById(R.id.item_listview);
        pickRange(a, old, old);
        // Only record 3 is dated on old.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("3", ((Record) listView.getAdapter().getItem(0)).getId());
        assertEquals("支出:-12.0", text(a, R.id.out_fee));
        // There is no income in the range, so the balance equals the expense, -12.0.
        assertEquals("结余:-12.0", text(a, R.id.jieyu));
        assertEquals(old + "至" + old, text(a, R.id.title_time));
        assertEquals(View.GONE, a.findViewById(R.id.without_data_list).getVisibility());

        pickRange(a, older, older);
        // older has no records, so the list is empty, the no-data view shows and the totals read
        // 0.0.
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.without_data_list).getVisibility());
        assertEquals("收入:0.0", text(a, R.id.save_fee));
    }

    @Test
    public void dayBooksExportWritesCsvAndShares() throws Exception {
        seedBooks();
        DayBooksActivity a = start(DayBooksActivity.class);
        // Deleting the empty export folder makes the export create it again.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WeeklyCost/exportData").delete());
        shadowOf(a).clickMenuItem(R.id.export_data);
        File csv = new File(Environment.getExternalStorageDirectory(),
                "WeeklyCost/exportData/" + monday + "至" + sunday + ".csv");
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // Rows are newest first, like the list. Fees are written as stored (30.456, 100), not
        // rounded, and category names come from string resources.
        assertEquals(Arrays.asList("收支,类别,金额,备注,日期,时间",
                "收入," + a.getString(R.string.banknote) + ",100,c2," + sunday + ",09:00:00",
                "支出," + a.getString(R.string.food) + ",30.456,c1," + monday + ",09:00:00"), lines);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void seedCharts() {
        // This week holds expenses of 30 and 40 of type 2 and 50 of type 0, and incomes of 100 of
        // type 10 and 20 of type 19. Record 6 is an income outside the week.
        save("1", -1, 2, "30", monday);
        save("2", -1, 0, "50", monday);
        save("3", -1, 2, "40", sunday);
        save("4", 1, 10, "100", sunday);
        save("5", 1, 19, "20", monday);
        save("6", 1, 11, "8", old);
    }

    @Test
    public void chartsSliceAndBarPerCategoryAndOtherRange() throws Exception {
        seedCharts();
        DataGraphActivity a = start(DataGraphActivity.class);
        PieGraph pie = (PieGraph) a.findViewById(R.id.pie_graph);
        BarGraph bars = (BarGraph) a.findViewById(R.id.bar_graph);
        TypeDao types = new TypeDao(a);
        int[] expectTypes = {2, 0};
        // One slice per expense type: 30 + 40 = 70 for type 2, then 50 for type 0.
        float[] expectValues = {70f, 50f};
        assertEquals(2, pie.getSlices().size());
        for (int i = 0; i < 2; i++) {
            Category cat = types.getByType(expectTypes[i]);
            assertEquals(cat.getDescribe(), pie.getSlices().get(i).getTitle());
            // A slice's color is its category's stored hex color parsed with a leading #.
            assertEquals(Color.parseColor("#" + cat.getColor()), pie.getSlices().get(i).getColor());
            assertEquals(expectValues[i], pie.getSlices().get(i).getValue(), 0.001);
        }
        // Both totals are 120: expenses 70 + 50 in the pie, and incomes 100 + 20 across two bars.
        assertEquals("支出情况: -120.0", text(a, R.id.expend_tv));
        assertEquals(2, bars.getBars().size());
        assertEquals("收入情况: +120.0", text(a, R.id.save_tv));
        assertEquals(View.GONE, a.findViewById(R.id.without_data_expend).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.without_data_save).getVisibility());

        pickRange(a, old, old);
        // Only record 6, an income of 8 with type 11, is in the old range. So the pie is empty,
        // its no-data view shows and a single bar remains.
        assertEquals(0, pie.getSlices().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.without_data_expend).getVisibility());
        assertEquals(1, bars.getBars().size());
        assertEquals(types.getByType(11).getDescribe(), bars.getBars().get(0).getName());
        assertEquals("收入情况: +8.0", text(a, R.id.save_tv));
        assertEquals(old + "至" + old, text(a, R.id.title_time));

        shadowOf(a).clickMenuItem(R.id.menu_item_share);
        File png = new File(Environment.getExternalStorageDirectory(), "WeeklyCost/ScreenShot/share.png");
        // The share menu must send the screenshot file at this fixed path.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // With an image path that does not exist, share falls back to a plain-text send.
        DataGraphActivity.share(a, "", "", "", new File(png.getParent(), "gone.png").getPath());
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
    }

    private static List<Record> detailRecords() {
        // Reads the records behind the list of the latest MaterialDialog, the one a chart tap
        // opens.
        ListAdapter adapter = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        Record[] records = new Record[adapter.getCount()];
        for (int i = 0; i < records.length; i++) {
            records[i] = (Record) adapter.getItem(i);
        }
        return Arrays.asList(records);
    }

    @Test
    public void chartsTapShowsThatCategorysRecords() throws Exception {
        seedCharts();
        DataGraphActivity a = start(DataGraphActivity.class);
        // Row 0 of the expense list is type 2, the larger slice, whose two records are 1 and 3.
        shadowOf((ListView) a.findViewById(R.id.expend_listview)).performItemClick(0);
        idle();
        List<Record> expenses = detailRecords();
        assertEquals(2, expenses.size());
        for (Record r : expenses) {
            assertEquals(2, r.getTypeId());
            assertEquals(-1, r.getClasses());
        }

        BarGraph bars = (BarGraph) a.findViewById(R.id.bar_graph);
        TypeDao types = new TypeDao(a);
        for (int i = 0; i < 2; i++) {
            // The padded width is split into two equal columns, and x is the centre of column i.
            // With a content width of 400 and no padding, the taps land at 100 and 300.
            float column = (bars.getWidth() - bars.getPaddingLeft() - bars.getPaddingRight()) / 2f;
            float x = bars.getPaddingLeft() + column * (i + 0.5f);
            // A down and an up at the same point form a tap on that bar.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                bars.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bars.getHeight() / 2f, 0));
            }
            idle();
            List<Record> income = detailRecords();
            assertEquals(1, income.size());
            // Each bar's tap must show the one income record of that bar's category.
            assertEquals(bars.getBars().get(i).getName(), types.getByType(income.get(0).getTypeId()).getDescribe());
            assertEquals(1, income.get(0).getClasses());
        }
    }
}
