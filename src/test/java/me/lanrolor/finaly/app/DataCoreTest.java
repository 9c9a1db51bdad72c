/*
 * Robolectric tests for the data layer below the screens: the record and category DAOs, the week
 * and month helpers in DateUtils, the SharedPrefs wrapper and gesture-password storage. Each test
 * builds its objects from the application context and checks them directly, with no activity
 * involved.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lockscreen.GesturePasswordManager;
import me.lanrolor.finaly.lockscreen.PatternCell;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;
import me.lanrolor.finaly.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class DataCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Unlike the helpers in the other test classes, this one uses the no-argument Record
     * constructor and sets type and fee by setter. It also gives each record the comment c plus
     * its id.
     */
    static Record record(String id, int classes, int type, String fee, String date, String time) {
        Record r = new Record();
        r.setId(id);
        r.setClasses(classes);
        r.setTypeId(type);
        r.setFee(fee);
        r.setComment("c" + id);
        r.setDate(date);
        r.setTime(time);
        return r;
    }

    @Test
    public void recordDaoKeepsAndReturnsRecords() {
        RecordDao dao = new RecordDao(context);
        dao.save(record("a", -1, 2, "10.5", "2024-03-01", "08:00:00"));
        dao.save(record("b", 1, 10, "100", "2024-03-01", "12:00:00"));
        dao.save(record("c", -1, 3, "7", "2024-03-05", "09:00:00"));
        // Saving id a a second time replaces the first row, so three records remain and a's fee
        // reads 11.
        dao.save(record("a", -1, 2, "11", "2024-03-01", "08:00:00"));
        assertEquals(3, dao.countRecords());

        List<Record> day = dao.queryByDate("2024-03-01");
        // Same-day records come latest time first: b at 12:00 before a at 08:00.
        assertEquals("b", day.get(0).getId());
        assertEquals("11", day.get(1).getFee());

        Record edited = record("c", 1, 4, "8", "2024-03-06", "09:00:00");
        edited.setStatus(2);
        // Moves c to a later date, the income class, another type and status 2.
        dao.updateById("c", edited);
        List<Record> range = dao.queryByDateRange("2024-03-01", "2024-03-31");
        // c now has the latest date in the range, so it comes first.
        assertEquals("c", range.get(0).getId());
        assertEquals("2024-03-06", range.get(0).getDate());
        assertEquals(4, range.get(0).getTypeId());
        assertEquals(2, range.get(0).getStatus());
        // After c became class 1, only a is still of class -1, and the result holds exactly one
        // record.
        assertEquals(1, dao.queryByDateAndCategory("2024-03-01", "2024-03-31", -1, -1).size());
        // Empty because a and b are dated the 1st and c was moved to the 6th.
        assertEquals(0, dao.queryByDateRange("2024-03-02", "2024-03-05").size());

        dao.deleteById("a");
        assertFalse(dao.existsById("a"));
        assertEquals(2, dao.queryAll().size());
    }

    @Test
    public void typeDaoReturnsCategoryByTypeOrPlaceholder() {
        TypeDao dao = new TypeDao(context);
        Category food = dao.getByType(2);
        assertEquals(context.getString(R.string.food), food.getDescribe());
        assertEquals("food", food.getImageId());

        dao.updateType(2, "早餐", "drink", "123456");
        assertEquals("早餐", dao.getByType(2).getDescribe());
        dao.deleteByType(2);
        Category unknown = dao.getByType(2);
        // After deletion, getByType returns a placeholder category with fixed text, image and
        // color, rather than nothing.
        assertEquals("无类别", unknown.getDescribe());
        assertEquals("undifine", unknown.getImageId());
        assertEquals("8495a1", unknown.getColor());
    }

    @Test
    public void weeksRunMondayToSundayAndMonthsEndRight() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // 2024-03-04 is a Monday and 2024-03-10 the Sunday after it, so days run from 1 for Monday
        // to 7 for Sunday.
        assertEquals(1, DateUtils.getDayOfWeek(f.parse("2024-03-04")));
        assertEquals(7, DateUtils.getDayOfWeek(f.parse("2024-03-10")));
        assertEquals(1, DateUtils.getDayOfWeek(f.parse(DateUtils.getWeekStart())));
        assertEquals(DateUtils.addDays(DateUtils.getWeekStart(), 6), DateUtils.getWeekEnd());
        assertEquals("2024-02-01", DateUtils.getMonthStart("2024-02-15"));
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("2024-02-29", DateUtils.getMonthEnd("2024-02-15"));
        // Adding days rolls over month and year ends in both directions.
        assertEquals("2024-02-02", DateUtils.addDays("2024-01-30", 3));
        assertEquals("2023-12-31", DateUtils.addDays("2024-01-01", -1));
    }

    @Test
    public void sharedPrefsWritesWhatSettingActivityReads() {
        SharedPrefs prefs = new SharedPrefs(context, "sharedInfo");
        prefs.setBudget(1500f);
        prefs.setLockEnabled(true);
        SharedPreferences raw = context.getSharedPreferences("sharedInfo", 0);
        // The budget is stored under the key from the string resource, and the lock flag under
        // gesturePassword. Mode 0 is MODE_PRIVATE.
        assertEquals(1500f, raw.getFloat(context.getString(R.string.budget_key), 0f), 0f);
        assertTrue(raw.getBoolean("gesturePassword", false));
        assertTrue(prefs.isGesturePasswordEnabled());
    }

    @Test
    public void gesturePasswordChecksTheSavedPattern() {
        GesturePasswordManager manager = new GesturePasswordManager(context);
        List<PatternCell> pattern = Arrays.asList(PatternCell.of(0, 0), PatternCell.of(1, 1),
                PatternCell.of(2, 2), PatternCell.of(2, 1));
        // Nothing is ready before a pattern is saved.
        assertFalse(manager.isReady());
        manager.saveLockPattern(pattern);
        assertTrue(manager.isReady());
        assertTrue(manager.checkPattern(pattern));
        // A three-cell prefix of the saved pattern is rejected, so a match must cover the whole
        // sequence.
        assertFalse(manager.checkPattern(pattern.subList(0, 3)));
        // Converting to a string and back yields a list equal to the original, order included.
        assertEquals(pattern, GesturePasswordManager.stringToPattern(GesturePasswordManager.patternToString(pattern)));
    }
}
