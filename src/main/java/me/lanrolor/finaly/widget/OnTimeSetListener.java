/*
 * Callback that gets the picked time as text and as hour and minute, plus a true/false flag.
 */
package me.lanrolor.finaly.widget;

public interface OnTimeSetListener {
    public void onTimeSet(Boolean isOpen, String pickedTime, int hour, int minute);
}
