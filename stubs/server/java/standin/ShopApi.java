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
    }

    private static JSONObject cartInfo(Carts carts, String userId) {
        JSONObject data = new JSONObject();
        data.put("cartInfo", carts.cartInfo(userId));
        return data;
    }
}
