/*
 * Binds the material menu drawable to this app's toolbar; getToolbarViewId gives the library the
 * id R.id.toolbar.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

/**
 * The menu icon on MainActivity's toolbar.
 */
class ToolbarMaterialMenu extends MaterialMenuIconToolbar {
	final MainActivity activity;
	/**
	 * Host is the activity passed to the base class; activity is kept separately as a
	 * MainActivity.
	 */
	ToolbarMaterialMenu(MainActivity activity, Activity host, int color, MaterialMenuDrawable.Stroke stroke){
		super(host, color, stroke);
		this.activity = activity;
	}
	@Override
	protected int getToolbarViewId() {
		return R.id.toolbar;
	}
}
