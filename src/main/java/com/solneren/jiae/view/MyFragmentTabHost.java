package com.solneren.jiae.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * FragmentTabHost whose fragments go into android.R.id.tabcontent. Leaving a tab detaches its
 * fragment (its view is destroyed) and returning attaches it again (the view is recreated).
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTabs(Context context, FragmentManager manager) {
        setup(context, manager, android.R.id.tabcontent);
    }

    public void addFragmentTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass) {
        addTab(tabSpec, fragmentClass, null);
    }
}
