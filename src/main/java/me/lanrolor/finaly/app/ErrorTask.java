package me.lanrolor.finaly.app;

import android.os.CountDownTimer;

/**
 * Too many wrong patterns: clears the grid and blocks input for LOCK_SECONDS, counting down on
 * the message; afterwards the count of errors starts again.
 */
class ErrorTask implements Runnable {
    static final int LOCK_SECONDS = 30;
    final UnlockGesturePasswordActivity activity;

    ErrorTask(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.disableInput();
        activity.countDownTimer = new CountDownTimer(LOCK_SECONDS * 1000L + 1, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                activity.messageText.setText("输错次数过多，请" + (millisUntilFinished / 1000) + "秒后再试");
            }

            @Override
            public void onFinish() {
                activity.lockPatternView.enableInput();
                activity.errorCount = 0;
                activity.messageText.setTextColor(activity.getResources().getColor(R.color.text_dark_color));
                activity.messageText.setText(R.string.lockpattern_unlock_hint);
            }
        }.start();
    }
}
