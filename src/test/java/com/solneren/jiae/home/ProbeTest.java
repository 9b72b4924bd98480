package com.solneren.jiae.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.fragment.HomeFragment;

import org.junit.Test;

public class ProbeTest extends AppTestCase {
    @Test
    public void probe() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.getListView().getAdapter() != null && home.getListView().getAdapter().getCount() > 1);
        settle(300);
        ListView list = home.getListView();
        System.out.println("PROBE count=" + list.getAdapter().getCount() + " children=" + list.getChildCount());
        dump(main.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? safe(v) : "";
        if (v.getVisibility() == View.VISIBLE)
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + text + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
    static String safe(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
