/*
 * Hosts four order lists in a ViewPager, with four TextView headers acting as tabs. showFragment
 * builds the pages in a fixed order, TodayingOrderFragment, TodayTdOrderFragment,
 * TodayWjOrderFragment and HistoryOrderFragment, and that order must match the index each header
 * passes to selectTitle. selectTitle is where the headers are restyled and the pager is moved.
 * Header clicks reach it through onClick, and pager swipes reach it through MyPagerChangeListener.
 */
package com.shop.manger.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.adapter.TabFragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YsyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    protected WeakReference<View> mRootView;
    private ViewPager view_pager;
    /**
     * Pages in tab order; index i here is page i of the pager and header i in selectTitle.
     */
    private List<Fragment> list;
    private TabFragmentPagerAdapter adapter;
    private TextView txt_jrjxz,txt_tdz,txt_jrywc,txt_lssj;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        intintView(inflater);
        return view;
    }
    private void intintView(LayoutInflater inflater) {
        // The first build inflates the layout; a reused view is detached from its old parent
        // first, since Android does not allow adding a view that already has one.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(R.layout.yhq, null);
            mRootView = new WeakReference<View>(view);

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        view_pager=(ViewPager)view.findViewById(R.id.view_pager);

        txt_jrjxz=(TextView)view.findViewById(R.id.txt_jrjxz);
        txt_jrjxz.setOnClickListener(this);
        txt_tdz=(TextView)view.findViewById(R.id.txt_tdz);
        txt_tdz.setOnClickListener(this);
        txt_jrywc=(TextView)view.findViewById(R.id.txt_jrywc);
        txt_jrywc.setOnClickListener(this);
        txt_lssj=(TextView)view.findViewById(R.id.txt_lssj);
        txt_lssj.setOnClickListener(this);

        showFragment();

    }
    private void showFragment(){
        list = new ArrayList<>();

        TodayingOrderFragment todayingOrderFragment = new TodayingOrderFragment();
        TodayTdOrderFragment todayTdOrderFragment = new TodayTdOrderFragment();
        TodayWjOrderFragment todayWjOrderFragment=new TodayWjOrderFragment();

        HistoryOrderFragment historyOrderFragment = new HistoryOrderFragment();

        list.add(todayingOrderFragment);
        list.add(todayTdOrderFragment);
        list.add(todayWjOrderFragment);
        list.add(historyOrderFragment);

        adapter = new TabFragmentPagerAdapter(mActivity.getSupportFragmentManager(), list);
        view_pager.setAdapter(adapter);
        // A limit of 6 exceeds the four pages, so the pager keeps every page alive and each list
        // keeps its loaded rows when the user swipes away and back.
        view_pager.setOffscreenPageLimit(6);
        view_pager.setOnPageChangeListener(new YsyFragment.MyPagerChangeListener());
        // Starts on page 0 with the first header highlighted.
        selectTitle(0);
    }
    /**
     * Resets all four headers to the plain style, then highlights header i alone; an i outside 0
     * to 3 leaves none highlighted. A click here calls setCurrentItem, which fires onPageSelected
     * and calls selectTitle again with the same i. ViewPager reports a selection only when the
     * item changes, so that second setCurrentItem ends the chain.
     */
    private void selectTitle(int i){
        txt_jrjxz.setBackground(null);
        txt_jrjxz.setTextColor(0xff333333);
        txt_tdz.setBackground(null);
        txt_tdz.setTextColor(0xff333333);
        txt_jrywc.setBackground(null);
        txt_jrywc.setTextColor(0xff333333);
        txt_lssj.setBackground(null);
        txt_lssj.setTextColor(0xff333333);

        if (i==0){
            txt_jrjxz.setBackgroundResource(R.drawable.bg_asset_yellow);
            txt_jrjxz.setTextColor(Color.WHITE);
        }else if (i==1){
            txt_tdz.setBackgroundResource(R.drawable.bg_asset_yellow);
            txt_tdz.setTextColor(Color.WHITE);
        }else if (i==2){
            txt_jrywc.setBackgroundResource(R.drawable.bg_asset_yellow);
            txt_jrywc.setTextColor(Color.WHITE);
        }else if (i==3){
            txt_lssj.setBackgroundResource(R.drawable.bg_asset_yellow);
            txt_lssj.setTextColor(Color.WHITE);
        }
        view_pager.setCurrentItem(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_jrjxz:
                selectTitle(0);
                break;
            case R.id.txt_tdz:
                selectTitle(1);
                break;
            case R.id.txt_jrywc:
                selectTitle(2);
                break;
            case R.id.txt_lssj:
                selectTitle(3);
                break;
        }
    }


    /**
     * Only onPageSelected does work: a swipe that selects a new page highlights its header through
     * selectTitle.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            selectTitle(position);
        }

    }

}
