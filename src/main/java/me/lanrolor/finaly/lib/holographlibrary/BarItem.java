package me.lanrolor.finaly.lib.holographlibrary;

/**
 * One bar of a BarGraph: its colour, value, name and the icon key of its category (a key of
 * MyApplication's icon map, such as "cloth").
 */
public class BarItem {
    private int color;
    private String name;
    private String icon;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
