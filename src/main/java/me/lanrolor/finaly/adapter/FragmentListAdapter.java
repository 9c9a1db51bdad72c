package me.lanrolor.finaly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter backed by a fixed list of fragments; getItem returns the page at a position and
 * getCount the page count.
 */
public class FragmentListAdapter extends FragmentPagerAdapter
{
    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return (Fragment) fragments.get(position);
    }

    /** One id per fragment, so a reloaded list's new pages are not swapped for old ones by tag. */
    @Override
    public long getItemId(int position)
    {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
