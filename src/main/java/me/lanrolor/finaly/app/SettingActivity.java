/*
 * Settings screen built on PreferenceActivity from R.xml.setting, with a toolbar inserted by hand
 * and swipe-back handled by SwipeBackHelper. It reads the "sharedInfo" preferences file, the same
 * name MyApplication passes to SharedPrefs, to show the gesture password state, the budget, the
 * app version and the daily reminder. Clicks on these entries go to separate listener classes.
 * Budget edits come back through onPreferenceChange, which stores them itself. onResume refreshes
 * the gesture summary, so the screen shows the stored flag whenever it returns to the front.
 */
package me.lanrolor.finaly.app;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackHelper;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackLayout;
import me.lanrolor.finaly.widget.NoCheckedSwitchPreference;

public class SettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, View.OnClickListener {
    SharedPreferences prefs;
    private Preference aboutPref;
    private Preference reportPref;
    private Preference gesturePref;
    NoCheckedSwitchPreference notificationPref;
    private SharedPreferences.Editor prefEditor;
    private EditTextPreference budgetPref;
    private String budgetKey;
    private SwipeBackLayout swipeLayout;
    private SwipeBackHelper swipeHelper;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void onClick(View v) {
        swipeLayout = getSwipeBackLayout();
        swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //激活支持4.4 koitkat 的状态栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on API 19 and 20; from Lollipop on, the translucent flag is not set.
            setTranslucentStatus(true);
        }
        //4.4 以上设置状态背景
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        Toolbar toolbar = null;
        // From Ice Cream Sandwich on, the root LinearLayout is reached by climbing three parents
        // from the preference list. The toolbar goes in at index 0 so it sits above the list; this
        // relies on the view tree PreferenceActivity builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
                    .getParent().getParent().getParent();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
            // 把toolbar加到第1位
            root.addView(toolbar, 0);
        } else {
            // On older versions the list is taken out of the content view, the toolbar is added
            // first, and the list is re-added with top padding so the toolbar does not cover it.
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);
            root.removeAllViews();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
            root.addView(toolbar);
            int height = 0;
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                        .getDisplayMetrics());
            } else {
                // A view's getHeight is 0 before layout, so this fallback gives no padding; the
                // padding is real only when actionBarSize resolves.
                height = toolbar.getHeight();
            }
            content.setPadding(0, height, 0, 0);
            root.addView(content);
        }
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));
        addPreferencesFromResource(R.xml.setting);

        // The helper is created here and completed in onPostCreate; getSwipeBackLayout needs it,
        // so onClick depends on this line having run.
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();

        // Same file name as the one MyApplication passes to SharedPrefs; read here through plain
        // SharedPreferences keys.
        prefs = getSharedPreferences("sharedInfo", MODE_PRIVATE);
        prefEditor = prefs.edit();

        gesturePref = findPreference("gesturePassword");
        // A false or missing gesturePassword flag shows the not-set text.
        gesturePref.setSummary(prefs.getBoolean("gesturePassword", false) ? "已开启手势密码!":"未设置手势密码!");
        gesturePref.setOnPreferenceClickListener(new GestureClickListener(this));

        //budget更改
        budgetKey = getResources()
                .getString(R.string.budget_key);
        budgetPref = (EditTextPreference) findPreference(budgetKey);
        // The budget is stored as a float, read as 0.0 when absent; the summary adds a note that
        // the weekly budget is the monthly budget divided by 4.
        budgetPref.setSummary(""+prefs.getFloat(
                budgetKey, 0.00f)+"(每周预算为月预算/4)");
        budgetPref.setOnPreferenceChangeListener(this);

        //about信息
        PackageInfo info = null;
        PackageManager manager = this.getPackageManager();
        String versionName = "";
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            // versionName stays empty if the package lookup fails, which leaves the about summary
            // empty.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        aboutPref = findPreference("about");
        aboutPref.setSummary("" + versionName);
        aboutPref.setOnPreferenceClickListener(new AboutClickListener(this));

        //反馈设计者
        reportPref = findPreference("report");
        reportPref.setOnPreferenceClickListener(new ReportClickListener(this));

        //提醒设置
        notificationPref = (NoCheckedSwitchPreference) findPreference("notification");
        // The switch and its summary follow the stored notification flag; the saved reminder time
        // is shown only when that flag is true.
        if (prefs.getBoolean("notification", false)) {
            notificationPref.setChecked(true);
            notificationPref.setSummary("设置每日提醒记账:"+ prefs.getString("notificationTime", ""));

        } else {
            notificationPref.setChecked(false);
            notificationPref.setSummary("");

        }
        //绑定监听事件
        notificationPref.setOnPreferenceClickListener(new NotificationClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's home item closes the screen; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
           finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(budgetKey)) {
            try {
                prefEditor.putFloat(budgetKey,
                        Float.parseFloat(newValue.toString()));
            } catch (NumberFormatException e) {
                // an empty or unreadable budget keeps the stored one
                return false;
            }
            // commit writes synchronously, so the summary below reads back the new value.
            prefEditor.commit();
            budgetPref.setSummary(""+prefs.getFloat(
                    budgetKey, 0.00f));
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gesturePref.setSummary(prefs.getBoolean("gesturePassword", false) ? "已开启手势密码!":"未设置手势密码!");
    }

}
