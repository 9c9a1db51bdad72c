/*
 * Login screen whose single form also serves for registration, plus paged record queries. onCreate
 * reads the isFirstLogin extra, builds an ActivityHelper and calls initViews, which binds the
 * inputs and attaches the click listeners. showRegisterForm and showLoginForm show or hide the
 * extra fields, relabel the button and tip, and flip isLoginMode. queryPage fetches one page and
 * passes the query and page number on to QueryCallback.
 */
package me.lanrolor.finaly.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import me.lanrolor.finaly.util.ActivityHelper;
import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;

/**
 * 登录和注册框
 */
public class LoginActivity extends SwipeBackActivity {
    EditText accountInput, emailInput, passwordInput, repeatPasswordInput;
    private TextView noAccountView;
    private Button loginButton;
    ProgressDialog progressDialog;
    ActivityHelper helper;
    /**
     * This is true while the login form is shown, and only the two show methods here change it.
     */
    boolean isLoginMode = true;

    int firstLoginFlag = 0; //0 代表非第一次登录，1 代表第一次登录

    Handler handler = new LoginHandler(this);

    public void showRegisterForm() {

        emailInput.setVisibility(View.VISIBLE);
        repeatPasswordInput.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        // Both fields fade from nearly transparent to opaque together over the 1000 ms set at
        // start. They are made visible first so the fade can be seen.
        set.playTogether(ObjectAnimator.ofFloat(emailInput, "alpha", 0.1f, 1f),ObjectAnimator.ofFloat(repeatPasswordInput, "alpha", 0.1f, 1f));
        loginButton.setText(getResources().getString(R.string.register));
        noAccountView.setText(getResources().getString(R.string.login_tips));
        isLoginMode = false;
        set.setDuration(1000).start();


    }

    public void queryPage(AVQuery query, AVUser user, int page, final boolean isCloud) {
        int limitPerPage = 100;
        // The skip counts whole pages of 100. For example, page 2 skips 200 records, so the limit
        // returns at most records 200 to 299.
        query.setSkip(page * limitPerPage);
        // 查询第 `page` 页
        query.setLimit(limitPerPage);
        // 每页 `limitPerPage` 条记录
        query.findInBackground(new QueryCallback(this,isCloud,user,query,page));
    }

    protected void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new AlertOkListener(this));
        builder.create().show();

    }

    public void showLoginForm() {

        // GONE, not INVISIBLE, removes the fields from the layout so they take no space, and
        // unlike the register switch there is no animation.
        emailInput.setVisibility(View.GONE);
        repeatPasswordInput.setVisibility(View.GONE);
        loginButton.setText(getResources().getString(R.string.login));
        noAccountView.setText(getResources().getString(R.string.register_tips));
        isLoginMode = true;

    }

    public void initViews() {
        accountInput = (EditText) findViewById(R.id.login_account);
        emailInput = (EditText) findViewById(R.id.login_email);
        passwordInput = (EditText) findViewById(R.id.login_password);
        repeatPasswordInput = (EditText) findViewById(R.id.login_repeat_password);
        noAccountView = (TextView) findViewById(R.id.without_account);
        loginButton = (Button) findViewById(R.id.login_button);
        noAccountView.setOnClickListener(new NoAccountClickListener(this));
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        helper = new ActivityHelper(this);
        // This defaults to 0, the non-first-login value, when the intent lacks the extra.
        firstLoginFlag = getIntent().getIntExtra("isFirstLogin", 0);
        // initViews must run after setContentView, since its findViewById calls look in that
        // layout.
        initViews();

    }
}
