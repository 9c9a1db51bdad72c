/*
 * Shows the welcome layout and, from its start button, opens MainActivity and finishes itself, so
 * pressing back on the main screen does not return here.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The first launch's greeting; its button goes on to the main screen.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        findViewById(R.id.welcome_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
