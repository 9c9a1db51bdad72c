/*
 * Robolectric tests for SettingActivity: the budget preference, the about summary and the daily
 * reminder switch with its alarm and notification. The click helper taps a preference's row in the
 * list, idling the main looper before and after so the list is built and click handlers have run.
 * Results are checked in the application's prefs, the "sharedInfo" shared preferences, the
 * shadowed AlarmManager and NotificationManager, and a MainActivity built afterwards.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** Taps a preference's row in the settings list, as a finger would. */
    static void click(PreferenceActivity activity, Preference preference) {
        // Idling first lets the preference list fill its adapter before the row is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the preference object; if none matches, the test
            // fails.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row for " + preference.getKey());
    }

    @Test
    public void budgetIsStoredShownAndUsedByMainAndAboutShowsTheVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditTextPreference budget = (EditTextPreference) settings.findPreference("budget");
        click(settings, budget);
        // Setting the text then pressing the positive button stands in for typing and confirming.
        budget.getEditText().setText("3000");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The budget is stored as a float, and the summary shows it as 3000.0.
        assertEquals(3000f, app.getPrefs().getBudget(), 0f);
        assertTrue(budget.getSummary().toString().startsWith("3000.0"));
        assertEquals("1.0", settings.findPreference("about").getSummary());
        click(settings, budget);
        // An empty entry must leave the stored budget at 3000.
        budget.getEditText().setText("");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3000f, app.getPrefs().getBudget(), 0f);

        // A main screen built afterwards reads the new budget into its month view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) main.findViewById(R.id.month_budget)).getText().toString().startsWith("3000"));
    }

    @Test
    public void reminderOpensWithThePickedTimeClosesAndNotifies() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchPreference reminder = (SwitchPreference) settings.findPreference("notification");
        // The reminder's state is kept in the "sharedInfo" preferences file, mode 0.
        SharedPreferences prefs = app.getSharedPreferences("sharedInfo", 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        click(settings, reminder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hour_picker)).setValue(21);
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(5);
        // Picking 21 and 5 then opening stores the time as "21:05", with the minute padded.
        dialog.findViewById(R.id.open).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("notification", false));
        assertEquals("21:05", prefs.getString("notificationTime", ""));
        assertEquals("设置每日提醒记账:21:05", reminder.getSummary());
        assertTrue(reminder.isChecked());
        // The single scheduled alarm fires at 21:05 local time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        click(settings, reminder);
        // Closing clears the flag, the check mark, the summary and every scheduled alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // A default of true proves that false was actually written.
        assertFalse(prefs.getBoolean("notification", true));
        assertFalse(reminder.isChecked());
        assertEquals("", reminder.getSummary());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Calling the receiver directly posts a notification whose tap opens MainActivity.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
