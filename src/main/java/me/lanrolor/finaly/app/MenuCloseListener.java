package me.lanrolor.finaly.app;

import me.lanrolor.finaly.lib.slidemenu.SlidingMenu;

/**
 * When the sliding menu closes the toolbar icon turns back into the burger.
 */
class MenuCloseListener implements SlidingMenu.OnCloseListener {
	final MainActivity activity;
	MenuCloseListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClose() {
		activity.materialMenu.animateState(MainActivity.toMenuIconState(0));
	}
}
