package me.lanrolor.finaly.app;

import me.lanrolor.finaly.lib.slidemenu.SlidingMenu;

/**
 * While the sliding menu is open the toolbar icon turns into an arrow.
 */
class MenuOpenListener implements SlidingMenu.OnOpenListener {
	final MainActivity activity;
	MenuOpenListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onOpen() {
		activity.materialMenu.animateState(MainActivity.toMenuIconState(1));
	}
}
