/*
 * A single page that lays its children out in a grid of pager.columnCount by pager.rowCount equal
 * cells. setAdapter keeps the children in step with the adapter by rebinding, adding or trimming
 * them. onMeasure works out each cell's size from the available space minus spacing and horizontal
 * padding. onLayout places the cells row by row. Left and right padding come from the pager, and
 * selection is not tracked.
 */
package me.lanrolor.finaly.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A single page of a {@link GridViewPager}, laying out its children in a grid.
 */
public class GridPagerView extends AdapterView {
    final GridViewPager pager;
    private ListAdapter adapter;

    public GridPagerView(GridViewPager gridViewPager) {
        super(gridViewPager.getContext());
        pager = gridViewPager;
    }

    @Override
    public int getPaddingLeft() {
        // Padding is taken from the pager instead of the view's own fields, so every page uses the
        // same horizontal insets.
        return pager.pagePaddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return pager.pagePaddingRight;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be a ListAdapter, or this cast throws.
        setAdapter((ListAdapter)adapter);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;

        int childCount = getChildCount();
        int itemCount = this.adapter.getCount();
        // Existing children are passed as convertView and the returned view is not used. The
        // adapter therefore has to bind its data into the view it is given.
        for (int i = 0; i < childCount && i < itemCount; i++) {
            this.adapter.getView(i, getChildAt(i), this);
        }
        for (int i = childCount; i < itemCount; i++) {
            View newView = this.adapter.getView(i, null, this);
            // Added with a 0x0 size, which onMeasure replaces with the real cell size.
            // addViewInLayout adds it without asking for a new layout pass.
            addViewInLayout(newView, i, new ViewGroup.LayoutParams(0, 0));
        }
        // Example: 5 children and 3 items give a delta of 2, so the children at indexes 3 and 4
        // are removed.
        int delta = childCount - itemCount;
        if (delta > 0) {
            removeViewsInLayout(itemCount, delta);
        }
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 300, 3 columns, spacing 10 and padding 5+5 give (300 - 20 - 10) / 3 = 90.
        final int childWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) -
                pager.horizontalSpacing * (pager.columnCount - 1) -
                getPaddingLeft() - getPaddingRight()) / pager.columnCount;
        // Vertical padding is not subtracted here, only the spacing between rows.
        final int childHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) -
                pager.verticalSpacing * (pager.rowCount - 1)) / pager.rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = child.getLayoutParams();
            lp.width = childWidth;
            lp.height = childHeight;
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // The page itself takes whatever size the parent's specs offer.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int childLeft = 0;
        int childTop = getPaddingTop();
        // Children beyond columnCount * rowCount get no layout.
        for (int i = 0; i < count && i < pager.columnCount * pager.rowCount; i++) {
            final View child = getChildAt(i);
            // rowPosition holds the child's column. Column 0 resets x to the left padding, and the
            // last column moves y down by one cell height plus the spacing.
            final int rowPosition = i % pager.columnCount;

            if (rowPosition == 0) {
                childLeft = getPaddingLeft();
            }

            final LayoutParams lp = child.getLayoutParams();
            child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            childLeft += lp.width + pager.horizontalSpacing;

            if (rowPosition == pager.columnCount - 1) {
                childTop += lp.height + pager.verticalSpacing;
            }
        }
    }
}
