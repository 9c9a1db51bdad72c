/*
 * Robolectric tests for LoginActivity's register and login forms and for the sync run by
 * ConnectionChangeReceiver. Cloud data lives in AVObject.STORE, keyed by class name ("_User",
 * "Record") to each object's field map; emptyCloud clears it and logs out before every test. The
 * fill helper types into the form, clicks the button and idles the main looper so the SDK
 * callbacks run before assertions, and latestMessage reads the text of the last alert dialog.
 * signUp and putCloudRecord seed the cloud, while record and RecordDao seed the local database.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.model.Record;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void emptyCloud() {
        // Clearing the store and the current user keeps users and records from one test out of the
        // next.
        AVObject.STORE.clear();
        AVUser.logOut();
    }

    @Test
    public void registerSwitchesTheFormRefusesBadFieldsAndLogsTheNewUserIn() {
        // A 0 first-login flag opens the plain login form, with the email field hidden.
        LoginActivity activity = start(0);
        View email = activity.findViewById(R.id.login_email);
        assertEquals(View.GONE, email.getVisibility());
        // This link toggles register mode, showing email and repeat-password fields and
        // relabelling the button.
        activity.findViewById(R.id.without_account).performClick();
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_repeat_password).getVisibility());
        assertEquals("注册", ((Button) activity.findViewById(R.id.login_button)).getText().toString());

        // An empty email is enough to refuse registration before any user is created.
        fill(activity, "alice", "", "pw1", "pw1");
        assertEquals("请填写完整的注册信息", latestMessage());
        // Mismatched passwords are refused; the following null check proves nothing reached the
        // cloud.
        fill(activity, "alice", "a@b.cn", "pw1", "pw2");
        assertEquals("两次输入的密码不一致", latestMessage());
        assertNull(AVUser.getCurrentUser());

        fill(activity, "alice", "a@b.cn", "pw1", "pw1");
        assertEquals("alice", AVUser.getCurrentUser().getUsername());
        // A successful sign-up adds exactly one "_User" entry and leaves the new user logged in.
        assertEquals(1, AVObject.STORE.get("_User").size());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A taken name comes back with the service's message; the tip switches back to login.
        LoginActivity again = start(0);
        again.findViewById(R.id.without_account).performClick();
        // Same name, different email and password: the service rejects it and no second user is
        // stored.
        fill(again, "alice", "c@d.cn", "pw3", "pw3");
        assertEquals("用户名已被占用", latestMessage());
        assertEquals(1, AVObject.STORE.get("_User").size());
        assertFalse(again.isFinishing());
        // Pressing the tip again returns the form to login mode.
        again.findViewById(R.id.without_account).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.login_email).getVisibility());
        assertEquals("登录", ((Button) again.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndFirstLoginFetchesEveryCloudPage() {
        AVUser bob = signUp("bob", "secret");
        // Seeds 101 records whose fee i matches id cloud_i, so the local check can pair each one.
        for (int i = 0; i < 101; i++) {
            putCloudRecord(bob, "cloud_" + i, String.valueOf(i));
        }
        // Another user's record, which must not reach bob's local database.
        putCloudRecord(signUp("carol", "x"), "carol_1", "9");
        // Idling lets the background saves land before the user is logged out.
        idle();
        AVUser.logOut();

        // A 1 first-login flag makes a successful login pull the user's cloud records down.
        LoginActivity activity = start(1);
        // Null leaves the hidden email and repeat fields untouched; the empty password is refused.
        fill(activity, "bob", null, "", null);
        assertEquals("账号和密码不能为空", latestMessage());
        fill(activity, "bob", null, "wrong", null);
        assertEquals("用户名和密码不匹配", latestMessage());
        assertNull(AVUser.getCurrentUser());
        assertFalse(activity.isFinishing());

        fill(activity, "bob", null, "secret", null);
        assertEquals("bob", AVUser.getCurrentUser().getUsername());
        List<Record> local = new RecordDao(app).queryAll();
        // All 101 of bob's records arrive, and carol's does not.
        assertEquals(101, local.size());
        for (Record record : local) {
            assertEquals(record.getId(), "cloud_" + record.getFee());
            assertEquals(-1, record.getClasses());
            // Records that came from the cloud are stored locally with status 1.
            assertEquals(1, record.getStatus());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectivityChangeSendsLocalChangesAndBringsTheCloudRecordsBack() {
        AVUser dave = signUp("dave", "pw");
        putCloudRecord(dave, "edited", "5");
        putCloudRecord(dave, "deleted", "6");
        putCloudRecord(dave, "other_device", "7");
        idle();
        AVUser.logOut();
        // Logs in through the SDK directly, so no login screen runs and no records are fetched
        // here.
        AVUser.logInInBackground("dave", "pw", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
            }
        });
        idle();
        RecordDao dao = new RecordDao(app);
        // Local status 0 for a record never sent, 2 for one changed locally.
        dao.save(record("new", "1", 0));
        dao.save(record("edited", "8", 2));
        // Marks a cloud record as deleted locally so the sync must remove it remotely.
        dao.addDeletedRecord("deleted");

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // With no active network the receiver must leave both sides as they were.
        shadowOf(manager).setActiveNetworkInfo(null);
        new ConnectionChangeReceiver().onReceive(app, change);
        idle();
        assertEquals(3, AVObject.STORE.get("Record").size());
        // The new and edited records are still waiting to be sent.
        assertEquals(2, dao.queryUnsynced().size());

        // A connected Wi-Fi network makes the same broadcast run the sync.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new ConnectionChangeReceiver().onReceive(app, change);
        idle();

        // After sync: new is uploaded, edited carries fee 8, deleted is gone, and other_device
        // comes down.
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("new", "1");
        expected.put("edited", "8");
        expected.put("other_device", "7");
        Map<String, String> cloud = new HashMap<String, String>();
        for (Map<String, Object> fields : AVObject.STORE.get("Record").values()) {
            // Every cloud record must stay linked to dave.
            assertEquals(dave.getObjectId(), ((AVObject) fields.get("user")).getObjectId());
            cloud.put((String) fields.get("recordId"), (String) fields.get("cost"));
        }
        assertEquals(3, AVObject.STORE.get("Record").size());
        assertEquals(expected, cloud);
        Map<String, String> local = new HashMap<String, String>();
        for (Object item : dao.queryAll()) {
            Record record = (Record) item;
            // Every local record ends marked synced with status 1, and the deleted list is
            // emptied.
            assertEquals(1, record.getStatus());
            local.put(record.getId(), record.getFee());
        }
        assertEquals(expected, local);
        assertTrue(dao.queryDeletedRecords().isEmpty());
    }

    private LoginActivity start(int firstLogin) {
        // The activity reads the first-login flag as an int extra.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("isFirstLogin", firstLogin);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Fills the form (null leaves a field alone), clicks the button and lets the callbacks run. */
    private static void fill(LoginActivity activity, String account, String email, String password, String repeat) {
        // Values and field ids are parallel arrays, in the same order.
        String[] values = {account, email, password, repeat};
        int[] ids = {R.id.login_account, R.id.login_email, R.id.login_password, R.id.login_repeat_password};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) activity.findViewById(ids[i])).setText(values[i]);
            }
        }
        activity.findViewById(R.id.login_button).performClick();
        // Idling after the click runs the queued SDK callbacks, so dialogs and the current user
        // are settled.
        idle();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static AVUser signUp(String name, String password) {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword(password);
        // The null callback means failures go unreported; the idle runs the sign-up before
        // returning.
        user.signUpInBackground(null);
        idle();
        return user;
    }

    /**
     * Fields mirror those the sync reads back; the caller idles to let the save finish.
     */
    private static void putCloudRecord(AVUser user, String id, String cost) {
        AVObject object = new AVObject("Record");
        object.put("user", user);
        object.put("recordId", id);
        object.put("classes", -1);
        object.put("type", 2);
        object.put("cost", cost);
        object.put("date", "2015-06-01");
        object.put("time", "12:00:00");
        object.saveInBackground(null);
    }

    private static Record record(String id, String cost, int status) {
        Record record = new Record();
        record.setId(id);
        record.setFee(cost);
        record.setClasses(-1);
        record.setTypeId(1);
        record.setComment("note");
        record.setDate("2015-06-02");
        record.setTime("09:00:00");
        record.setStatus(status);
        return record;
    }

    /**
     * Runs every task queued on the main looper, including posted SDK callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
