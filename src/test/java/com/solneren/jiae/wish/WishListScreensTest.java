/*
 * Tests the wish-list screens: WishFragment's grid and list modes hosted in a bare BaseActivity,
 * WishListActivity's album upload, menu items and image taps, and EditImageDescActivity's title.
 * Helpers read the toolbar title and tap adapter rows without needing a layout pass.
 */
package com.solneren.jiae.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.wish.AddWishActivity;
import com.solneren.jiae.activity.wish.EditImageDescActivity;
import com.solneren.jiae.activity.wish.EditWishActivity;
import com.solneren.jiae.activity.wish.WishImagePagerActivity;
import com.solneren.jiae.activity.wish.WishListActivity;
import com.solneren.jiae.fragment.WishFragment;
import com.solneren.jiae.model.WishImageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Accounts;
import standin.WishLists;

/**
 * The wish-list screens. Nothing in the app shows fragment/WishFragment (the wish tab is
 * WishTimeLineFragment), so it and the screens only it leads to are opened directly here;
 * EditImageDescActivity is opened by nothing at all.
 */
public class WishListScreensTest extends AppTestCase {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static void tap(AdapterView<?> view, int position) {
        // A row view built from the adapter stands in for the clicked child, and position doubles
        // as id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    @Test
    public void wishFragmentShowsGridOrListAndOpensItsScreens() {
        // The fixed account 13800000001 supplies the grids' entries; commitNow attaches the
        // fragment at once so its views can be found.
        login("13800000001");
        BaseActivity host = start(BaseActivity.class);
        WishFragment fragment = new WishFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.grid_wish).getVisibility());
        GridView grid = (GridView) host.findViewById(R.id.grid_wish);
        // Cell 0 is the create tile and opens AddWishActivity. Cell 3 opens that list's
        // WishListActivity, titled with the list's name.
        assertEquals("新建心愿单", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_wish_name)).getText());

        tap(grid, 0);
        assertEquals("心愿单名称", title(follow(host, AddWishActivity.class)));
        tap(grid, 3);
        assertEquals("荒野大镖客", title(follow(host, WishListActivity.class)));

        // A RoboMenuItem fed to onOptionsItemSelected switches to list mode: the list shows 30
        // rows, the grid hides and rows also open WishListActivity.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_wish_list));
        ListView list = (ListView) host.findViewById(R.id.list_wish);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(30, list.getAdapter().getCount());
        tap(list, 2);
        follow(host, WishListActivity.class);
    }

    @Test
    public void wishListUploadsAnAlbumImageAndOpensEditAndPager() throws Exception {
        // A fresh user whose list holds one saved image, so the counts below are not shared with
        // other tests.
        Accounts.User user = server.accounts.add("1397" + System.nanoTime() % 10000000, "123456", "相册", "F");
        JSONObject saved = new JSONObject();
        saved.put("imageUrl", server.address() + "/img/wl" + user.userId + ".jpg");
        server.store(WishLists.class).add(user.wishListId, saved);
        login(user.mobilePhone);
        WishListActivity screen = start(WishListActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.grid_wish);
        // the add tile, then the list's one image in place of the placeholders
        waitFor(() -> grid.getAdapter().getCount() == 2);

        tap(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickphoto_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64x48 JPEG is written with ImageIO so the app can decode the picked file, and it
        // is returned as a file Uri in the result data.
        File photo = new File(app.getCacheDir(), "album.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功".equals(latestToast()));
        // After the upload the server holds two images, and the new one, served under /files/,
        // comes first.
        List<JSONObject> images = server.store(WishLists.class).of(user.wishListId);
        assertEquals(2, images.size());
        assertTrue(images.get(0).getString("imageUrl").startsWith(server.address() + "/files/"));

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_wish_edit, 0);
        EditWishActivity edit = follow(screen, EditWishActivity.class);
        assertEquals("编辑心愿单", title(edit));

        // Tile 1 opens the pager with a one-image list holding the earlier saved image, so the
        // title ends in 1/1.
        tap(grid, 1);
        WishImagePagerActivity pager = follow(screen, WishImagePagerActivity.class);
        assertTrue(title(pager).endsWith("1/1"));
        assertEquals(saved.getString("imageUrl"), ((WishImageInfo) ((List<?>) pager.getIntent().getSerializableExtra("list")).get(0)).imageUrl);

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_wish_list, 0);
        // The list menu item shows the list and hides the grid on this screen too.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_wish).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void imageDescriptionOpensWithItsTitle() {
        assertEquals("图片描述", title(start(EditImageDescActivity.class)));
    }
}
