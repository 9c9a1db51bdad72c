/*
 * Saves and checks the lock pattern as text in a private SharedPreferences file. patternToString
 * writes each cell as the digit row * 3 + column, so top-left then centre becomes "04", and
 * stringToPattern reverses this with / 3 and % 3. saveLockPattern stores that string under
 * "pattern", isReady tells whether it exists, and checkPattern compares a drawn pattern's string
 * with it.
 */
package me.lanrolor.finaly.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gesture password: the pattern is stored as one digit per cell (row * 3 + column).
 */
public class GesturePasswordManager {
    private final SharedPreferences store;

    public GesturePasswordManager(Context context) {
        store = context.getSharedPreferences("gesturePassword", Context.MODE_PRIVATE);
    }

    public static String patternToString(List pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternCell cell : (List<PatternCell>) pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    public static List stringToPattern(String string) {
        List<PatternCell> pattern = new ArrayList<PatternCell>();
        for (int i = 0; i < string.length(); i++) {
            // A character '7' gives 7, which is row 2, column 1.
            int index = string.charAt(i) - '0';
            pattern.add(PatternCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    public void saveLockPattern(List pattern) {
        store.edit().putString("pattern", patternToString(pattern)).commit();
    }

    /** True once a pattern has been saved. */
    public boolean isReady() {
        return store.contains("pattern");
    }

    public boolean checkPattern(List pattern) {
        // With no saved pattern, getString returns null and equals gives false, so no pattern
        // matches.
        return patternToString(pattern).equals(store.getString("pattern", null));
    }
}
