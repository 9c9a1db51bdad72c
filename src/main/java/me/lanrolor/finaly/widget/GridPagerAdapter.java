/*
 * Gives a ViewPager the page views prebuilt in the owning GridViewPager's pageViews list. Creating
 * page i adds that view to the container at full size and returns the view itself as the page key.
 * Destroying a page removes it again.
 */
package me.lanrolor.finaly.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * GridViewPager-specific implementation of PagerAdapter.
 *
 */
class GridPagerAdapter extends PagerAdapter {
    final GridViewPager pager;

    GridPagerAdapter(GridViewPager gridViewPager) {
        pager = gridViewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        container.addView((View) pager.pageViews.get(i),
                new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return pager.pageViews.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object o) {
        container.removeView((View) o);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the page view itself, so a reference comparison is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        // The page count always follows the current size of pageViews.
        return pager.pageViews.size();
    }
}
