/*
 * Serves a fixed list of Fragments to a ViewPager by position.
 */
package net.seldeno.reader.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面ViewPager的适配器
 */
public class HomeViewAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is held by reference; the page count and order follow it.
     */
    private List<Fragment> mFragments;

    public HomeViewAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within 0 to size-1.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
