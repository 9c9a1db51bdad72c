package me.lanrolor.finaly.app;

import android.content.Intent;

import java.util.List;

import me.lanrolor.finaly.lockscreen.LockPatternListener;
import me.lanrolor.finaly.lockscreen.PatternDisplayMode;

/**
 * Checks each pattern drawn on the unlock screen. The saved pattern opens MainActivity; a wrong
 * one is counted, told with a shake and cleared a moment later. After MAX_ERRORS wrong ones in a
 * row, ErrorTask locks the input for a while.
 */
class PatternListenerImpl implements LockPatternListener {
    static final int MAX_ERRORS = 5;
    final UnlockGesturePasswordActivity activity;

    PatternListenerImpl(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // A new attempt: the pending clear of the last one must not erase it.
        activity.handler.removeCallbacks(activity.resetRunnable);
    }

    @Override
    public void onPatternCleared() {
        activity.handler.removeCallbacks(activity.resetRunnable);
    }

    @Override
    public void onPatternCellAdded(List pattern) {

    }

    @Override
    public void onPatternDetected(List pattern) {
        if (pattern == null) {
            return;
        }
        if (MyApplication.getInstance().getGestureManager().checkPattern(pattern)) {
            activity.lockPatternView.setDisplayMode(PatternDisplayMode.Correct);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
            return;
        }
        activity.lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
        activity.errorCount++;
        int left = MAX_ERRORS - activity.errorCount;
        activity.messageText.setTextColor(activity.getResources().getColor(R.color.reduce_color));
        activity.messageText.startAnimation(activity.shakeAnimation);
        if (left > 0) {
            activity.messageText.setText("密码错误" + activity.errorCount + "次，还可以再输入" + left + "次");
            activity.handler.postDelayed(activity.resetRunnable, 1000L);
        } else {
            activity.messageText.setText("密码错误" + activity.errorCount + "次");
            activity.handler.postDelayed(activity.errorRunnable, 1000L);
        }
    }
}
