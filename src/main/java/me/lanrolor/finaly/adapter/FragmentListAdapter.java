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

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
