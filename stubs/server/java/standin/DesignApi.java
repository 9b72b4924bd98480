/*
 * Part of the stand-in API server (see ApiServer): design-service details, designer stations, service orders and their details and complaints (issues 7, 13).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class DesignApi {

    private DesignApi() {
    }

    static void register(ApiServer server) {
        Catalog catalog = server.catalog;
        Orders orders = server.store(Orders.class);

        // ProductDetailsData of a design service: the service, its images and item prices, and the designer block.
        server.on("services/productDetail", call -> {
            JSONObject service = service(catalog, call.require("productId", "请选择服务"));
            JSONObject designer = catalog.designer(service.getString("designerId"));
            JSONObject data = (JSONObject) service.clone();
            data.put("nickname", designer.getString("nickname"));
            data.put("siteName", designer.getString("siteName"));
            data.put("brandArea", designer.getString("designerArea"));
            data.put("siteDesc", designer.getString("description"));
            data.put("avatarUrl", designer.getString("avatarUrl"));
            data.put("designerUserId", designer.getString("designerUserId"));
            return data;
        });

        // DesignerStation: the station fields and one page of the designer's products and services.
        server.on("designer/getPersonalSiteInfo", call -> {
            JSONObject designer = catalog.designer(call.require("designerId", "请选择设计师"));
            if (designer == null) {
                throw new ApiServer.ApiError("小站不存在");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : catalog.items()) {
                if (designer.getString("designerId").equals(item.getString("designerId"))) {
                    items.add(item);
                }
            }
            JSONObject info = (JSONObject) designer.clone();
            info.put("serviceList", catalog.rows(call.page(items)));
            JSONObject data = new JSONObject();
            data.put("designerInfo", info);
            return data;
        });

        // A design-service order of the chosen items (base item and custom items, each times quantity), unpaid.
        server.on("createServiceOrder", call -> {
            Accounts.User buyer = call.user();
            JSONObject service = service(catalog, call.require("productId", "请选择服务"));
            int quantity = call.intParam("quantity", 0);
            List<String> itemIds = call.params("productItemIdList");
            if (quantity < 1 || itemIds.isEmpty()) {
                throw new ApiServer.ApiError("请选择服务数量");
            }
            JSONObject designer = catalog.designer(service.getString("designerId"));
            if (designer.getString("designerUserId").equals(buyer.userId)) {
                throw new ApiServer.ApiError("不能购买自己的服务");
            }
            List<JSONObject> chosen = new ArrayList<>();
            double amount = 0;
            for (String itemId : itemIds) {
                JSONObject item = serviceItem(service, itemId);
                if (item == null) {
                    throw new ApiServer.ApiError("服务项不存在");
                }
                chosen.add(item);
                amount += item.getDoubleValue("price") * quantity;
            }
            Orders.Order order = orders.create("DESIGN_SERVICE", buyer.userId, designer.getString("designerId"), amount);
            // a new service order waits for its payment as UNPAID (103), the state its order lists handle
            order.status = "103";
            order.extra.put("paymentTypeId", call.param("paymentTypeId"));
            String imageUrl = service.getJSONArray("images").getJSONObject(0).getString("imageUrl");
            for (JSONObject item : chosen) {
                JSONObject row = new JSONObject(true);
                row.put("orderItemId", order.orderId + "-" + order.items.size());
                row.put("orderId", order.orderId);
                row.put("productId", service.getString("productId"));
                row.put("productItemId", item.getString("productItemId"));
                row.put("productItemName", item.getString("title"));
                row.put("title", item.getString("title"));
                row.put("quantity", quantity);
                row.put("price", item.getDoubleValue("price"));
                row.put("listPrice", item.getDoubleValue("price"));
                row.put("days", item.getString("days"));
                row.put("imageUrl", imageUrl);
                order.items.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("orderId", order.orderId);
            data.put("orderDate", order.date);
            return data;
        });

        // ProductOrderInfo of a service order, for its buyer or its designer.
        server.on("orderDetail", call -> {
            Accounts.User user = call.user();
            Orders.Order order = orders.byId(call.require("orderId", "订单不存在"));
            JSONObject designer = order == null ? null : catalog.designer(order.designerId);
            if (order == null || !"DESIGN_SERVICE".equals(order.type) || designer == null
                    || !(user.userId.equals(order.buyerId) || user.userId.equals(designer.getString("designerUserId")))) {
                throw new ApiServer.ApiError("订单不存在");
            }
            Accounts.User buyer = server.accounts.byId(order.buyerId);
            JSONObject buyerInfo = new JSONObject();
            buyerInfo.put("userId", buyer.userId);
            buyerInfo.put("nickname", buyer.nickname);
            buyerInfo.put("mobilePhone", buyer.mobilePhone);
            buyerInfo.put("avatar", buyer.avatarUrl);
            JSONObject designerInfo = new JSONObject();
            for (String key : new String[]{"designerId", "designerUserId", "avatarUrl", "nickname", "siteName", "description"}) {
                designerInfo.put(key, designer.getString(key));
            }
            JSONObject orderInfo = new JSONObject();
            orderInfo.put("orderId", order.orderId);
            orderInfo.put("paymentTypeName", "支付宝");
            orderInfo.put("orderType", order.type);
            orderInfo.put("status", order.status);
            orderInfo.put("createDate", order.date);
            int days = 0;
            for (JSONObject item : order.items) {
                days += item.getIntValue("days");
            }
            JSONObject amountInfo = new JSONObject();
            amountInfo.put("totalAmount", order.amount);
            amountInfo.put("days", days);
            amountInfo.put("shippingCost", "0");
            JSONObject data = new JSONObject();
            data.put("buyerInfo", buyerInfo);
            data.put("designerInfo", designerInfo);
            data.put("orderInfo", orderInfo);
            data.put("amountInfo", amountInfo);
            data.put("serviceList", new JSONArray(new ArrayList<>(order.items)));
            return data;
        });

        // The buyer's complaint about an order: kept with the order, which is then 投诉处理中 (119).
        server.on("order/complain", call -> {
            Accounts.User user = call.user();
            Orders.Order order = orders.byId(call.require("orderId", "订单不存在"));
            if (order == null || !user.userId.equals(order.buyerId)) {
                throw new ApiServer.ApiError("订单不存在");
            }
            JSONObject complaint = new JSONObject();
            complaint.put("content", call.require("content", "请输入反馈内容"));
            complaint.put("contact", call.require("contact", "请输入联系方式"));
            complaint.put("date", System.currentTimeMillis());
            order.extra.put("complaint", complaint);
            order.status = "119";
            return null;
        });
    }

    private static JSONObject service(Catalog catalog, String productId) throws ApiServer.ApiError {
        JSONObject item = catalog.item(productId);
        if (item == null || !"S".equals(item.getString("productType"))) {
            throw new ApiServer.ApiError("服务不存在");
        }
        return item;
    }

    private static JSONObject serviceItem(JSONObject service, String productItemId) {
        if (service.getJSONObject("baseServiceInfo").getString("productItemId").equals(productItemId)) {
            return service.getJSONObject("baseServiceInfo");
        }
        return Catalog.find(service.getJSONArray("customServiceInfo").toJavaList(JSONObject.class), "productItemId", productItemId);
    }
}
