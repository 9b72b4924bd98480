/*
 * Part of the stand-in API server (see ApiServer): the catalogue: home feed, search, discover, service and product lists, product details, brands, comments and share (issues 4, 5).
 * Everything is answered from server.catalog (stubs/server/data/catalog.json); a product's view count
 * rises with each look at its details, and its review count is that of its live comment list.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(ApiServer server) {
        Catalog catalog = server.catalog;
        server.on("getHomeInfo", call -> {
            JSONObject data = new JSONObject(true);
            data.put("focusImages", catalog.list("focusImages"));
            data.put("mainInfoList", call.page(catalog.rows(catalog.items())));
            data.put("recommendList", catalogues(catalog, "productCatalogs"));
            return data;
        });
        server.on("search/query", call -> {
            String keyWord = call.require("keyWord", "请输入关键字").trim();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : catalog.rows(catalog.items())) {
                for (String key : new String[]{"productName", "description", "catalogName", "nickname"}) {
                    if (row.getString(key) != null && row.getString(key).contains(keyWord)) {
                        found.add(row);
                        break;
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("resultList", call.page(found));
            return data;
        });
        server.on("product/getFoundInfo", call -> {
            JSONObject data = new JSONObject(true);
            data.put("productCatalogList", catalogues(catalog, "productCatalogs"));
            data.put("serviceCatalogList", catalogues(catalog, "serviceCatalogs"));
            return data;
        });
        server.on("services/serviceList", call -> {
            String catalogId = call.require("catalogId", "分类ID不能为空");
            List<String> ids = new ArrayList<>();
            ids.add(catalogId);
            JSONObject parent = Catalog.find(catalog.list("serviceCatalogs"), "catalogId", catalogId);
            if (parent != null) {
                for (JSONObject child : parent.getJSONArray("children").toJavaList(JSONObject.class)) {
                    ids.add(child.getString("catalogId"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("serviceList", call.page(rows(catalog, catalog.services(), s -> ids.contains(s.getString("catalog")))));
            return data;
        });
        server.on("services/serviceContents", call -> {
            JSONObject parent = Catalog.find(catalog.list("serviceCatalogs"), "catalogId", call.require("catalogId", "分类ID不能为空"));
            List<JSONObject> screening = new ArrayList<>();
            if (parent != null) {
                for (JSONObject child : parent.getJSONArray("children").toJavaList(JSONObject.class)) {
                    screening.add(counted(catalog, child));
                }
            }
            JSONObject data = new JSONObject();
            data.put("screeningList", screening);
            return data;
        });
        server.on("product/productList", call -> {
            String catalogId = call.require("catalogId", "分类ID不能为空");
            JSONObject data = new JSONObject();
            data.put("productList", call.page(rows(catalog, catalog.products(), p -> catalogId.equals(p.getString("catalog")))));
            return data;
        });
        server.on("product/commodity", call -> {
            JSONObject product = product(catalog, call.require("productId", "商品ID不能为空"));
            synchronized (product) {
                product.put("viewTimes", product.getIntValue("viewTimes") + 1);
            }
            JSONObject detail = (JSONObject) product.clone();
            JSONObject brand = catalog.brand(product.getString("brandId"));
            detail.put("brandName", brand.getString("brandName"));
            detail.put("brandLogo", brand.getString("imageUrl"));
            detail.put("brandArea", brand.getString("brandArea"));
            detail.put("numOfReviews", catalog.comments(product.getString("productId")).size());
            JSONObject data = new JSONObject();
            data.put("productDetail", detail);
            return data;
        });
        server.on("brand/brandDetail", call -> {
            JSONObject data = new JSONObject();
            data.put("brandDetail", brand(catalog, call.param("brandId")));
            return data;
        });
        server.on("product/brandCommodityList", call -> {
            JSONObject brand = brand(catalog, call.param("brandId"));
            JSONObject data = new JSONObject(true);
            data.put("brandDetail", brand);
            data.put("productList", call.page(rows(catalog, catalog.products(), p -> brand.getString("brandId").equals(p.getString("brandId")))));
            return data;
        });
        server.on("brand/commentsList", call -> {
            String productId = call.require("productId", "商品ID不能为空");
            if (catalog.item(productId) == null) {
                throw new ApiServer.ApiError("商品不存在");
            }
            List<JSONObject> comments;
            synchronized (catalog) {
                comments = new ArrayList<>(catalog.comments(productId).toJavaList(JSONObject.class));
            }
            // newest first
            comments.sort((a, b) -> Long.compare(b.getLongValue("createOn"), a.getLongValue("createOn")));
            JSONObject data = new JSONObject(true);
            data.put("commentsList", call.page(comments));
            data.put("countRecord", comments.size());
            return data;
        });
        server.on("share", call -> {
            String shareType = call.require("shareType", "分享类型不能为空");
            String id = call.require("Id", "ID不能为空");
            JSONObject item = catalog.item(id);
            String kind = "1".equals(shareType) ? "P" : "2".equals(shareType) ? "S" : null;
            if (kind == null) {
                throw new ApiServer.ApiError("分享类型不正确");
            }
            if (item == null || !kind.equals(item.getString("productType"))) {
                throw new ApiServer.ApiError("P".equals(kind) ? "商品不存在" : "设计服务不存在");
            }
            JSONObject share = new JSONObject(true);
            share.put("title", item.getString("productName"));
            share.put("description", item.getString("description"));
            share.put("imgUrl", item.getJSONArray("images").getJSONObject(0).getString("imageUrl"));
            share.put("link", server.address() + "/CMS/static/share/" + ("P".equals(kind) ? "product/" : "service/") + id + ".html");
            JSONObject data = new JSONObject();
            data.put("shareModel", share);
            return data;
        });
    }

    /** The catalogues of a list (without their children), each with its live number of items. */
    private static List<JSONObject> catalogues(Catalog catalog, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject catalogue : catalog.list(key)) {
            JSONObject copy = counted(catalog, catalogue);
            copy.remove("children");
            list.add(copy);
        }
        return list;
    }

    /** A copy of a catalogue whose numProduct counts the items in it or in its children. */
    private static JSONObject counted(Catalog catalog, JSONObject catalogue) {
        JSONObject copy = (JSONObject) catalogue.clone();
        List<String> ids = new ArrayList<>();
        ids.add(catalogue.getString("catalogId"));
        JSONArray children = catalogue.getJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ids.add(children.getJSONObject(i).getString("catalogId"));
            }
        }
        int count = 0;
        for (JSONObject item : catalog.items()) {
            if (ids.contains(item.getString("catalog"))) {
                count++;
            }
        }
        copy.put("numProduct", count);
        return copy;
    }

    private static List<JSONObject> rows(Catalog catalog, List<JSONObject> items, Predicate<JSONObject> filter) {
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject item : items) {
            if (filter.test(item)) {
                chosen.add(item);
            }
        }
        return catalog.rows(chosen);
    }

    private static JSONObject product(Catalog catalog, String productId) throws ApiServer.ApiError {
        JSONObject item = catalog.item(productId);
        if (item == null || !"P".equals(item.getString("productType"))) {
            throw new ApiServer.ApiError("商品不存在");
        }
        return item;
    }

    private static JSONObject brand(Catalog catalog, String brandId) throws ApiServer.ApiError {
        JSONObject brand = brandId == null ? null : catalog.brand(brandId);
        if (brand == null) {
            throw new ApiServer.ApiError("品牌不存在");
        }
        return brand;
    }
}
