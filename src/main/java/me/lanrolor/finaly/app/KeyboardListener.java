package me.lanrolor.finaly.app;

import android.text.Editable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import me.lanrolor.finaly.widget.CustomKeyboard;

/**
 * Keys of the custom keyboard: digits, '.', '+' and '-' are appended to the amount, delete removes
 * its last character, '=' works out a pending sum through calculate() and OK does the same before
 * saveRecord(), since saveRecord only reads a plain number.
 */
class KeyboardListener implements CustomKeyboard.OnKeyDownListener {
    final AddActivity activity;

    KeyboardListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyDown(String key) {
        Editable money = activity.moneyEdit.getText();
        if (CustomKeyboard.KEY_DELETE.equals(key)) {
            if (money.length() > 0)
                money.delete(money.length() - 1, money.length());
        } else if (CustomKeyboard.KEY_EQUAL.equals(key)) {
            calculatePendingSum();
        } else if (CustomKeyboard.KEY_OK.equals(key)) {
            if (calculatePendingSum())
                activity.saveRecord();
        } else {
            money.append(key);
        }
        activity.moneyEdit.setSelection(activity.moneyEdit.length());
    }

    /**
     * A '+' or '-' after the first character is a sum still to be worked out (a leading '-' is a
     * sign, which saveRecord rejects). Returns false, shaking the amount, when the sum is
     * malformed, e.g. "12+".
     */
    private boolean calculatePendingSum() {
        String text = activity.moneyEdit.getText().toString();
        if (text.lastIndexOf('+') <= 0 && text.lastIndexOf('-') <= 0)
            return true;
        try {
            activity.moneyEdit.setText(activity.calculate(text).toString());
            return true;
        } catch (Exception e) {
            YoYo.with(Techniques.Shake).playOn(activity.moneyEdit);
            return false;
        }
    }
}
