/*
 * Robolectric tests for the gesture lock: creating a pattern, unlocking with it, and the guide
 * screen that turns it on or off. The draw helper turns grid cell numbers into one touch stroke on
 * a LockPatternView, and next reads which screen an activity asked to start. Tests arrange state
 * through the application's gesture manager and prefs before building a screen, then check both
 * the widgets and that stored state. lockedApp saves SAVED, enables the lock and wraps the unlock
 * screen's listener so each callback name is recorded before it is forwarded.
 */
package me.lanrolor.finaly.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.lanrolor.finaly.lockscreen.LockPatternListener;
import me.lanrolor.finaly.lockscreen.LockPatternView;
import me.lanrolor.finaly.lockscreen.PatternCell;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {
    /**
     * The running Robolectric application, cast so tests can reach its gesture manager and prefs.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /** Cells 0, 1, 2, 5: the top row, then down the right. */
    private static final List<PatternCell> SAVED = Arrays.asList(
            PatternCell.of(0, 0), PatternCell.of(0, 1), PatternCell.of(0, 2), PatternCell.of(1, 2));

    /** Drags a finger over the given cells (row * 3 + column) and lifts it. */
    static void draw(LockPatternView view, int... cells) {
        // One timestamp serves as both down time and event time for every event in the stroke.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Maps a cell to the centre of its grid square, e.g. cell 5 on a 300-wide view: column
            // 5 % 3 = 2, so x = 2.5 * 300 / 3 = 250; row 5 / 3 = 1, so y = 1.5 * height / 3.
            x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            // Only the first cell starts the gesture; every later cell is a move, so the view sees
            // one continuous stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at the last cell's point; with no cells, x and y stay 0 and only the up event is
        // sent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String next(Activity activity) {
        // Robolectric's queue of started intents is consumed by this call, so a second call sees
        // the next start, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void createRefusesShortAndUnconfirmedPatternsAndSavesTheConfirmedOne() {
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        // The first right-button press leaves the help screen for the introduction stage.
        create.findViewById(R.id.right_btn).performClick(); // help screen -> introduction
        // Three cells are under the minimum, which is passed as 4 into the expected message.
        draw(create.lockPatternView, 0, 1, 2);
        assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short, 4), create.messageText.getText().toString());
        assertFalse(create.rightButton.isEnabled());

        draw(create.lockPatternView, 0, 1, 2, 5);
        create.findViewById(R.id.right_btn).performClick(); // continue
        // Differs from the first pattern only in its last cell (4 instead of 5), so confirmation
        // must fail.
        draw(create.lockPatternView, 0, 1, 2, 4);
        assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), create.messageText.getText().toString());

        draw(create.lockPatternView, 0, 1, 2, 5);
        create.findViewById(R.id.right_btn).performClick(); // confirm
        // Proves the confirmed pattern, and not the rejected ones, reached the gesture manager.
        assertTrue(app.getGestureManager().checkPattern(SAVED));
        assertTrue(app.getPrefs().isGesturePasswordEnabled());
        assertTrue(create.isFinishing());

        // A fresh screen, to check that the back key closes it mid-flow.
        create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        create.findViewById(R.id.right_btn).performClick();
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(create.isFinishing());
    }

    @Test
    public void unlockWithNoSavedPatternOpensPatternCreation() {
        // The lock is on but no pattern was saved, so unlocking has nothing to compare against.
        app.getPrefs().setLockEnabled(true);
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next(unlock));
        assertTrue(unlock.isFinishing());
    }

    private UnlockGesturePasswordActivity lockedApp(final List<String> events) {
        app.getGestureManager().saveLockPattern(SAVED);
        app.getPrefs().setLockEnabled(true);
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // The original listener is kept so the proxy can still hand each call on to it.
        final LockPatternListener real = unlock.patternListener;
        unlock.lockPatternView.setOnPatternListener((LockPatternListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LockPatternListener.class}, (proxy, method, args) -> {
                    // Records the name before forwarding, so the list shows the order of listener
                    // calls.
                    events.add(method.getName());
                    return method.invoke(real, args);
                }));
        return unlock;
    }

    @Test
    public void unlockCountsAndClearsAWrongPatternAndOpensMainOnTheSavedOne() {
        List<String> events = new ArrayList<>();
        UnlockGesturePasswordActivity unlock = lockedApp(events);
        // Down the left column then to the bottom middle, which does not match SAVED.
        draw(unlock.lockPatternView, 0, 3, 6, 7);
        assertEquals(1, unlock.errorCount);
        assertTrue(unlock.messageText.getText().toString().contains("1"));
        assertNull(next(unlock));
        // Runs the looper forward two seconds so delayed work on the wrong pattern can finish; the
        // last recorded callback must be the clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("onPatternCleared", events.get(events.size() - 1));

        draw(unlock.lockPatternView, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), next(unlock));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void fiveWrongPatternsLockTheInputForAWhile() {
        UnlockGesturePasswordActivity unlock = lockedApp(new ArrayList<String>());
        for (int i = 0; i < 5; i++) {
            draw(unlock.lockPatternView, 0, 3, 6, 7);
            // Idling after each wrong try lets the pattern clear before the next stroke.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        draw(unlock.lockPatternView, 0, 1, 2, 5);
        // The right pattern is ignored while input is locked after the fifth failure.
        assertNull(next(unlock));
        // After 31 more seconds the lock has lapsed and the same pattern opens the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        draw(unlock.lockPatternView, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), next(unlock));
    }

    @Test
    public void guideOffersSetupWhenOffAndClosingWhenOn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Reuses the settings test's row tap so the click goes through the preference list.
        SettingActivityTest.click(settings, settings.findPreference("gesturePassword"));
        assertEquals(GuideGesturePasswordActivity.class.getName(), next(settings));

        GuideGesturePasswordActivity guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup().get();
        // With the lock off, the guide offers setup and hides the close control.
        assertEquals(View.GONE, guide.findViewById(R.id.close_gesturepwd).getVisibility());
        guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next(guide));

        // With the lock on, the guide shows close instead of setup, and close turns the gesture
        // password off.
        app.getPrefs().setLockEnabled(true);
        guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.gesturepwd_guide_btn).getVisibility());
        guide.findViewById(R.id.close_gesturepwd).performClick();
        assertFalse(app.getPrefs().isGesturePasswordEnabled());
        assertTrue(guide.isFinishing());
    }
}
