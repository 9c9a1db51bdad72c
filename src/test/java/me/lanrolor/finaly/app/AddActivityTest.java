/*
 * Robolectric tests of the add and edit record screen, driving it only through its views. Keys are
 * clicked on the CustomKeyboard by tag, touches are sent as MotionEvents, and the main looper is
 * idled after each step so posted work runs. The saved rows are then read back through RecordDao,
 * and the activity's result intent is checked. Cases cover a new expense, editing an income,
 * refused amounts, the dialog after many records and the swipe-back gesture.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackLayout;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.widget.CustomKeyboard;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    private RecordDao dao;

    @Before
    public void waitForIconMap() throws InterruptedException {
        // MyApplication's InitThread fills the icon map that the category grid reads.
        for (int i = 0; i < 100 && MyApplication.getInstance().getIconMap() == null; i++) {
            // Polls at most 100 times, 20 ms apart, so a slow start costs about 2 s before the
            // test goes on regardless.
            Thread.sleep(20);
        }
        dao = new RecordDao(RuntimeEnvironment.getApplication());
    }

    private AddActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), AddActivity.class);
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // the work those steps posted.
        AddActivity activity = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses keys on the custom keyboard: each char, or one named key such as "ok". */
    private static void press(Activity activity, String... keys) {
        CustomKeyboard keyboard = (CustomKeyboard) activity.findViewById(R.id.custom_keyboard);
        for (String key : keys) {
            // A multi-character key is clicked whole only if a view has that tag, such as "ok" or
            // "delete". Otherwise, as with "12.5+3-0.5", each character is clicked as a tag of its
            // own; a one-character key like "=" takes that path too.
            if (key.length() > 1 && keyboard.findViewWithTag(key) != null) {
                keyboard.findViewWithTag(key).performClick();
            } else {
                for (char c : key.toCharArray()) {
                    keyboard.findViewWithTag(String.valueOf(c)).performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, float x, int action) {
        // Builds a one-pointer event at the given x and a fixed y of 100, using the same time for
        // down time and event time.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Builds an entry with a fixed comment, date and time; status is left at 0.
     */
    private static Record record(String id, int classes, int type, String fee) {
        Record r = new Record();
        r.setId(id);
        r.setClasses(classes);
        r.setTypeId(type);
        r.setFee(fee);
        r.setComment("奖金");
        r.setDate("2024-01-02");
        r.setTime("10:00:00");
        return r;
    }

    private static String money(Activity activity) {
        return ((EditText) activity.findViewById(R.id.money_edit)).getText().toString();
    }

    @Test
    public void newExpenseWithSumCategoryAndDateIsSavedAndReturned() {
        // The date extra sets the date shown in the date field.
        AddActivity activity = start(new Intent().putExtra("date", "2024-05-10"));
        EditText dateEdit = (EditText) activity.findViewById(R.id.date_edit);
        assertEquals("2024-05-10", dateEdit.getText().toString());

        // The expression 12.5 + 3 - 0.5 is expected below to be saved as its total, "15.0".
        press(activity, "12.5+3-0.5");
        ArrayList<View> found = new ArrayList<View>();
        // Finds the category grid's label by its text and clicks the label's parent, the clickable
        // cell. The category name becomes the description hint, and later the saved comment, since
        // no description is typed.
        activity.getWindow().getDecorView().findViewsWithText(found, "餐饮", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertEquals("餐饮", ((EditText) activity.findViewById(R.id.description_edit)).getHint().toString());

        // A down and up pair on the date field opens the date dialog, which is then fetched as the
        // latest dialog shown.
        touch(dateEdit, 10, MotionEvent.ACTION_DOWN);
        touch(dateEdit, 10, MotionEvent.ACTION_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(2023);
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(11);
        ((NumberPicker) dialog.findViewById(R.id.day_picker)).setValue(3);
        // Confirming closes the dialog and writes the three picker values back into the field as
        // yyyy-MM-dd text.
        dialog.findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("2023-11-03", dateEdit.getText().toString());

        // OK saves and closes the screen, and exactly one row must exist afterwards.
        press(activity, CustomKeyboard.KEY_OK);
        List<Record> records = dao.queryAll();
        assertEquals(1, records.size());
        Record saved = records.get(0);
        assertEquals("15.0", saved.getFee());
        // The expected type id 2 is the category clicked above; classes -1 marks an expense and
        // status 0 a new entry.
        assertEquals(2, saved.getTypeId());
        assertEquals(-1, saved.getClasses());
        assertEquals("2023-11-03", saved.getDate());
        assertEquals("餐饮", saved.getComment());
        assertEquals(0, saved.getStatus());
        assertNotNull(saved.getTime());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent repeats date, classes and fee for the screen that receives the result.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2023-11-03", result.getStringExtra("date"));
        assertEquals(-1, result.getIntExtra("classes", 0));
        assertEquals(15.0f, result.getFloatExtra("fee", 0), 0.001);
    }

    @Test
    public void editingShowsRecordAndUpdatesSameIdWithStatus2() {
        Record record = record("r1", 1, 10, "50");
        dao.save(record);
        // A Record passed as the recordEntity extra fills the screen's fields with its values.
        AddActivity activity = start(new Intent().putExtra("recordEntity", record));
        assertEquals("收入", ((TextView) activity.findViewById(R.id.tips_text)).getText().toString());
        assertEquals("50", money(activity));
        assertEquals("2024-01-02", ((EditText) activity.findViewById(R.id.date_edit)).getText().toString());
        assertEquals("奖金", ((EditText) activity.findViewById(R.id.description_edit)).getText().toString());

        // Two deletes empty "50"; then 80 + 8 followed by "=" leaves "88.0" in the amount field.
        press(activity, CustomKeyboard.KEY_DELETE, CustomKeyboard.KEY_DELETE, "80+8", CustomKeyboard.KEY_EQUAL);
        assertEquals("88.0", money(activity));
        // This case saves through the accept menu item instead of the OK key.
        shadowOf(activity).clickMenuItem(R.id.menu_item_accept);

        List<Record> records = dao.queryAll();
        assertEquals(1, records.size());
        Record saved = records.get(0);
        // The same id and a single row show the record was updated in place, with its status now
        // 2.
        assertEquals("r1", saved.getId());
        assertEquals("88.0", saved.getFee());
        assertEquals(10, saved.getTypeId());
        assertEquals(1, saved.getClasses());
        assertEquals("奖金", saved.getComment());
        assertEquals(2, saved.getStatus());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("classes", 0));
    }

    @Test
    public void outOfRangeOrMalformedAmountIsNotSavedAndShakes() {
        // A negative number, one above a million, a lone point and a trailing operator must all be
        // refused, and each input gets a fresh activity.
        for (String amount : new String[]{"-5", "1000001", ".", "12+"}) {
            AddActivity activity = start(new Intent().putExtra("date", "2024-05-10"));
            press(activity, amount, CustomKeyboard.KEY_OK);
            // Step the shake frame by frame: each drawn frame moves Robolectric's clock on.
            float shift = 0;
            for (int i = 0; i < 10; i++) {
                // runOneTask runs one queued main-thread task, so the loop samples the field's
                // translation over up to ten steps and keeps the largest offset.
                shadowOf(Looper.getMainLooper()).runOneTask();
                shift = Math.max(shift, Math.abs(activity.findViewById(R.id.money_edit).getTranslationX()));
            }
            // Any offset over 1 px counts as a shake; the amount is the failure message, so a
            // failure names the input.
            assertTrue(amount, shift > 1);
            assertFalse(amount, activity.isFinishing());
            assertEquals(amount, 0, dao.countRecords());
        }
    }

    @Test
    public void manyRecordsAndNoPointsShowRewardDialogThenContinueReturns() {
        // Twenty-six stored records make the new entry the 27th, which is the case in which the
        // dialog is expected.
        for (int i = 0; i < 26; i++) {
            dao.save(record("old" + i, -1, 1, "1"));
        }
        AddActivity activity = start(new Intent().putExtra("date", "2024-05-10"));
        press(activity, "8", CustomKeyboard.KEY_OK);
        assertEquals(27, dao.countRecords());
        // The screen stays open while the dialog waits for an answer.
        assertFalse(activity.isFinishing());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("继续使用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button finishes the screen with RESULT_OK and the typed fee of 8.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(8.0f, shadowOf(activity).getResultIntent().getFloatExtra("fee", 0), 0.001);
    }

    @Test
    public void dragFromLeftEdgeClosesSwipeBackScreen() {
        AddActivity activity = start(new Intent());
        SwipeBackLayout layout = activity.getSwipeBackLayout();
        // Confirms that the layout has been laid out, with a real width, before touches are sent
        // to it.
        assertTrue(layout.getWidth() > 200);

        // A drag that starts away from the edge, or a short one from the edge, leaves it open.
        touch(layout, 150, MotionEvent.ACTION_DOWN);
        touch(layout, 300, MotionEvent.ACTION_MOVE);
        touch(layout, 300, MotionEvent.ACTION_UP);
        // This drag starts 2 px from the left edge but moves only 18 px, so the screen stays open.
        touch(layout, 2, MotionEvent.ACTION_DOWN);
        touch(layout, 20, MotionEvent.ACTION_MOVE);
        touch(layout, 20, MotionEvent.ACTION_UP);
        assertFalse(activity.isFinishing());

        // Starting at the edge and moving 198 px closes the screen.
        touch(layout, 2, MotionEvent.ACTION_DOWN);
        touch(layout, 200, MotionEvent.ACTION_MOVE);
        touch(layout, 200, MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
    }
}
