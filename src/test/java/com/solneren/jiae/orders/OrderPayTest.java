/*
 * Walks the cart checkout through the confirm screen against the test server, once with PayTask
 * answering unpaid and once after the test switches it to paid. Each test puts items in the
 * server's cart store for a new buyer, opens the cart list, moves to the confirm screen and, after
 * submitting, checks what the server's order and cart stores hold. OrdersTestCase resets PayTask
 * to unpaid after each test, so the paid answer stays inside the test that sets it.
 */
package com.solneren.jiae.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.originality.ShoppingCartListActivity;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityOrderActivity;
import com.solneren.jiae.activity.mine.personal.AddrListActivity;
import com.solneren.jiae.utils.AppUtils;

import org.junit.Test;

import java.util.List;

import standin.Accounts;
import standin.Carts;
import standin.Orders;

public class OrderPayTest extends OrdersTestCase {

    /** From the cart: no address, choose one, submit; the Alipay stand-in answers unpaid. */
    @Test
    public void cartOrderChoosesAddressAndStaysUnpaid() throws Exception {
        Accounts.User user = newBuyer();
        Carts carts = carts();
        // Two units of product item 10401, which the confirm screen shows as 2 items and 438.0 in
        // total.
        carts.add(user.userId, carts.productItem("10401"), 2);
        ShoppingCartListActivity cart = start(ShoppingCartListActivity.class);
        waitFor(() -> ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        click(cart, R.id.nextBtn);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        waitFor(() -> text(confirm, R.id.tvCartSize).equals("共2件商品"));
        // A new buyer has no saved address, so the address line shows its prompt.
        assertEquals("请填写收货人信息", text(confirm, R.id.tvConfirmAddr));
        assertEquals(AppUtils.formatPrice(438.0), text(confirm, R.id.tvPaymentAmount));
        assertEquals("提交订单", text(confirm, R.id.nextBtn));
        ListView payTypes = confirm.findViewById(R.id.payTypeList);
        // Only one payment type is offered.
        assertEquals(1, payTypes.getAdapter().getCount());

        click(confirm, R.id.nextBtn);
        // Submitting without an address is refused on the client: a toast and no order on the
        // server.
        assertEquals("请选择收货地址", latestToast());
        assertTrue(ordersOf(user).isEmpty());

        // The address is added on the server only; the confirm screen learns of it through the
        // address picker.
        addAddress(user);
        click(confirm, R.id.tvConfirmAddr);
        AddrListActivity addresses = follow(confirm, AddrListActivity.class);
        // The confirm screen opens the address list in choose mode, with isupdateAddr true.
        assertTrue(addresses.getIntent().getBooleanExtra("isupdateAddr", false));
        ListView list = addresses.findViewById(R.id.listview);
        // The list has a footer row besides the addresses, so more than one item means the address
        // has loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Tapping position 0 chooses the new address; the picker sends it back and finishes.
        list.performItemClick(null, 0, 0);
        settle(50);
        assertTrue(addresses.isFinishing());
        // The chosen address shows consignee and phone, then the district and street on a second
        // line.
        assertEquals("王五 13900000009\n浙江省 杭州市 西湖区 文三路1号", text(confirm, R.id.tvConfirmAddr));

        click(confirm, R.id.nextBtn);
        // With an address the order is created; PayTask answers unpaid, so payment fails with a
        // toast.
        waitFor(() -> "支付失败".equals(latestToast()));
        List<Orders.Order> orders = ordersOf(user);
        assertEquals(1, orders.size());
        assertEquals("PRODUCT", orders.get(0).type);
        // The order stays "101", for the full 438.0.
        assertEquals("101", orders.get(0).status);
        assertEquals(438.0, orders.get(0).amount, 0.001);
        // The cart is emptied even though payment failed.
        waitFor(() -> carts.of(user.userId).isEmpty());
        // On failure the confirm screen stays open and starts nothing else.
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** Where the test sets the Alipay stand-in to paid: checkout, cart cleared, the order list opens. */
    @Test
    public void paidCartOrderIsCheckedOut() throws Exception {
        Accounts.User user = newBuyer();
        Carts carts = carts();
        addAddress(user);
        // One unit of item 10601; the address exists before the confirm screen opens, so it is
        // filled in without a visit to the picker.
        carts.add(user.userId, carts.productItem("10601"), 1);
        ShoppingCartListActivity cart = start(ShoppingCartListActivity.class);
        waitFor(() -> ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        click(cart, R.id.nextBtn);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        waitFor(() -> text(confirm, R.id.tvConfirmAddr).startsWith("王五"));

        // Counts cart-clear calls before checkout, so the check below sees a new one.
        int clears = server.hits("/CMS/test/ShoppingCart/clear");
        PayTask.answerPaidForTest(true);
        click(confirm, R.id.nextBtn);
        // A paid answer finishes the confirm screen.
        waitFor(confirm::isFinishing);
        assertEquals("104", ordersOf(user).get(0).status);
        assertTrue(server.hits("/CMS/test/ShoppingCart/clear") > clears);
        assertTrue(carts.of(user.userId).isEmpty());
        // The cart screen is finished as well, and the confirm screen's next activity is the order
        // list.
        assertTrue(cart.isFinishing());
        follow(confirm, OriginalityOrderActivity.class);
    }
}
