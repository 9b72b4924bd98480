/*
 * Part of the stand-in API server (see ApiServer): cart, product orders and their payment, the order lists and order operations of every order type, comments on orders (issue 6).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShopApi {

    private ShopApi() {
    }

    static void register(ApiServer server) {
        Carts carts = server.store(Carts.class);

        // The cart badge: logged out (or an unknown token) is an empty cart, not a token error,
        // since the screens also ask right after a logout.
        server.on("ShoppingCart/cartInfo", call -> {
            Accounts.User user = call.userOrNull();
            JSONObject data = new JSONObject();
            if (user == null) {
                JSONObject empty = new JSONObject(true);
                empty.put("quantity", 0);
                empty.put("amount", 0);
                empty.put("isEmpty", true);
                data.put("cartInfo", empty);
            } else {
                JSONObject cart = carts.cartInfo(user.userId);
                cart.remove("productList");
                data.put("cartInfo", cart);
            }
            return data;
        });

        server.on("ShoppingCart/add", call -> {
            Accounts.User user = call.user();
            JSONObject productItem = carts.productItem(call.require("productItemId", "请选择商品规格"));
            if (productItem == null) {
                throw new ApiServer.ApiError("商品不存在");
            }
            int quantity = call.intParam("quantity", 0);
            if (quantity <= 0) {
                throw new ApiServer.ApiError("请选择购买数量");
            }
            int stock = productItem.getJSONObject("item").getIntValue("quantity");
            int inCart = 0;
            for (JSONObject entry : carts.of(user.userId)) {
                if (entry.getString("productItemId").equals(call.param("productItemId"))) {
                    inCart = entry.getIntValue("quantity");
                }
            }
            if (inCart + quantity > stock) {
                throw new ApiServer.ApiError("库存不够" + (inCart + quantity) + "件");
            }
            carts.add(user.userId, productItem, quantity);
            return cartInfo(carts, user.userId);
        });

        server.on("ShoppingCart/cartDetail", call -> cartInfo(carts, call.user().userId));

        // quantity 0 deletes the entry.
        server.on("ShoppingCart/update", call -> {
            Accounts.User user = call.user();
            JSONObject entry = carts.entry(user.userId, call.require("cartItemId", "购物车中没有该商品"));
            if (entry == null || !entry.getString("productItemId").equals(call.param("productItemId"))) {
                throw new ApiServer.ApiError("购物车中没有该商品");
            }
            int quantity = call.intParam("quantity", -1);
            if (quantity < 0) {
                throw new ApiServer.ApiError("数量不正确");
            }
            if (quantity == 0) {
                carts.of(user.userId).remove(entry);
            } else {
                int stock = carts.productItem(entry.getString("productItemId")).getJSONObject("item").getIntValue("quantity");
                if (quantity > stock) {
                    throw new ApiServer.ApiError("库存不够" + quantity + "件");
                }
                entry.put("quantity", quantity);
                entry.put("updatedOn", String.valueOf(System.currentTimeMillis()));
            }
            return cartInfo(carts, user.userId);
        });

        server.on("ShoppingCart/clear", call -> {
            Accounts.User user = call.user();
            carts.clear(user.userId);
            return cartInfo(carts, user.userId);
        });

        registerOrders(server, carts, server.store(Orders.class), server.store(Addresses.class));
    }

    /** The one way to pay product orders (PayTypeData). */
    static final String ALIPAY = "ALIPAY_SDK_PAY";
    /** The payment type that design-service orders are created and checked out with. */
    static final String SERVICE_PAYMENT_TYPE = "101";

    private static void registerOrders(ApiServer server, Carts carts, Orders orders, Addresses addresses) {
        server.on("productSettlementInfo", call -> {
            Accounts.User user = call.user();
            JSONObject data = new JSONObject(true);
            data.put("productList", carts.of(user.userId));
            data.put("paymentTypeList", paymentTypes());
            data.put("amountInfo", amountInfo(carts.quantity(user.userId), carts.amount(user.userId)));
            data.put("shippingAddressInfo", shippingAddress(addresses.defaultOf(user.userId)));
            return data;
        });

        // Creates an unpaid product order from the user's cart; the app then clears the cart.
        server.on("order/pay", call -> {
            Accounts.User user = call.user();
            JSONObject address = null;
            for (JSONObject candidate : addresses.of(user.userId)) {
                if (candidate.getString("addressId").equals(call.param("shippingAddressId"))) {
                    address = candidate;
                }
            }
            if (address == null) {
                throw new ApiServer.ApiError("请选择收货地址");
            }
            if (!Carts.cartId(user.userId).equals(call.param("cartId")) || carts.of(user.userId).isEmpty()) {
                throw new ApiServer.ApiError("购物车中什么都没有");
            }
            if (!ALIPAY.equals(call.param("paymentTypeId"))) {
                throw new ApiServer.ApiError("请选择支付方式");
            }
            List<JSONObject> entries = new ArrayList<>(carts.of(user.userId));
            JSONObject firstProduct = server.catalog.item(entries.get(0).getString("productId"));
            Orders.Order order = orders.create("PRODUCT", user.userId, firstProduct.getString("designerId"),
                    carts.amount(user.userId));
            for (JSONObject entry : entries) {
                JSONObject item = new JSONObject(true);
                item.put("orderItemId", order.orderId + "-" + (order.items.size() + 1));
                item.put("orderId", order.orderId);
                item.put("productId", entry.getString("productId"));
                item.put("productItemId", entry.getString("productItemId"));
                item.put("productName", entry.getString("productName"));
                item.put("productItemName", entry.getString("productName") + " " + entry.getString("skuName"));
                item.put("skuName", entry.getString("skuName"));
                item.put("quantity", entry.getIntValue("quantity"));
                item.put("price", price(entry.getDoubleValue("price")));
                item.put("listPrice", price(entry.getDoubleValue("price")));
                item.put("imageUrl", entry.getString("imageUrl"));
                item.put("status", order.status);
                order.items.add(item);
            }
            order.extra.put("shippingAddressInfo", shippingAddress(address));
            order.extra.put("paymentTypeId", call.param("paymentTypeId"));
            JSONObject data = new JSONObject();
            data.put("orderId", order.orderId);
            return data;
        });

        // The settlement of an existing unpaid product order, to pay it again.
        server.on("order/secondPay", call -> {
            Orders.Order order = buyersOrder(orders, call.user(), call.param("orderId"));
            if (!"PRODUCT".equals(order.type)) {
                throw new ApiServer.ApiError("订单不存在");
            }
            if (!unpaid(order)) {
                throw new ApiServer.ApiError("订单状态不可支付");
            }
            List<JSONObject> products = new ArrayList<>();
            int quantity = 0;
            for (JSONObject item : order.items) {
                JSONObject product = new JSONObject(true);
                product.put("productId", item.getString("productId"));
                product.put("productItemId", item.getString("productItemId"));
                product.put("productName", item.getString("productName"));
                product.put("skuName", item.getString("skuName"));
                product.put("price", item.getDoubleValue("price"));
                product.put("quantity", item.getIntValue("quantity"));
                product.put("imageUrl", item.getString("imageUrl"));
                products.add(product);
                quantity += item.getIntValue("quantity");
            }
            JSONObject data = new JSONObject(true);
            data.put("productList", products);
            data.put("paymentTypeList", paymentTypes());
            data.put("amountInfo", amountInfo(quantity, order.amount));
            data.put("shippingAddressInfo", order.extra.get("shippingAddressInfo"));
            return data;
        });

        // Marks the order paid. The order is the out_trade_no of the Alipay result string, which
        // utils/alipay/Alipay builds from the order id; only a result with resultStatus 9000 pays.
        server.on("checkout", call -> {
            Accounts.User user = call.user();
            String result = call.require("result", "支付结果为空");
            if (!result.startsWith("resultStatus={9000}")) {
                throw new ApiServer.ApiError("支付未成功");
            }
            Matcher tradeNo = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(result);
            if (!tradeNo.find()) {
                throw new ApiServer.ApiError("订单不存在");
            }
            Orders.Order order = buyersOrder(orders, user, tradeNo.group(1));
            String paymentTypeId = call.param("paymentTypeId");
            if ("PRODUCT".equals(order.type) ? !ALIPAY.equals(paymentTypeId) : !SERVICE_PAYMENT_TYPE.equals(paymentTypeId)) {
                throw new ApiServer.ApiError("支付方式不正确");
            }
            synchronized (order) {
                if (!unpaid(order)) {
                    throw new ApiServer.ApiError("订单状态不可支付");
                }
                order.status = "104";
            }
            order.extra.put("paymentTypeId", paymentTypeId);
            order.extra.put("paidOn", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("orderId", order.orderId);
            data.put("orderStatus", order.status);
            return data;
        });

        // orderType 1010: the user's product orders; 1021: the service orders the user bought;
        // 1022: the service orders of the user's designer station. orderStatus is the tab code.
        server.on("getOrderList", call -> {
            Accounts.User user = call.user();
            String orderType = call.param("orderType", "");
            List<String> statuses = tabStatuses(call.param("orderStatus", "1000"), orderType);
            if (statuses == null) {
                throw new ApiServer.ApiError("订单状态不正确");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Orders.Order order : orders.all()) {
                boolean mine;
                if ("1010".equals(orderType)) {
                    mine = "PRODUCT".equals(order.type) && user.userId.equals(order.buyerId);
                } else if ("1021".equals(orderType)) {
                    mine = "DESIGN_SERVICE".equals(order.type) && user.userId.equals(order.buyerId);
                } else if ("1022".equals(orderType)) {
                    mine = "DESIGN_SERVICE".equals(order.type) && user.designerId.equals(order.designerId);
                } else {
                    throw new ApiServer.ApiError("订单类型不正确");
                }
                if (mine && (statuses.isEmpty() || statuses.contains(order.status))) {
                    rows.add(row(server, order));
                }
            }
            JSONObject data = new JSONObject();
            data.put("orderList", call.page(rows));
            return data;
        });

        // D: the buyer cancels; A: the buyer confirms receipt; C: the designer cancels; S: the
        // designer ships (delivers) a paid order.
        server.on("operateOrder", call -> {
            Accounts.User user = call.user();
            Orders.Order order = orders.byId(call.param("orderId"));
            if (order == null) {
                throw new ApiServer.ApiError("订单不存在");
            }
            String operation = call.param("operation", "");
            boolean buyer = user.userId.equals(order.buyerId);
            boolean designer = user.designerId.equals(order.designerId);
            synchronized (order) {
                switch (operation) {
                    case "D":
                        check(buyer, order, "101", "103", "104");
                        order.status = "105";
                        break;
                    case "A":
                        check(buyer, order, "108");
                        order.status = "109";
                        break;
                    case "C":
                        check(designer, order, "101", "103", "104");
                        order.status = "105";
                        break;
                    case "S":
                        check(designer, order, "104");
                        if (!sendable(order)) {
                            throw new ApiServer.ApiError("订单暂不能发货");
                        }
                        order.status = "108";
                        break;
                    default:
                        throw new ApiServer.ApiError("操作不正确");
                }
            }
            JSONObject data = new JSONObject();
            data.put("orderId", order.orderId);
            data.put("orderStatus", order.status);
            return data;
        });

        // A comment on an order's item, by its buyer, once the order is completed; it joins the
        // item's product comments.
        server.on("product/postComment", call -> {
            Accounts.User user = call.user();
            Orders.Order order = buyersOrder(orders, user, call.param("orderId"));
            String content = call.require("content", "请输入评论内容");
            int rating = call.intParam("rating", -1);
            if (rating < 0 || rating > 5) {
                throw new ApiServer.ApiError("评分不正确");
            }
            JSONObject item = null;
            for (JSONObject candidate : order.items) {
                if (candidate.getString("orderItemId").equals(call.param("orderItemId"))) {
                    item = candidate;
                }
            }
            if (item == null) {
                throw new ApiServer.ApiError("订单中没有该商品");
            }
            synchronized (order) {
                if (!"109".equals(order.status)) {
                    throw new ApiServer.ApiError("订单完成后才能评价");
                }
                if (order.extra.getBooleanValue("commented")) {
                    throw new ApiServer.ApiError("该订单已评价");
                }
                order.extra.put("commented", true);
            }
            JSONObject comment = new JSONObject(true);
            comment.put("commentId", UUID.randomUUID().toString());
            comment.put("userId", user.userId);
            comment.put("nickname", user.nickname);
            comment.put("rating", rating);
            comment.put("content", content);
            comment.put("createOn", System.currentTimeMillis());
            JSONArray comments = server.catalog.comments(item.getString("productId"));
            synchronized (server.catalog) {
                comments.add(0, comment);
            }
            JSONObject data = new JSONObject();
            data.put("commentId", comment.getString("commentId"));
            return data;
        });
    }

    /** The OrderStatus codes of a list tab; empty = every status; null = no such tab. */
    static List<String> tabStatuses(String tab, String orderType) {
        switch (tab) {
            case "1000":
                return new ArrayList<>();
            case "1010": // 待付款
                return Arrays.asList("101", "103");
            case "1020": // 进行中: paid, not finished
                return Arrays.asList("104", "108", "119");
            case "1030": // 待确认: the designer confirms new orders, the buyer confirms delivered ones
                return "1022".equals(orderType) ? Arrays.asList("101", "103") : Arrays.asList("108");
            case "1040": // 待交付
                return Arrays.asList("104");
            case "1090": // 已完成
                return Arrays.asList("109");
            default:
                return null;
        }
    }

    /** An order as a list row (OrderListData). */
    static JSONObject row(ApiServer server, Orders.Order order) {
        JSONObject row = new JSONObject(true);
        row.put("orderId", order.orderId);
        row.put("orderStatus", order.status);
        row.put("orderAmount", price(order.amount));
        row.put("paymentStatus", unpaid(order) ? "1" : "0");
        row.put("paymentTypeName", "支付宝");
        row.put("designerId", order.designerId);
        JSONObject designer = order.designerId == null ? null : server.catalog.designer(order.designerId);
        row.put("designerSiteName", designer == null ? "" : designer.getString("siteName"));
        row.put("orderDate", String.valueOf(order.date));
        int quantity = 0;
        for (JSONObject item : order.items) {
            quantity += Math.max(1, item.getIntValue("quantity"));
        }
        row.put("quantity", String.valueOf(quantity));
        row.put("orderImageUrl", order.items.isEmpty() ? "" : order.items.get(0).getString("imageUrl"));
        row.put("complaintable", order.extra.containsKey("complaintable") ? order.extra.getBooleanValue("complaintable")
                : "104".equals(order.status) || "108".equals(order.status));
        // The app shows its evaluate button while this is true: a completed order not yet commented.
        row.put("ordercommented", "109".equals(order.status) && !order.extra.getBooleanValue("commented"));
        row.put("sendable", "104".equals(order.status) && sendable(order));
        row.put("orderItems", order.items);
        return row;
    }

    /** A paid order can be shipped unless the designer side has marked it otherwise (extra "sendable"). */
    private static boolean sendable(Orders.Order order) {
        return !order.extra.containsKey("sendable") || order.extra.getBooleanValue("sendable");
    }

    private static boolean unpaid(Orders.Order order) {
        return "101".equals(order.status) || "103".equals(order.status);
    }

    private static void check(boolean allowed, Orders.Order order, String... statuses) throws ApiServer.ApiError {
        if (!allowed) {
            throw new ApiServer.ApiError("无权操作该订单");
        }
        if (!Arrays.asList(statuses).contains(order.status)) {
            throw new ApiServer.ApiError("订单状态不允许该操作");
        }
    }

    private static Orders.Order buyersOrder(Orders orders, Accounts.User user, String orderId) throws ApiServer.ApiError {
        Orders.Order order = orderId == null ? null : orders.byId(orderId);
        if (order == null || !user.userId.equals(order.buyerId)) {
            throw new ApiServer.ApiError("订单不存在");
        }
        return order;
    }

    private static List<JSONObject> paymentTypes() {
        JSONObject alipay = new JSONObject(true);
        alipay.put("paymentId", ALIPAY);
        alipay.put("paymentName", "支付宝");
        alipay.put("hint", "推荐有支付宝账号的用户使用");
        alipay.put("desc", "支付宝快捷支付");
        List<JSONObject> types = new ArrayList<>();
        types.add(alipay);
        return types;
    }

    /** AmountData: no shipping cost or discount in the stand-in. */
    private static JSONObject amountInfo(int quantity, double total) {
        JSONObject amount = new JSONObject(true);
        amount.put("quantity", quantity);
        amount.put("totalAmount", total);
        amount.put("shippingCost", 0);
        amount.put("discountAmount", 0);
        amount.put("paymentAmount", total);
        return amount;
    }

    /** An address record (AddrListData) as ShopAddrData, or null. */
    private static JSONObject shippingAddress(JSONObject address) {
        if (address == null) {
            return null;
        }
        JSONObject shipping = new JSONObject(true);
        shipping.put("addressId", address.getString("addressId"));
        shipping.put("consignee", address.getString("consignee"));
        shipping.put("mobilePhone", address.getString("mobilePhone"));
        shipping.put("districtFullName", address.getString("districtFullName"));
        shipping.put("fullAddress", address.getString("districtFullName") + " " + address.getString("address"));
        return shipping;
    }

    private static String price(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static JSONObject cartInfo(Carts carts, String userId) {
        JSONObject data = new JSONObject();
        data.put("cartInfo", carts.cartInfo(userId));
        return data;
    }
}
