/*
 * Pages through a list of wish images passed in the intent, starting at the given position. A
 * title shows the image date and its place in the list, and a footer names the designer. Swiping
 * updates currentIndex and rebinds both, and tapping the footer opens the product's details.
 * Delete asks for confirmation; deleteCurrentImage records the index it posts, so onSuccess drops
 * that image from the app's wish list and the pager, posts event 302, then finishes if nothing is
 * left or steps back one page. Image taps call toggleBars to slide both bars off screen or back.
 */
package com.solneren.jiae.activity.wish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.adapter.WishImageFragmentAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.DateUtils;
import com.solneren.jiae.utils.DialogUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.BezelImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WishImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener, View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_imagepager);
        disableSwipeBack();
        viewPager = (ViewPager) findViewById(R.id.pager);
        userView = findViewById(R.id.view_wish_user);
        titleBar = findViewById(R.id.view_title);
        userLayout = (RelativeLayout) findViewById(R.id.view_wish_user);
        avatarView = (BezelImageView) findViewById(R.id.img_user_avatar);
        nicknameView = (TextView) findViewById(R.id.txt_user_nickname);
        toolbar.setOnMenuItemClickListener(this);
        userLayout.setOnClickListener(this);
        // Both extras are optional, but bindCurrentImage below reads imageList at currentIndex, so
        // a list must be passed and position must fall inside it.
        if (getIntent().hasExtra("position"))
            currentIndex = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("list"))
            imageList = (ArrayList<WishImageInfo>) getIntent().getSerializableExtra("list");
        // setCurrentItem below gives no page-selected callback because the listener is added after
        // it, so the first bind happens here.
        bindCurrentImage();
        pagerAdapter = new WishImageFragmentAdapter(getSupportFragmentManager(), imageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    private void bindCurrentImage()
    {
        // The title is the formatted creation time, a line break, then a 1-based counter: with
        // currentIndex 2 of 5 images it ends in "3/5".
        toolbarTitle.setText(DateUtils.formatDateTime(imageList.get(currentIndex).createdOn) + "\n" + (currentIndex + 1) + '/' + imageList.size());
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toolbarTitle.setGravity(Gravity.CENTER);
        ImageLoader.getInstance().displayImage(imageList.get(currentIndex).avatarUrl, avatarView);
        nicknameView.setText("来自 @" + imageList.get(currentIndex).designerNickname);
    }

    /**
     * Removes the currently shown image from the wish list.
     */
    void deleteCurrentImage()
    {
        RequestParams params = new RequestParams();
        // Saved so the reply removes the image this request named, even if currentIndex changes
        // before it arrives.
        deletedIndex = currentIndex;
        params.put("wishListId", JApplication.getInstance().getUserInfo().getWishListId());
        params.put("productId", imageList.get(currentIndex).productId);
        params.put("imageUrl", imageList.get(currentIndex).imageUrl);
        params.put("designerId", imageList.get(currentIndex).designerId);
        sendPost("wishlist/deleteFromWishList", params, BaseRespData.class, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_wish_imagepager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.action_wish_delete)
        {
            // Deletion runs only through the confirm dialog, whose listener receives this
            // activity.
            DialogUtils.showConfirmDialog(context, "确定删除记录？", new WishImageDialogListener(this));
        }
        else
        {
            item.getItemId();
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps currentIndex on the page shown; bindCurrentImage, deleteCurrentImage and onClick
        // all read it.
        currentIndex = position;
        bindCurrentImage();
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data)
    {
        super.onSuccess(requestCode, data);
        if (requestCode == 100)
        {
            // The wish-list entry and page of the image the request deleted are removed, whichever
            // page is shown now. Event 302 makes WishTimeLineFragment reload.
            JApplication.getInstance().removeFromWishList(imageList.get(deletedIndex).imageUrl);
            pagerAdapter.remove(deletedIndex);
            EventBus.getDefault().post(new EventMessage(302, null));
            Toast.makeText(context, "删除心愿单成功", Toast.LENGTH_SHORT).show();
            // Finishes once the adapter reports no pages left.
            if (pagerAdapter.isEmpty())
                finish();
            else
            {
                // Steps back one page, floored at 0: deleting while on page 3 shows page 2, and
                // page 0 stays on 0. bindCurrentImage is called directly because ViewPager reports
                // onPageSelected only when the item changes.
                viewPager.setCurrentItem(Math.max(0, currentIndex - 1));
                bindCurrentImage();
            }
        }
    }

    public final synchronized void toggleBars()
    {
        if (controlsVisible)
        {
            // Hiding moves userView down by its own height and titleBar up by its own height over
            // 300 ms; showing returns both to translation 0.
            userView.animate().translationY(userView.getHeight()).setDuration(300).start();
            titleBar.animate().translationY(-titleBar.getHeight()).setDuration(300).start();
        }
        else
        {
            userView.animate().translationY(0).setDuration(300).start();
            titleBar.animate().translationY(0).setDuration(300).start();
        }
        // The flag flips as soon as the animations start, so a second tap during an animation
        // sends both bars toward the other state.
        controlsVisible = !controlsVisible;
    }

    WishImageFragmentAdapter pagerAdapter;
    List<WishImageInfo> imageList;
    private ViewPager viewPager;
    private View userView;
    private View titleBar;
    private RelativeLayout userLayout;
    private BezelImageView avatarView;
    private TextView nicknameView;
    private boolean controlsVisible = true;
    private final int initialRequestCode = 300;
    int currentIndex = 0;
    private int deletedIndex;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // userView and userLayout are the same view, so this handles taps on the designer
            // footer.
            case R.id.view_wish_user:
                startActivity(new Intent(context, DesignDetailsActivity.class)
                        .putExtra("productId", imageList.get(currentIndex).productId));
                break;
        }
    }
}
