/*
 * Part of the stand-in API server (see ApiServer): the seed catalogue of stubs/server/data/catalog.json
 * (focus images, product and service catalogues, brands, designers, products, design services and
 * their comments). "{img}" and "{static}" in the data become this server's image and static-page URLs.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
    public final JSONObject root;

    Catalog(String address) {
        root = JSON.parseObject(ApiServer.data("catalog.json")
                .replace("{img}", address + "/img/")
                .replace("{static}", address + "/CMS/static/"));
    }

    public List<JSONObject> list(String key) {
        return root.getJSONArray(key).toJavaList(JSONObject.class);
    }

    public List<JSONObject> products() {
        return list("products");
    }

    public List<JSONObject> services() {
        return list("services");
    }

    /** Products and design services together. */
    public List<JSONObject> items() {
        List<JSONObject> all = new ArrayList<>(products());
        all.addAll(services());
        return all;
    }

    /** A product or design service by productId, or null. */
    public JSONObject item(String productId) {
        return find(items(), "productId", productId);
    }

    public JSONObject designer(String designerId) {
        return find(list("designers"), "designerId", designerId);
    }

    public JSONObject brand(String brandId) {
        return find(list("brands"), "brandId", brandId);
    }

    /** The comments of a product or service (a live list: added comments stay). */
    public JSONArray comments(String productId) {
        JSONObject comments = root.getJSONObject("comments");
        if (!comments.containsKey(productId)) {
            comments.put(productId, new JSONArray());
        }
        return comments.getJSONArray(productId);
    }

    /** An item as a list row (MainInfoListData): its fields plus its designer's nickname and avatar. */
    public JSONObject row(JSONObject item) {
        JSONObject row = (JSONObject) item.clone();
        JSONObject designer = designer(item.getString("designerId"));
        if (designer != null) {
            row.put("nickname", designer.getString("nickname"));
            row.put("avatarUrl", designer.getString("avatarUrl"));
        }
        row.remove("skuItems");
        return row;
    }

    public List<JSONObject> rows(List<JSONObject> items) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : items) {
            rows.add(row(item));
        }
        return rows;
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject object : list) {
            if (object.getString(key).equals(value)) {
                return object;
            }
        }
        return null;
    }
}
