/*
 * Holds the caller's list by reference, so later changes to it show up in getCount and getItem.
 * FragmentPagerAdapter keeps the fragments it has already created, so it calls getItem only for
 * pages it has not made yet.
 */
package com.shop.manger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单页 ViewPager 的适配器，第 i 页就是列表里的第 i 个 Fragment。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The page count is the list size at the moment of the call.
        return list.size();
    }
}
