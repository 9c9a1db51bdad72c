package me.lanrolor.finaly.app;

/**
 * Clears a wrong pattern from the unlock screen once it has been shown for a moment.
 */
class ResetPatternTask implements Runnable {
    final UnlockGesturePasswordActivity activity;

    ResetPatternTask(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
