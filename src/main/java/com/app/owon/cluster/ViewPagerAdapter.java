/*
 * Serves a fixed list of fragments to the ViewPager. It reports a count of 0 until setList
 * supplies a list, and setList then tells the pager to reload its pages.
 */
package com.app.owon.cluster;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }
    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
