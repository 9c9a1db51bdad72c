package me.lanrolor.finaly.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that shows an adapter's items as pages of a grid (columnCount x rowCount cells each),
 * one GridPagerView per page.
 */
public class GridViewPager extends ViewPager {
    List pageViews = new ArrayList();
    int pagePaddingLeft;
    int pagePaddingRight;
    int horizontalSpacing;
    int verticalSpacing;
    int columnCount = 4;
    int rowCount = 2;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pagePaddingLeft = (int) (8 * density);
        pagePaddingRight = (int) (8 * density);
        horizontalSpacing = (int) (4 * density);
        verticalSpacing = (int) (4 * density);
    }

    /** Splits the adapter's items into pages and shows the first one. */
    public void setAdapter(BaseAdapter adapter) {
        int pageSize = columnCount * rowCount;
        int pageCount = (adapter.getCount() + pageSize - 1) / pageSize;
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridPagerView page = new GridPagerView(this);
            page.setAdapter(new PagedAdapter(this, i, pageSize, adapter));
            pageViews.add(page);
        }
        super.setAdapter(new GridPagerAdapter(this));
    }
}
