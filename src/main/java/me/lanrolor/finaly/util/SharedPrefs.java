/*
 * Reads and writes the app's flags and budget in one private SharedPreferences file whose name the
 * caller passes in. Every setter calls commit, which writes synchronously before returning. The
 * budget key comes from a string resource; the other keys are fixed literals.
 */
package me.lanrolor.finaly.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.lanrolor.finaly.app.R;

/**
 * The app's settings in one SharedPreferences file; the keys are the ones SettingActivity reads.
 */
public class SharedPrefs {
    private final SharedPreferences prefs;
    private final String budgetKey;

    public SharedPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        budgetKey = context.getString(R.string.budget_key);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until false is stored.
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("firstLaunch", firstLaunch).commit();
    }

    public float getBudget() {
        // Returns 0 when no budget has been stored.
        return prefs.getFloat(budgetKey, 0f);
    }

    public void setBudget(float budget) {
        prefs.edit().putFloat(budgetKey, budget).commit();
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notification", enabled).commit();
    }

    public void setBackupPath(String path) {
        prefs.edit().putString("backupPath", path).commit();
    }

    public void setServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean("service", enabled).commit();
    }

    public boolean isGesturePasswordEnabled() {
        return prefs.getBoolean("gesturePassword", false);
    }

    public void setLockEnabled(boolean enabled) {
        // Writes the same "gesturePassword" key that isGesturePasswordEnabled reads.
        prefs.edit().putBoolean("gesturePassword", enabled).commit();
    }

    public boolean isRecommendHidden() {
        return prefs.getBoolean("recommendHidden", false);
    }
}
