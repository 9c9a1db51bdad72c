/*
 * Stand-in for the material-menu library's toolbar wrapper (named com.balysv.materialmenu.a.a.a in
 * this copy of the code; the library is not served by any registry here). It puts a
 * MaterialMenuDrawable on the navigation icon of the toolbar that the subclass names, and turns
 * the icon into a new state.
 */
package com.balysv.materialmenu.a.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;

public abstract class a {
    private final MaterialMenuDrawable drawable;
    private final Toolbar toolbar;

    public a(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        toolbar = (Toolbar) activity.findViewById(getToolbarViewId());
    }

    /** The id of the toolbar in the activity's layout. */
    protected abstract int getToolbarViewId();

    /** true puts the icon on the toolbar's navigation button, false takes it off. */
    public void a(boolean shown) {
        toolbar.setNavigationIcon(shown ? drawable : null);
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        drawable.animateIconState(state);
    }
}
