/*
 * Screen where the user draws the gesture pattern to unlock. Its LockPatternView sends events to
 * PatternListenerImpl, and a text view shows messages. ResetPatternTask and ErrorTask are
 * Runnables bound to this activity for posting on its handler. errorCount, the shake animation and
 * countDownTimer are package-visible fields next to them. onResume sends the user to
 * CreateGesturePasswordActivity instead when the gesture manager is not ready.
 */
package me.lanrolor.finaly.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import me.lanrolor.finaly.lockscreen.LockPatternListener;
import me.lanrolor.finaly.lockscreen.LockPatternView;

public class UnlockGesturePasswordActivity extends Activity {
	/** 手势密码 */
	LockPatternView lockPatternView;
	/** 提示信息 */
	TextView messageText;

	/**
	 * 错误输入次数
	 */
	int errorCount = 0;
	/** 错误提示震动动画 */
	Animation shakeAnimation;
	/** 倒计时 */
	CountDownTimer countDownTimer = null;
    /**
     * Created along with the activity, so it is bound to the thread that constructs it, on which
     * the reset and error tasks can be posted.
     */
    Handler handler = new Handler();
    Runnable resetRunnable = new ResetPatternTask(this);
    Runnable errorRunnable = new ErrorTask(this);

	/**手势解锁的监听实现类*/
	protected LockPatternListener patternListener = new PatternListenerImpl(this);
    private Toast toast;
    /**显示提示信息*/
	private void showToast(CharSequence message) {
		// A single Toast is reused, so a new message replaces the text of the one on screen
		// instead of queueing behind it.
		if(toast == null){
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			toast.setText(message);
		}
		toast.show();
	}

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesturepassword_unlock);
        //激活支持4.4 koitkat 的状态栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
        }
        //4.4 以上设置状态背景
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plus_color);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        messageText = (TextView) findViewById(R.id.gesturepwd_unlock_text);

        // 加载动画
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops a running countdown so it does not keep ticking after the activity is gone.
		if(countDownTimer != null){
			//取消计时器
			countDownTimer.cancel();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume. Without a ready gesture password, the activity opens the
		// creation screen and finishes itself, which removes it from the back stack.
		if(!MyApplication.getInstance().getGestureManager().isReady()){
			Intent it = new Intent(this,CreateGesturePasswordActivity.class);
			startActivity(it);
			finish();
		}
	}
}
