/*
 * Shows one page of innerAdapter. Position i maps to pageIndex * pageSize + i, and the count is
 * pageSize except on a last, partial page.
 */
package me.lanrolor.finaly.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter implementation that wraps another adapter and exposes a single
 * page of its content.
 *
 */
class PagedAdapter extends BaseAdapter {
    int pageIndex;
    int pageSize;
    BaseAdapter innerAdapter;
    final GridViewPager pager;

    public PagedAdapter(GridViewPager gridViewPager, int index, int size, BaseAdapter adapter) {
        pager = gridViewPager;
        pageIndex = index;
        pageSize = size;
        innerAdapter = adapter;
    }

    @Override
    public int getCount() {
        // Example: 10 items with pageSize 4 give pages 0 and 1 a count of 4, and page 2 gets 10 %
        // 4 = 2. When the total divides evenly, every page returns pageSize.
        if (innerAdapter.getCount() % pageSize == 0) {
            return pageSize;
        } else if (pageIndex < innerAdapter.getCount() / pageSize) {
            return pageSize;
        }
        return innerAdapter.getCount() % pageSize;
    }

    @Override
    public Object getItem(int i) {
        return innerAdapter.getItem(pageIndex * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        return innerAdapter.getItemId(pageIndex * pageSize + i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return innerAdapter.getView(pageIndex * pageSize + i, view, viewGroup);
    }
}
