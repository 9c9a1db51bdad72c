package me.lanrolor.finaly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

import java.util.List;

/**
 * Pager adapter backed by a fixed list of fragments; a() returns the page at a position and b()
 * the page count.
 */
public class FragmentListAdapter extends ab
{
    private List fragments;

    public FragmentListAdapter(t fm, List fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position)
    {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int b()
    {
        return fragments.size();
    }
}
