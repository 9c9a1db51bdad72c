/*
 * Robolectric tests for CategoryEditActivity's category list: adding, editing and deleting a
 * category through its dialog, and reordering rows by long-press drag and then saving the order.
 * setUp waits for application start-up and idles the main looper, so work the activity posts while
 * loading has run before the list is read. The helpers act as a user would: menu fires a toolbar
 * item, confirm fills the open dialog and presses its positive button, and click presses a dialog
 * button and idles again. stored and row read back the database and the visible list.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Category;

@RunWith(RobolectricTestRunner.class)
public class CategoryEditActivityTest {
    private CategoryEditActivity activity;
    private ListView list;
    private TypeDao types;

    @Before
    public void setUp() throws Exception {
        BackupActivityTest.awaitInit();
        activity = Robolectric.buildActivity(CategoryEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.category_listview);
        types = new TypeDao(activity);
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the button handler posted, such as a list refresh, before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the open add/edit dialog and presses 确定. */
    private void confirm(String name, String icon) {
        activity.describeEdit.setText(name);
        SpinnerAdapter icons = activity.iconSpinner.getAdapter();
        for (int i = 0; i < icons.getCount(); i++) {
            // Selects the entry whose key matches; if none matches, the spinner keeps its current
            // selection.
            if (((Map) icons.getItem(i)).get("key").equals(icon)) activity.iconSpinner.setSelection(i);
        }
        click(AlertDialog.BUTTON_POSITIVE);
    }

    private String stored(int type) {
        Category c = types.getByType(type);
        return c.getDescribe() + " " + c.getImageId() + " " + c.getColor();
    }

    private String row(int position) {
        // getChildAt counts laid-out children only, so this reads rows currently on screen; the
        // tests use it for the first three.
        return ((TextView) list.getChildAt(position).findViewById(R.id.type_describe)).getText().toString();
    }

    @Test
    public void listsAddsEditsAndDeletesCategories() {
        assertEquals(24, list.getCount());
        assertEquals("餐饮", row(2));
        ImageView icon = (ImageView) list.getChildAt(2).findViewById(R.id.type_image);
        assertEquals(R.drawable.food, shadowOf(icon.getDrawable()).getCreatedFromResId());

        menu(R.id.add_category);
        // An empty name is rejected with a toast, and no row is stored.
        confirm("", "gift");
        assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(24, types.queryAll().size());
        menu(R.id.add_category);
        confirm("宠物", "gift");
        // The new category gets type 24, and its stored color follows the icon: gift gives ec407a
        // here and food gives ff8a65 after the edit below.
        assertEquals("宠物 gift ec407a", stored(24));
        assertEquals(25, list.getCount());

        // Tapping the row opens the same dialog, prefilled with the stored name and icon.
        list.performItemClick(null, 24, 24);
        assertEquals("宠物", activity.describeEdit.getText().toString());
        assertEquals("gift", ((Map) activity.iconSpinner.getSelectedItem()).get("key"));
        confirm("猫粮", "food");
        assertEquals("猫粮 food ff8a65", stored(24));

        list.performItemClick(null, 24, 24);
        click(AlertDialog.BUTTON_NEGATIVE); // 删除 asks first
        assertEquals(25, types.queryAll().size());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(24, types.queryAll().size());
        assertEquals(24, list.getCount());
    }

    @Test
    public void longPressDragReordersAndSaveStoresTheOrder() {
        int h = list.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        // Presses in the middle of row 0. Idling one second on the looper lets the long-press
        // timeout fire and start the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, h / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // h * 5 / 2 is the middle of row 2, so row 0 is dropped there: 服饰 饮品 餐饮 becomes 饮品 餐饮 服饰.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 20, h * 5 / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 20, h * 5 / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("饮品 餐饮 服饰", row(0) + " " + row(1) + " " + row(2));

        menu(R.id.save_category);
        List<Category> saved = types.queryAll();
        assertEquals(24, saved.size());
        // After saving, queryAll returns the new order: types 1, 2 and 0 (饮品, 餐饮, 服饰), with type 3
        // still fourth.
        assertEquals("1 2 0 3", saved.get(0).getType() + " " + saved.get(1).getType() + " "
                + saved.get(2).getType() + " " + saved.get(3).getType());
        // Saving also finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
