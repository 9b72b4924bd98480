/*
 * These tests cover the shopping cart screen backed by the server's cart fixture. Items are seeded
 * through carts() and the screen is opened from a product page or directly. The tests check
 * bottom-bar totals, row quantities, the server's stock refusal, a connection failure, the
 * empty-cart guard and logout on an unknown token. After each change the server's cart entries are
 * read back to confirm whether it was stored.
 */
package com.solneren.jiae.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.home.originality.ShoppingCartListActivity;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.utils.AppUtils;

import org.junit.Test;

import java.util.List;

import standin.Accounts;
import standin.Carts;

public class CartTest extends OrdersTestCase {

    /** A text of the screen's bottom bar (the rows use the same ids). */
    private static String bar(Activity activity, int id) {
        // The search is scoped to the parent of nextBtn because the rows reuse the same ids and
        // would otherwise match first.
        return text((View) activity.findViewById(R.id.nextBtn).getParent(), id);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    @Test
    public void cartListsItemsAndChangesThem() throws Exception {
        Accounts.User user = newBuyer();
        Carts carts = carts();
        // The cart holds 2 of the first item and 1 of the second, which gives the "3件" count. The
        // two totals give the prices: 128 for the first and 355 - 2 × 128 = 99 for the second.
        carts.add(user.userId, carts.productItem("10101"), 2);
        carts.add(user.userId, carts.productItem("10201"), 1);

        OriginalityDetailsActivity details = start(OriginalityDetailsActivity.class,
                new Intent(app, OriginalityDetailsActivity.class).putExtra("productId", "101"));
        click(details, R.id.flCartList);
        ShoppingCartListActivity cart = follow(details, ShoppingCartListActivity.class);
        ListView list = list(cart);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("购物车", text(cart, R.id.toolbar_title));
        assertEquals("共3件商品", bar(cart, R.id.tvCartSize));
        assertEquals(AppUtils.formatPrice(355.0), bar(cart, R.id.tvCartPrice));
        assertEquals("胡桃木托盘", text(row(list, 0), R.id.tvCartTitle));
        assertEquals("2", text(row(list, 0), R.id.tvCartNum));

        // "+" on row 1 gives 4, "-" on row 0 brings it back to 3, and deleting row 1 leaves one
        // entry with quantity 1 and total 128.
        row(list, 1).findViewById(R.id.ivCartAdd).performClick();
        waitFor(() -> bar(cart, R.id.tvCartSize).equals("共4件商品"));
        row(list, 0).findViewById(R.id.ivCartReduction).performClick();
        waitFor(() -> bar(cart, R.id.tvCartSize).equals("共3件商品"));
        row(list, 1).findViewById(R.id.ivCartDel).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        List<JSONObject> entries = carts.of(user.userId);
        assertEquals(1, entries.size());
        assertEquals(1, entries.get(0).getIntValue("quantity"));
        assertEquals(AppUtils.formatPrice(128.0), bar(cart, R.id.tvCartPrice));

        click(cart, R.id.nextBtn);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means a missing extra would also fail this check.
        assertFalse(next.getBooleanExtra("isOrder", true));
    }

    /** Empty cart, the server's stock check on "+" and an unknown token on the cart screen. */
    @Test
    public void emptyCartStockAndTokenErrors() throws Exception {
        Accounts.User user = newBuyer();
        ShoppingCartListActivity cart = start(ShoppingCartListActivity.class);
        // An empty cart shows 0, and the next button is refused with a toast and no new screen.
        waitFor(() -> bar(cart, R.id.tvCartSize).equals("共0件商品"));
        click(cart, R.id.nextBtn);
        assertEquals("购物车中什么都没有", latestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // 10401 has 3 in stock: "+" on 3 is refused by the server and the cart stays
        carts().add(user.userId, carts().productItem("10401"), 3);
        ShoppingCartListActivity full = start(ShoppingCartListActivity.class);
        waitFor(() -> list(full).getAdapter().getCount() == 1);
        row(list(full), 0).findViewById(R.id.ivCartAdd).performClick();
        waitFor(() -> "库存不够4件".equals(latestToast()));
        // The refused increase leaves the server-side quantity at 3.
        assertEquals(3, carts().of(user.userId).get(0).getIntValue("quantity"));
        // the server cannot be reached: the failure is told, the cart stays
        String api = System.getProperty("jiae.server.api.example:8080");
        try {
            // Nothing listens on port 1 of localhost, so the request fails to connect; finally
            // restores the address.
            System.setProperty("jiae.server.api.example:8080", "http://127.0.0.1:1");
            row(list(full), 0).findViewById(R.id.ivCartReduction).performClick();
            waitFor(() -> "更新购物车失败".equals(latestToast()));
        } finally {
            System.setProperty("jiae.server.api.example:8080", api);
        }
        assertEquals(3, carts().of(user.userId).get(0).getIntValue("quantity"));

        server.accounts.dropToken(app.getUserInfo().getuToken());
        ShoppingCartListActivity expired = start(ShoppingCartListActivity.class);
        // Peeking does not consume the intent, so the login screen can still be read from the
        // queue below.
        waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertFalse(app.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        // After the token error the cart list stays empty.
        assertTrue(list(expired).getAdapter().isEmpty());
    }
}
