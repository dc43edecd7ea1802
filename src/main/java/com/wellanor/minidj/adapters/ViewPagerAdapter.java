/*
 * Feeds ViewPager2 from a fixed fragment array, now one FileBrowserFragment, so the page count is
 * the array length and position indexes it directly.
 */
package com.wellanor.minidj.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.wellanor.minidj.fragments.FileBrowserFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Built once per adapter; createFragment hands out these same instances.
     */
    private final Fragment[] mFragments = new Fragment[] {
            new FileBrowserFragment()
    };

    public final List<String> mFragmentNames = new ArrayList<>();

    public ViewPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragments[position];
    }

    @Override
    public int getItemCount() {
        return mFragments.length;
    }
}
