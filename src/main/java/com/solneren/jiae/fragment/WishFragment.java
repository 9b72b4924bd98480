/*
 * Shows wish items as either a grid or a swipeable list, toggled from the options menu.
 * onViewCreated finds both views and registers click handling; onActivityCreated, which runs
 * afterward, builds both adapters over the same data and calls switchView. switchView shows one
 * view and detaches the other's adapter. A toggle flips viewMode, invalidates the menu so the icon
 * is rebuilt, then switches views.
 */
package com.solneren.jiae.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.solneren.jiae.BaseFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.wish.AddWishActivity;
import com.solneren.jiae.activity.wish.WishListActivity;
import com.solneren.jiae.adapter.WishGridAdapter;
import com.solneren.jiae.adapter.WishListAdapter;
import com.solneren.jiae.view.swipe.util.SwipeListener;

import java.util.ArrayList;
import java.util.List;

public class WishFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final int VIEW_MODE_LIST = 1;
    private static final int VIEW_MODE_GRID = 2;

    private int viewMode;

    private GridView gridView;
    private ListView listView;

    private WishGridAdapter gridAdapter;
    private WishListAdapter listAdapter;

    public WishFragment() {
        viewMode = VIEW_MODE_GRID;
    }

    /**
     * Needs gridView and listView from onViewCreated. It reads the outgoing view's first visible
     * position before hiding it, so the incoming view starts at the same item: a grid showing item
     * 12 first gives a list selection of 12.
     */
    private void switchView() {
        if (viewMode == VIEW_MODE_LIST) {
            int index = gridView.getFirstVisiblePosition();
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(listAdapter);
            listView.setSelection(index);

            gridView.setVisibility(View.GONE);
            gridView.setAdapter(null);
        } else if (viewMode == VIEW_MODE_GRID) {
            int index = listView.getFirstVisiblePosition();
            listView.setVisibility(View.GONE);
            listView.setAdapter(null);

            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);
            gridView.setSelection(index);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridAdapter = new WishGridAdapter(getActivity());
        listAdapter = new WishListAdapter(activity);
        listAdapter.setMode(SwipeListener.Single);
        // placeholder items
        List<Object> model = new ArrayList<Object>();
        for (int i = 0; i < 30; i++) {
            model.add(new Object());
        }

        gridAdapter.setData(model);
        listAdapter.setData(model);

        switchView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_wish, menu);
        // The icon depends on viewMode; onOptionsItemSelected invalidates the menu so this runs
        // again after each toggle.
        if (viewMode == VIEW_MODE_LIST) {
            menu.findItem(R.id.action_wish_list).setIcon(R.drawable.gridselected);
        } else if (viewMode == VIEW_MODE_GRID) {
            menu.findItem(R.id.action_wish_list).setIcon(R.drawable.downward);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wish, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            // Grid position 0 opens the add screen; every other grid position and every list row
            // opens the wish list screen.
            if (position == 0) {
                startActivity(new Intent(getActivity(), AddWishActivity.class));
            } else {
                startActivity(new Intent(getActivity(), WishListActivity.class));
            }
        } else if (parent == listView) {
            startActivity(new Intent(getActivity(), WishListActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the wish toggle item changes state, yet the method returns true for every item.
        if (item.getItemId() == R.id.action_wish_list) {
            if (viewMode == VIEW_MODE_LIST) {
                viewMode = VIEW_MODE_GRID;
            } else {
                viewMode = VIEW_MODE_LIST;
            }
            activity.supportInvalidateOptionsMenu();
            switchView();
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        gridView = (GridView) view.findViewById(R.id.grid_wish);
        listView = (ListView) view.findViewById(R.id.list_wish);

        activity.setTitle("心愿单");

        // One listener serves both views, and onItemClick tells them apart by comparing parent.
        gridView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
    }
}
