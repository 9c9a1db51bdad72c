package me.lanrolor.finaly.lib.holographlibrary;

/**
 * One slice of a PieGraph: its colour, its value (the share of the pie is value / total) and a
 * title drawn on slices wide enough to hold it.
 */
public class PieSlice {
    private int color;
    private float value;
    private String title;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
