package me.lanrolor.finaly.app;

/**
 * The right button of the create screen: its text and whether it can be pressed.
 */
enum RightButtonMode {
    Continue(R.string.lockpattern_continue_button_text, true),
    ContinueDisabled(R.string.lockpattern_continue_button_text, false),
    Confirm(R.string.lockpattern_confirm_button_text, true),
    ConfirmDisabled(R.string.lockpattern_confirm_button_text, false),
    Ok(R.string.lockpattern_ok_button_text, true);

    final int text;
    final boolean enabled;

    RightButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
