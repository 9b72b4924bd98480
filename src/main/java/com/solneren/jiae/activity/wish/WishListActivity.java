/*
 * Shows the user's wish-list images as a grid or a time-line list, with a menu item to swap
 * between them and one to open the edit screen. Only one of gridView and listView is visible and
 * holds an adapter at a time; applyViewMode swaps them by viewMode, starting in grid mode 2. On
 * create it requests the image list (code 100), whose pictureList fills gridAdapter. A result
 * under request code 3021 is compressed and uploaded (code 101), and a successful upload shows a
 * toast.
 */
package com.solneren.jiae.activity.wish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.WishGridModeAdapter;
import com.solneren.jiae.adapter.WishTimeLineAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.CropUtils;
import com.solneren.jiae.view.ToastMaker;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WishListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        toolbarTitle.setText("荒野大镖客");
        gridView = (GridView) findViewById(R.id.grid_wish);
        listView = (ListView) findViewById(R.id.list_wish);
        toolbar.setOnMenuItemClickListener(this);
        gridView.setOnItemClickListener(new WishListItemClickListener(this));
        gridAdapter = new WishGridModeAdapter(context);
        timeLineAdapter = new WishTimeLineAdapter(context);
        // Thirty default-constructed WishImageInfo entries go into the grid before the request
        // below is sent.
        List<WishImageInfo> imageList = new ArrayList<>();
        for (int i = 0; i < 30; i++)
        {
            imageList.add(new WishImageInfo());
        }
        gridAdapter.addData(imageList);
        // Runs after both adapters exist, since it attaches one of them.
        applyViewMode();
        RequestParams params = new RequestParams();
        params.put("wishListId", application.getUserInfo().getWishListId());
        sendGet("wishlist/imagelist", params, BaseRespData.class, 100, true);
    }

    private void applyViewMode()
    {
        if (viewMode == 1)
        {
            // The first visible position of the view being left is carried over: if grid cell 12
            // was first, the list scrolls to row 12, and the same in reverse.
            int position = gridView.getFirstVisiblePosition();
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(timeLineAdapter);
            listView.setSelection(position);
            gridView.setVisibility(View.GONE);
            // The hidden view's adapter is set to null, so only the visible view stays bound.
            gridView.setAdapter(null);
        }
        else if (viewMode == 2)
        {
            int position = listView.getFirstVisiblePosition();
            listView.setVisibility(View.GONE);
            listView.setAdapter(null);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);
            gridView.setSelection(position);
        }
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data)
    {
        super.onSuccess(requestCode, data);
        switch (requestCode)
        {
            case 100:
                try
                {
                    // pictureList is read as a string with org.json and parsed into WishImageInfo
                    // objects by fastjson; a parse error is printed and setData is skipped.
                    JSONObject jsonObject = new JSONObject(data.data);
                    String dataString = jsonObject.optString("pictureList");
                    gridAdapter.setData(JSON.parseArray(dataString, WishImageInfo.class));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 101:
                ToastMaker.makeText(context, "上传成功").show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_wish_list, menu);
        if (viewMode == 1)
            menu.findItem(R.id.action_wish_list).setIcon(R.drawable.grid);
        else if (viewMode == 2)
            menu.findItem(R.id.action_wish_list).setIcon(R.drawable.time);
        // Returning true shows the menu; the toggle icon is grid in mode 1 and time in mode 2.
        return true;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.action_wish_edit)
        {
            startActivity(new Intent(context, EditWishActivity.class));
        }
        else if (item.getItemId() == R.id.action_wish_list)
        {
            // Any mode other than 1 becomes 1; invalidateOptionsMenu then updates the icon and
            // applyViewMode swaps the views.
            if (viewMode == 1)
                viewMode = 2;
            else
                viewMode = 1;
            invalidateOptionsMenu();
            applyViewMode();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3021 is handled; a null intent or a null URI skips the upload.
        if (requestCode == 3021 && data != null)
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                String localPath = CropUtils.getPath(context, uri);
                // The URI is resolved to a file path and compressed; an empty path from
                // compressImage skips the upload.
                String compressedPath = CropUtils.compressImage(localPath);
                if (!TextUtils.isEmpty(compressedPath))
                {
                    RequestParams params = new RequestParams();
                    params.put("wishListId", application.getUserInfo().getWishListId());
                    try
                    {
                        // If attaching the file throws, the error is printed and the post still
                        // goes out with only wishListId and extension.
                        params.put("image", new File(compressedPath));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    params.put("extension", "jpg");
                    // A success reply under code 101 shows the upload toast in onSuccess.
                    sendPost("wishlist/uploadImage", params, BaseRespData.class, 101, true, "图片上传中");
                }
            }
        }
    }

    private GridView gridView;
    private ListView listView;
    private WishGridModeAdapter gridAdapter;
    private WishTimeLineAdapter timeLineAdapter;
    /**
     * 2 shows the grid; 1 shows the time-line list.
     */
    private int viewMode = 2;
}
