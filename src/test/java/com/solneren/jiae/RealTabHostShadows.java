package com.solneren.jiae;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost and ShadowTabSpec replace TabHost with a fake (tabs kept in
 * a list, indicators never reach the TabWidget, getTabWidget looked up through the activity), which
 * breaks FragmentTabHost and so MainActivity. These empty shadows take their place (listed in
 * robolectric.properties), so the real TabHost code runs.
 */
public final class RealTabHostShadows {

    private RealTabHostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
