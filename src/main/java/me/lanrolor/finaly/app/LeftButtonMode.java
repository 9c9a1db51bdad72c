package me.lanrolor.finaly.app;

/**
 * The left (reset) button of the create screen: its text and whether it can be pressed.
 * Gone hides it.
 */
enum LeftButtonMode {
    Cancel(R.string.lockpattern_cancel_button_text, true),
    CancelDisabled(R.string.lockpattern_cancel_button_text, false),
    Retry(R.string.lockpattern_retry_button_text, true),
    RetryDisabled(R.string.lockpattern_retry_button_text, false),
    Gone(-1, false);

    final int text;
    final boolean enabled;

    LeftButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
