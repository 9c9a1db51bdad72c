/*
 * Callback that receives a single int value.
 */
package me.lanrolor.finaly.widget;

public interface OnValueSelectedListener {
    void onValueSelected(int pickerValue);
}
