/*
 * Base fragment whose onCreate calls initView. initView turns on AutoSize's custom fragment
 * setting and stores the host activity in static mActivity.
 */
package com.shop.manger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.shop.manger.activity.BaseActivity;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseFragment extends Fragment {
    /**
     * Static, so every fragment shares the value set most recently.
     */
    public static BaseActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        AutoSizeConfig.getInstance().setCustomFragment(true);
        // The host activity must be a BaseActivity, or this cast fails.
        mActivity = (BaseActivity) getActivity();
    }
}
