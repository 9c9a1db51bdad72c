/*
 * Robolectric tests of both home-screen widget providers and their list services. The first test
 * saves records through RecordDao and then checks each widget's date, day total and click targets.
 * It also checks that each list factory shows only today's records. The second test saves a record
 * through AddActivity and checks that a widget update broadcast follows and changes the shown
 * total.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets for a provider class and gives back the views inflated for them,
     * which the tests then read and click.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Fixed when the test object is made, and used both for the saved records and as the expected
     * day.
     */
    private final String today = DateUtils.getCurrentDate();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class of the activity it started, taken from the
     * application's shadow.
     */
    private String opens(View view, int id) {
        view.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetsShowTodaysDateTotalAndRecords() throws Exception {
        BackupActivityTest.awaitInit();
        RecordDao records = new RecordDao(app);
        records.save(BackupActivityTest.record("id_1", -1, 2, "12.5", "午饭", today, "12:00:00"));
        records.save(BackupActivityTest.record("id_2", 1, 10, "100.0", "红包", today, "18:00:00"));
        // Dated yesterday, so it must appear neither in the total nor in the lists.
        records.save(BackupActivityTest.record("id_3", -1, 2, "99.0", "昨天", DateUtils.addDays(today, -1), "12:00:00"));

        int small = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        int large = widgets.createWidget(MyWidgetProvideFour.class, R.layout.widget_four_layout);
        for (int id : new int[] {small, large}) {
            View view = widgets.getViewFor(id);
            assertEquals(DateUtils.getDisplayDate(), text(view, R.id.date));
            // Worked total: income 100.0 minus expense 12.5 gives 87.5, and yesterday's 99.0 is
            // left out.
            assertEquals("87.5", text(view, R.id.all_fee));
            assertEquals(AddActivity.class.getName(), opens(view, R.id.widget_add_button));
            assertEquals(InitActivity.class.getName(), opens(view, R.id.date));
        }

        RemoteViewsFactory[] factories = {
                Robolectric.setupService(MyRemoteViewsService.class).onGetViewFactory(new Intent()),
                Robolectric.setupService(MyRemoteViewsFourService.class).onGetViewFactory(new Intent())};
        for (RemoteViewsFactory factory : factories) {
            factory.onCreate();
            // Two, because the list holds only today's records, not id_3.
            assertEquals(2, factory.getCount());
            // The 18:00 record is expected first and the 12:00 one second. apply inflates the
            // RemoteViews into real views so their text can be read.
            View income = factory.getViewAt(0).apply(app, null);
            // The type column shows the category name for type 10 rather than the record's
            // comment, and income fees carry a '+' sign.
            assertEquals("工资 +100.0", text(income, R.id.widget_item_type) + " " + text(income, R.id.widget_item_fee));
            View expense = factory.getViewAt(1).apply(app, null);
            assertEquals("-12.5 午饭", text(expense, R.id.widget_item_fee) + " " + text(expense, R.id.widget_item_comment));
        }
    }

    @Test
    public void savingARecordInAddActivityUpdatesTheWidgetTotal() throws Exception {
        BackupActivityTest.awaitInit();
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        // With no records saved, the total shows 0.0 rather than an empty string.
        assertEquals("0.0", text(widgets.getViewFor(id), R.id.all_fee));

        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        // Only the amount is filled in, so every other field keeps AddActivity's default, and the
        // resulting -25.0 shows that the default is an expense.
        add.moneyEdit.setText("25");
        add.saveRecord();
        // Runs the tasks queued on the main looper, so the broadcast and the widget refresh have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast sent after saving must be the widget update action.
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("-25.0", text(widgets.getViewFor(id), R.id.all_fee));
    }
}
