/*
 * Robolectric tests of first-launch setup and of InitActivity's routing. The first test does no
 * setup of its own, so the 24 categories, the 2000 budget, the notification flag and the daily
 * 20:00 alarm it checks must come from the application's own start. The second test starts
 * InitActivity three times in one test, and each start sees what the earlier ones left behind.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Category;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresDefaultsAndSchedulesTheReminder() {
        List<Category> categories = new TypeDao(app).queryAll();
        assertEquals(24, categories.size());
        for (Category category : categories) {
            assertTrue(category.getDescribe().length() > 0);
            // A null icon map is accepted; when a map exists, every category's image id must be
            // one of its keys.
            assertTrue(app.getIconMap() == null || app.getIconMap().containsKey(category.getImageId()));
            // Not an assert, but parseColor throws IllegalArgumentException on a malformed colour,
            // so a bad stored colour still fails the test; colours are stored without the leading
            // '#'.
            Color.parseColor("#" + category.getColor());
        }
        assertEquals(2000f, app.getPrefs().getBudget(), 0f);
        assertTrue(app.getSharedPreferences("sharedInfo", 0).getBoolean("notification", false));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // If nothing was scheduled this is null, and getIntervalMs below would throw instead of
        // failing an assert.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The hour is read in the default time zone and seconds are not checked, so any trigger
        // between 20:00:00 and 20:00:59 local time passes.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void initActivityRoutesToWelcomeThenMainOrUnlockAndFinishes() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent next = shadowOf(init).getNextStartedActivity();
        System.out.println("InitActivity on a fresh install lands on " + next.getComponent().getClassName());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
        // Still 24 after a full InitActivity run, so starting it does not store the defaults a
        // second time.
        assertEquals(24, new TypeDao(app).queryAll().size());

        // The same process, after one run, now leads to MainActivity, so the state that chose
        // WelcomeActivity persists across activity instances.
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());

        // With the lock on, the route goes to the unlock screen instead of MainActivity, and
        // InitActivity still finishes.
        app.getPrefs().setLockEnabled(true);
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }
}
