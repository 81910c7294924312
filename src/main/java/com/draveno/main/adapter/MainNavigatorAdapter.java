package com.draveno.main.adapter;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.draveno.inside.adapter.GreenNavigatorAdapter;

/**
 * The login screen's page titles: the shared title adapter, one equal-width title per page.
 */
public class MainNavigatorAdapter extends GreenNavigatorAdapter {

    public MainNavigatorAdapter(String[] titles, Context context, ViewPager viewPager) {
        super(titles, context, viewPager);
    }
}
