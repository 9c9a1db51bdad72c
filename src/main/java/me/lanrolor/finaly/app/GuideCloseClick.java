package me.lanrolor.finaly.app;

import android.view.View;

import me.lanrolor.finaly.util.ToastUtil;

/**
 * Turns the gesture lock off and leaves the guide; the settings screen shows the new state.
 */
class GuideCloseClick implements View.OnClickListener {
    final GuideGesturePasswordActivity activity;

    GuideCloseClick(GuideGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().getPrefs().setLockEnabled(false);
        ToastUtil.show(activity, "手势密码已关闭");
        activity.finish();
    }
}
