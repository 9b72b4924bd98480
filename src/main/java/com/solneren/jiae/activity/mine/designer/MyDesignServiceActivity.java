/*
 * Lists the designer's own services and offers an add action in the toolbar. onCreate binds the
 * list to a MyDesignServiceAdapter and fills it with ten plain Object instances. The menu inflated
 * in onCreateOptionsMenu supplies action_addservice, which onMenuItemClick turns into a start of
 * DesignAddServiceActivity.
 */
package com.solneren.jiae.activity.mine.designer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designer.service.DesignAddServiceActivity;
import com.solneren.jiae.adapter.MyDesignServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDesignServiceActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /** 页面部件 */
    private ListView listView;
    /** 适配器 */
    private MyDesignServiceAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_myservice);
        setTitle("我的设计服务");

        listView = (ListView) findViewById(android.R.id.list);
        // Toolbar menu taps reach onMenuItemClick through this registration.
        toolbar.setOnMenuItemClickListener(this);
        adapter = new MyDesignServiceAdapter(context);
        listView.setAdapter(adapter);

        // 测试数据
        List<Object> testList = new ArrayList<Object>();
        for (int i = 0; i < 10; i ++) {
            testList.add(new Object());
        }

        adapter.addAll(testList);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_designer_myservice, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_addservice:
               startActivity(new Intent(context, DesignAddServiceActivity.class));
               break;
        }
        // true is returned for every item, so each menu tap counts as handled.
        return true;
    }
}
