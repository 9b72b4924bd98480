/*
 * Part of the stand-in API server (see ApiServer): each user's shopping cart, as the app's
 * model/CartData and CartProData read it. ShopApi serves it (ShoppingCart/*, productSettlementInfo,
 * order/pay); the catalogue's skuItems give each product item's name, price, image and stock.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Carts {
    private final ApiServer server;
    private final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<>();
    private final AtomicInteger nextItemId = new AtomicInteger(1);

    Carts(ApiServer server) {
        this.server = server;
    }

    /** The user's cart id. */
    public static String cartId(String userId) {
        return "cart" + userId;
    }

    /** The user's cart entries (CartProData objects; a live list). */
    public List<JSONObject> of(String userId) {
        return byUser.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    public JSONObject entry(String userId, String cartItemId) {
        for (JSONObject entry : of(userId)) {
            if (entry.getString("cartItemId").equals(cartItemId)) {
                return entry;
            }
        }
        return null;
    }

    /** The catalogue's product item (skuItems[label].item) with that itemId, with its product and label. */
    public JSONObject productItem(String productItemId) {
        for (JSONObject product : server.catalog.products()) {
            JSONObject skuItems = product.getJSONObject("skuItems");
            for (String label : skuItems.keySet()) {
                JSONObject item = skuItems.getJSONObject(label).getJSONObject("item");
                if (item.getString("itemId").equals(productItemId)) {
                    JSONObject found = new JSONObject();
                    found.put("product", product);
                    found.put("label", label);
                    found.put("item", item);
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds quantity of the product item to the user's cart (one entry per product item). */
    public synchronized JSONObject add(String userId, JSONObject productItem, int quantity) {
        JSONObject product = productItem.getJSONObject("product");
        JSONObject item = productItem.getJSONObject("item");
        for (JSONObject entry : of(userId)) {
            if (entry.getString("productItemId").equals(item.getString("itemId"))) {
                entry.put("quantity", entry.getIntValue("quantity") + quantity);
                entry.put("updatedOn", String.valueOf(System.currentTimeMillis()));
                return entry;
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("cartItemId", "ci" + nextItemId.getAndIncrement());
        entry.put("cartId", cartId(userId));
        entry.put("productId", product.getString("productId"));
        entry.put("productItemId", item.getString("itemId"));
        entry.put("productName", product.getString("productName"));
        entry.put("skuName", productItem.getString("label"));
        entry.put("sku", item.getString("sku"));
        entry.put("propertyValue1", productItem.getString("label"));
        entry.put("price", Double.parseDouble(item.getString("price")));
        entry.put("imageUrl", product.getJSONArray("images").getJSONObject(0).getString("imageUrl"));
        entry.put("quantity", quantity);
        entry.put("createdOn", String.valueOf(System.currentTimeMillis()));
        entry.put("updatedOn", entry.getString("createdOn"));
        of(userId).add(entry);
        return entry;
    }

    /** Number of pieces in the cart. */
    public int quantity(String userId) {
        int quantity = 0;
        for (JSONObject entry : of(userId)) {
            quantity += entry.getIntValue("quantity");
        }
        return quantity;
    }

    /** Sum of price × quantity. */
    public double amount(String userId) {
        double amount = 0;
        for (JSONObject entry : of(userId)) {
            amount += entry.getDoubleValue("price") * entry.getIntValue("quantity");
        }
        return Math.round(amount * 100) / 100.0;
    }

    /** The cart as CartData. */
    public JSONObject cartInfo(String userId) {
        JSONObject cart = new JSONObject(true);
        cart.put("cartId", cartId(userId));
        cart.put("userId", userId);
        cart.put("quantity", quantity(userId));
        cart.put("amount", amount(userId));
        cart.put("isEmpty", of(userId).isEmpty());
        cart.put("productList", of(userId));
        return cart;
    }

    public void clear(String userId) {
        of(userId).clear();
    }
}
