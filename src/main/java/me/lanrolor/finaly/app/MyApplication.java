/*
 * Holds the app-wide objects and helpers: shared preferences, the gesture password manager, the
 * points helper, and DAOs for categories and records. onCreate builds these once per process. On
 * first launch it also seeds the default categories, the budget and a daily reminder, and it then
 * starts InitThread. Other components reach the same objects through getInstance, which returns
 * null until onCreate has run. Maps from category key to icon, value and colour live here: the
 * icon and value maps stay null until their init methods run, and the colour map fills itself on
 * first use. syncUserTasks and syncUser move records between the local database and the user's
 * cloud Record objects through asynchronous queries.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.lanrolor.finaly.adapter.DayBookAdapter;
import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.lockscreen.GesturePasswordManager;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.SharedPrefs;

public class MyApplication extends Application {

    private SharedPrefs prefs;
    /**
     * Raw list that initDefaultItems fills with the default categories before saving them;
     * onCreate must create it before that call.
     */
    private List items;
    private TypeDao typeDao;
    private RecordDao recordDao;

    private Map iconMap;             // image map
    private Map valueMap;           // type value map
    private Map imageColorMap;      // image key -> colour (hex without '#')
    private PointsHelper pointsHelper;
    private GesturePasswordManager gestureManager;
    /**
     * Set in onCreate, so it is null until the system has created the application object.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Rebuilds the category table by pairing typeValue and typeItem by index, so both arrays must
     * keep the same length and order. Example: index 2 builds a Category from 2, the localized
     * food name, key "food" and the colour ff8a65 looked up in getImageColorMap. A key with no
     * entry in the colour map gets a null colour.
     */
    private void initDefaultItems() {
        typeDao.clearTable();
        String[] typeValue = new String[]{"cloth", "drink", "food", "kanbing", "room", "shop", "study", "transport",
                "yule", "yundong","banknote", "wallet", "movie", "", "hobby", "save","message", "business", "rent", "gift",
                "mucle", "", "phone", "card"
        };
        String[] typeImage = new String[]{"", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        Resources resource = this.getResources();
        String[] typeItem = new String[]{
                resource.getString(R.string.cloth),
                resource.getString(R.string.drink),
                resource.getString(R.string.food),
                resource.getString(R.string.kanbing),
                resource.getString(R.string.room),
                resource.getString(R.string.shop),
                resource.getString(R.string.study),
                resource.getString(R.string.transport),
                resource.getString(R.string.yule),
                resource.getString(R.string.yundong),
                resource.getString(R.string.banknote),
                resource.getString(R.string.wallet),
                resource.getString(R.string.movie),
                resource.getString(R.string.yashua),
                resource.getString(R.string.hobby),
                resource.getString(R.string.save),
                resource.getString(R.string.message),
                resource.getString(R.string.business),
                resource.getString(R.string.rent),
                resource.getString(R.string.gift),
                resource.getString(R.string.mucle),
                resource.getString(R.string.gas),
                resource.getString(R.string.phone),
                resource.getString(R.string.card)
        };

        for (int i = 0; i < typeValue.length; i++) {
            items.add(new Category(i, typeItem[i], typeValue[i], (String) getImageColorMap().get(typeValue[i])));
        }
        // Saves the whole list in one call after the loop; because items is a shared field,
        // anything already in it is saved as well.
        typeDao.saveAll(items);
    }

    /**
     * create the directories on sdcard
     */
    public void createStorageDirs() {
        // mkdir creates only the last path element, so the parent WeeklyCost folder is made first
        // and the backups and exportData folders after it; folders that already exist are left
        // alone.
        File sdDir = Environment.getExternalStorageDirectory();
        String dir1Path = sdDir.getPath() + "/WeeklyCost";
        File dir1 = new File(dir1Path);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
        String dir2Path = sdDir.getPath() + "/WeeklyCost/backups";
        File dir2 = new File(dir2Path);
        if (!dir2.exists()) {
            dir2.mkdir();
        }
        String dir3Path = sdDir.getPath() + "/WeeklyCost/exportData";
        File dir3 = new File(dir3Path);
        if (!dir3.exists()) {
            dir3.mkdir();
        }
    }

    /**
     * Shows, in a MaterialDialog built on the caller's activity, the records between startDate and
     * endDate that match classes and type, with DayBookAdapter drawing the rows; the builder gets
     * no selection callback.
     */
    public void showDetailDialog(Activity activity, String startDate, String endDate, int classes,int type) {
        ListView detailList = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_list_layout, null)
                .findViewById(R.id.detail_item_list);

        List<Record> records = recordDao.queryByDateAndCategory(startDate, endDate, classes,type);
        DayBookAdapter dayBookAdapter=new DayBookAdapter(records, activity);
        new MaterialDialog.Builder(activity)
                .adapter(dayBookAdapter, null)
                .build()
                .show();
    }

    /**
     * Turns the daily reminder alarm on or off. When on, it targets today at hour:min with seconds
     * and milliseconds zeroed, moves the target to tomorrow if that moment has passed, and repeats
     * every 24 hours as an RTC_WAKEUP broadcast to AlarmReceiver. Example: at 21:30, a call for
     * 20:00 first gives today 20:00, which is earlier, so the first alarm fires tomorrow at 20:00.
     */
    public void setReminder(Boolean state, int hour, int min) {
        if (state) {
            Intent intent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0, intent, 0);

            // 1000*60*60*24 = 86,400,000 ms. This fits in int arithmetic before it is widened to
            // long.
            final long ONE_DAY = 1000 * 60 * 60 * 24;   //one day in milliseconds

            long now = System.currentTimeMillis();      // millisecond for now time

            long current = System.currentTimeMillis();

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.setTimeZone(TimeZone.getDefault());
            c.set(Calendar.MINUTE, min);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND,0);
            long time = c.getTimeInMillis();

            //如果现在的时间大于设置的时间则设置为下天
            if(current>time){
                Toast.makeText(this.getApplicationContext(),"提醒将从明天生效",Toast.LENGTH_LONG).show();
                c.add(Calendar.DAY_OF_MONTH, 1);
                time = c.getTimeInMillis();             //millisecond for timepoint
            }

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // now and current are read from the clock a moment apart, so now + (time - current)
            // lands on time, off by at most that gap.
            am.setRepeating(AlarmManager.RTC_WAKEUP, now + (time - current), ONE_DAY, pendingintent);

            Toast.makeText(this, "提醒设置成功! ", Toast.LENGTH_LONG).show();

        } else {
            // Cancelling needs an equal PendingIntent: the same AlarmReceiver target and request
            // code 0. This one therefore matches the alarm registered above, even though it is
            // built from the application context.
            Intent intent = new Intent(this, AlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            alarmManager.cancel(sender);
        }
    }

    /**
     * Maps each category key to its drawable resource id; getIconMap returns null until this has
     * run. "undifine" gets an icon here but is not among the keys initDefaultItems creates.
     */
    public void initIconMap() {
        iconMap = new HashMap();
        iconMap.put("cloth", R.drawable.cloth);
        iconMap.put("drink", R.drawable.drink);
        iconMap.put("food", R.drawable.food);
        iconMap.put("kanbing", R.drawable.kanbing);
        iconMap.put("room", R.drawable.room);
        iconMap.put("shop", R.drawable.shop);
        iconMap.put("study", R.drawable.study);
        iconMap.put("transport", R.drawable.transport);
        iconMap.put("yule", R.drawable.yule);
        iconMap.put("yundong", R.drawable.yundong);
        iconMap.put("banknote", R.drawable.banknote);
        iconMap.put("wallet", R.drawable.wallet);
        iconMap.put("movie", R.drawable.movie);
        iconMap.put("", R.drawable.yashua);
        iconMap.put("hobby", R.drawable.hobby);
        iconMap.put("save", R.drawable.save);
        iconMap.put("message", R.drawable.message);
        iconMap.put("business", R.drawable.business);
        iconMap.put("rent", R.drawable.rent);
        iconMap.put("gift", R.drawable.gift);
        iconMap.put("mucle", R.drawable.mucle);
        iconMap.put("", R.drawable.gas);
        iconMap.put("phone", R.drawable.phone);
        iconMap.put("card", R.drawable.card);
        iconMap.put("undifine", R.drawable.undifine);
    }

    /**
     * Maps each category key to the entry at the same index of the local array, in the key order
     * of initDefaultItems; getValueMap returns null until this has run.
     */
    public void initValueMap() {
        String[] typeValue = new String[]{"", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        valueMap = new HashMap();
        valueMap.put("cloth", typeValue[0]);
        valueMap.put("drink", typeValue[1]);
        valueMap.put("food", typeValue[2]);
        valueMap.put("kanbing", typeValue[3]);
        valueMap.put("room", typeValue[4]);
        valueMap.put("shop", typeValue[5]);
        valueMap.put("study", typeValue[6]);
        valueMap.put("transport", typeValue[7]);
        valueMap.put("yule", typeValue[8]);
        valueMap.put("yundong", typeValue[9]);
        valueMap.put("banknote", typeValue[10]);
        valueMap.put("wallet", typeValue[11]);
        valueMap.put("movie", typeValue[12]);
        valueMap.put("", typeValue[13]);
        valueMap.put("hobby", typeValue[14]);
        valueMap.put("save", typeValue[15]);
        valueMap.put("message", typeValue[16]);
        valueMap.put("business", typeValue[17]);
        valueMap.put("rent", typeValue[18]);
        valueMap.put("gift", typeValue[19]);
        valueMap.put("mucle", typeValue[20]);
        valueMap.put("", typeValue[21]);
        valueMap.put("phone", typeValue[22]);
        valueMap.put("card", typeValue[23]);
    }

    public Map getIconMap() {
        return this.iconMap;
    }

    public Map getValueMap() {
        return this.valueMap;
    }

    /**
     * Built on the first call by pairing keys and colors by index, so both arrays must keep the
     * same length; for example "drink" at index 1 gets f06292. Later calls return the same map.
     */
    public Map getImageColorMap() {
        if (imageColorMap == null) {
            String[] keys = new String[]{"cloth", "drink", "food", "kanbing", "room", "shop", "study", "transport",
                    "yule", "yundong", "banknote", "wallet", "movie", "", "hobby", "save", "message", "business",
                    "rent", "gift", "mucle", "phone", "card", "undifine"};
            String[] colors = new String[]{"e57373", "f06292", "ff8a65", "ba68c8", "9575cd", "7986cb", "64b5f6",
                    "4fc3f7", "4dd0e1", "4db6ac", "81c784", "aed581", "dce775", "ef5350", "ffb74d", "a1887f",
                    "90a4ae", "5c6bc0", "8d6e63", "ec407a", "26a69a", "42a5f5", "66bb6a", "8495a1"};
            imageColorMap = new HashMap();
            for (int i = 0; i < keys.length; i++) {
                imageColorMap.put(keys[i], colors[i]);
            }
        }
        return imageColorMap;
    }

    public PointsHelper getPointsHelper() {
        return this.pointsHelper;
    }

    public GesturePasswordManager getGestureManager(){
        return this.gestureManager;
    }

    public SharedPrefs getPrefs() {
        return this.prefs;
    }

    /**
     * typeDao, recordDao and items are built before the first-launch check, because
     * initDefaultItems uses typeDao and adds into items.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new SharedPrefs(this, "sharedInfo");
        gestureManager=new GesturePasswordManager(this);
        instance = this; //使用单例模式使应用能够全局访问
        pointsHelper = new PointsHelper(this);
        typeDao = new TypeDao(getApplicationContext());
        recordDao = new RecordDao(getApplicationContext());
        items = new ArrayList();
        // Runs only on first launch, to seed categories, a 2000 budget, notifications on, an empty
        // backup path and a daily 20:00 reminder.
        if (prefs.isFirstLaunch()) {
            this.initDefaultItems();
            prefs.setBudget(2000f);
            prefs.setNotificationEnabled(true);
            prefs.setBackupPath("");
            setReminder(true, 20, 0);
        }
        //开启服务
        prefs.setServiceEnabled(true);
        //--每次启动应用时初始化数据
       new InitThread(this).start();
    }

    /**
     * Fetches one page (100 records) of the user's cloud records into the local database, then the
     * next page while a page comes back full. Local changes not yet sent are kept (RecordDao.saveFromCloud).
     */
    public void syncUserTasks(final AVUser user, final int page) {
        // Pages are fetched one after another, each started from the callback of the previous one.
        // Page n skips n*100 objects, so page 2 asks for objects 200 to 299. A query error ends
        // the chain silently. A final page of exactly 100 leads to one more query, which returns
        // an empty list.
        AVQuery<AVObject> query = new AVQuery<AVObject>("Record");
        query.whereEqualTo("user", user);
        query.setSkip(page * 100);
        query.setLimit(100);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e != null) {
                    return;
                }
                for (AVObject object : list) {
                    recordDao.saveFromCloud(QueryCallback.toRecord(object));
                }
                if (list.size() == 100) {
                    syncUserTasks(user, page + 1);
                }
            }
        });
    }

    /**
     * Sends the new (status 0) and edited (status 2) records as the user's cloud objects, updating
     * the object that already holds a record id, and marks each sent record with status 1; asks the
     * cloud to delete the records whose ids _delrecord keeps, and forgets each id once it is gone.
     */
    public void syncUser(final AVUser user) {
        // Each unsynced record gets its own lookup and save, all running in the background in no
        // fixed order. A record whose lookup or save fails keeps its old status and is picked up
        // again on the next call.
        List<Record> records = recordDao.queryUnsynced();
        for (final Record record : records) {
            AVQuery<AVObject> query = new AVQuery<AVObject>("Record");
            query.whereEqualTo("user", user);
            query.whereEqualTo("recordId", record.getId());
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e != null) {
                        return;
                    }
                    // Reusing the first object found for this recordId makes a repeated sync
                    // update the cloud copy instead of adding a second one.
                    AVObject object = list.isEmpty() ? new AVObject("Record") : list.get(0);
                    object.put("user", user);
                    object.put("recordId", record.getId());
                    object.put("classes", record.getClasses());
                    object.put("type", record.getTypeId());
                    object.put("cost", record.getFee());
                    object.put("comment", record.getComment());
                    object.put("date", record.getDate());
                    object.put("time", record.getTime());
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                recordDao.updateStatus(record.getId(), 1);
                            }
                        }
                    });
                }
            });
        }
        // Deleted ids are processed separately from the uploads above, and their queries run
        // alongside them.
        List<String> deletedIds = recordDao.queryDeletedRecords();
        for (final String id : deletedIds) {
            AVQuery<AVObject> query = new AVQuery<AVObject>("Record");
            query.whereEqualTo("user", user);
            query.whereEqualTo("recordId", id);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e != null) {
                        return;
                    }
                    // Nothing for this id remains in the cloud, so the stored id is dropped at
                    // once.
                    if (list.isEmpty()) {
                        recordDao.removeDeletedRecord(id);
                    }
                    // Every matching object is deleted, and each successful delete clears the same
                    // id; with several matches, removeDeletedRecord runs more than once.
                    for (AVObject object : list) {
                        object.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    recordDao.removeDeletedRecord(id);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
