/*
 * Part of the stand-in API server (see ApiServer): the orders of every kind (product orders from
 * the cart, design-service orders) with their buyer, designer, items, amount and status (the codes of
 * the app's order/OrderStatus). ShopApi lists and operates them; DesignApi creates service orders.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Orders {

    public static class Order {
        public String orderId;
        /** "PRODUCT" or "DESIGN_SERVICE". */
        public String type;
        public String buyerId;
        public String designerId;
        /** An OrderStatus code: "101" 待付款 ... "109" 已完成. */
        public String status = "101";
        public long date = System.currentTimeMillis();
        public double amount;
        /** The order's items, as OrderItemData / DesignServiceItem objects. */
        public final List<JSONObject> items = new ArrayList<>();
        /** Anything else an API keeps with the order (address, payment type, comments ...). */
        public final JSONObject extra = new JSONObject();
    }

    private final List<Order> orders = new CopyOnWriteArrayList<>();

    Orders(ApiServer server) {
    }

    public synchronized Order create(String type, String buyerId, String designerId, double amount) {
        Order order = new Order();
        order.orderId = String.valueOf(900001 + orders.size());
        order.type = type;
        order.buyerId = buyerId;
        order.designerId = designerId;
        order.amount = amount;
        orders.add(order);
        return order;
    }

    public Order byId(String orderId) {
        for (Order order : orders) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Every order, newest first. */
    public List<Order> all() {
        List<Order> all = new ArrayList<>(orders);
        java.util.Collections.reverse(all);
        return all;
    }
}
