/*
 * Stand-in for the material-menu library's toolbar wrapper, which no registry here serves. It puts
 * a MaterialMenuDrawable on the navigation icon of the toolbar that the subclass names, and turns
 * the icon into a new state.
 */
package com.balysv.materialmenu.extras.toolbar;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;

public abstract class MaterialMenuIconToolbar {
    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        ((Toolbar) activity.findViewById(getToolbarViewId())).setNavigationIcon(drawable);
    }

    /** The id of the toolbar in the activity's layout. */
    protected abstract int getToolbarViewId();

    /** The drawable draws no pressed circle at all, so there is nothing to turn off. */
    public void setNeverDrawTouch(boolean neverDrawTouch) {
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        drawable.animateIconState(state);
    }
}
