/*
 * Clears the drawn pattern from the activity's lock view; PatternStateListener removes it from
 * that view's pending callbacks.
 */
package me.lanrolor.finaly.app;

class ClearPatternRunnable implements Runnable {
		final CreateGesturePasswordActivity activity;
		ClearPatternRunnable(CreateGesturePasswordActivity activity){
			this.activity = activity;
		}
        @Override
        public void run() {
        	activity.lockPatternView.clearPattern();
        }
	}
