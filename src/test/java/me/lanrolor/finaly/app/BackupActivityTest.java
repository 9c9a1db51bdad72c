/*
 * Robolectric tests for BackupActivity's three actions: exporting every stored record to a dated
 * CSV and sharing it, importing a CSV picked from a file-list dialog, and clearing all records
 * behind two confirmations. setUp waits for the application's background start-up to create the
 * export folder, stores two records and only then builds the activity. The import test exports
 * first so the picker has a CSV to offer, and importing that CSV duplicates the two seeded rows.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    private final RecordDao records = new RecordDao(RuntimeEnvironment.getApplication());
    private BackupActivity activity;
    private File dir;

    /**
     * In the expected CSV below, classes -1 and 1 become 支出 and 收入, and type ids 2 and 10 become
     * 餐饮 and 工资.
     */
    static Record record(String id, int classes, int type, String fee, String comment, String date, String time) {
        Record r = new Record(type, fee);
        r.setId(id);
        r.setClasses(classes);
        r.setComment(comment);
        r.setDate(date);
        r.setTime(time);
        return r;
    }

    /** MyApplication's InitThread fills the icon map, then makes this folder, in the background. */
    static File awaitInit() throws InterruptedException {
        File dir = new File(Environment.getExternalStorageDirectory(), "WeeklyCost/exportData");
        // Polls at most 250 times at 20 ms, about 5 seconds. If the folder never appears, the
        // method still returns it and the later file assertions fail instead.
        for (int i = 0; i < 250 && !dir.isDirectory(); i++) Thread.sleep(20);
        return dir;
    }

    @Before
    public void setUp() throws Exception {
        dir = awaitInit();
        // Both rows are stored before the activity is built, so anything it loads during setup
        // already includes them.
        records.save(record("id_1", -1, 2, "12.5", "", "2024-05-01", "12:00:00"));
        records.save(record("id_2", 1, 10, "3000.0", "五月", "2024-05-02", "09:30:00"));
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
    }

    private File export() {
        activity.findViewById(R.id.export_button).performClick();
        // Only builds the path the activity is expected to write: today's date string plus a fixed
        // suffix.
        return new File(dir, DateUtils.getDateString() + "所有账目导出.csv");
    }

    @Test
    public void exportWritesEveryRecordAndOpensTheShareChooser() throws Exception {
        // File.delete only succeeds on an existing, empty directory, so the export must create the
        // folder again.
        assertTrue(dir.delete()); // the folder may be gone since the app started
        File file = export();
        // Rows follow save order, and the empty comment of id_1 leaves two adjacent commas.
        assertEquals(Arrays.asList("收支,类别,金额,备注,日期,时间", "支出,餐饮,12.5,,2024-05-01,12:00:00",
                "收入,工资,3000.0,五月,2024-05-02,09:30:00"), Files.readAllLines(file.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose stream extra must be the file URI of the
        // written CSV.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void importAddsThePickedFilesRowsOrReportsAnUnreadableFile() throws Exception {
        File file = export();
        new File(dir, "old").mkdir();
        new File(dir, "note.txt").createNewFile();
        activity.findViewById(R.id.import_button).performClick();
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < list.getCount(); i++) names.add(((Map) list.getItemAtPosition(i)).get("name"));
        // Expected entries are the root and parent markers, then folders, then the CSV; note.txt
        // is left out of the list.
        assertEquals(Arrays.asList("/", "..", "old", file.getName()), names);

        list.performItemClick(null, 3, 3);
        assertEquals("导入成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        List<String> rows = new ArrayList<String>();
        for (Record r : (List<Record>) records.queryAll()) rows.add(r.getClasses() + " " + r.getTypeId() + " " + r.getFee()
                + " " + r.getComment() + " " + r.getDate() + " " + r.getTime());
        // Ids are not compared. Import appends rather than replaces, so the two new rows must
        // match the seeded ones field by field.
        assertEquals(rows.subList(0, 2), rows.subList(2, 4));

        Bundle missing = new Bundle();
        missing.putString("path", new File(dir, "gone.csv").getPath());
        // Calling the listener directly with a missing file's path bypasses the picker and drives
        // the failure branch.
        new PathReceiverListener(activity).receiveArguments(missing);
        assertEquals("出现错误请重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A failed import adds nothing, so the count stays at the four rows from before.
        assertEquals(4, records.queryAll().size());
    }

    @Test
    public void clearAsksTwiceThenDeletesEveryRecordButKeepsTheCategories() {
        activity.findViewById(R.id.clear_all_data).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The first confirmation only leads to a second dialog, and nothing is deleted yet.
        assertEquals(2, records.queryAll().size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, records.queryAll().size());
        // Clearing removes records only; all 24 categories remain.
        assertEquals(24, new TypeDao(activity).queryAll().size());
    }
}
