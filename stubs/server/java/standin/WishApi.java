/*
 * Part of the stand-in API server (see ApiServer): the users' wish lists of collected and uploaded images (issues 4, 12).
 * Every call names the wish list (wishListId) of the user that uToken names; state lives in WishLists.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

final class WishApi {

    private WishApi() {
    }

    static void register(ApiServer server) {
        WishLists lists = server.store(WishLists.class);
        server.on("wishlist/addToWishList", call -> {
            String wishListId = ownList(call);
            JSONObject entry = new JSONObject(true);
            entry.put("productId", call.param("productId", ""));
            entry.put("imageUrl", call.require("imageUrl", "图片不能为空"));
            entry.put("designerId", call.param("designerId", ""));
            JSONObject designer = server.catalog.designer(call.param("designerId"));
            entry.put("designerNickname", designer == null ? "" : designer.getString("nickname"));
            entry.put("avatarUrl", designer == null ? "" : designer.getString("avatarUrl"));
            entry.put("customTag", "");
            entry.put("wishlistId", wishListId);
            entry.put("createdOn", System.currentTimeMillis());
            return lists.add(wishListId, entry);
        });
        server.on("wishlist/deleteFromWishList", call -> {
            String wishListId = ownList(call);
            if (!lists.remove(wishListId, call.require("imageUrl", "图片不能为空"))) {
                throw new ApiServer.ApiError("心愿单中没有这张图片");
            }
            return null;
        });
        server.on("wishlist/getFavouriteList", call -> {
            JSONObject data = new JSONObject();
            data.put("imageUrls", lists.imageUrls(ownList(call)));
            return data;
        });
        server.on("wishlist/imagelist", call -> {
            JSONObject data = new JSONObject();
            data.put("pictureList", call.page(lists.of(ownList(call))));
            return data;
        });
        server.on("wishlist/uploadImage", call -> {
            String wishListId = ownList(call);
            File image = call.file("image");
            if (image == null || image.length() == 0) {
                throw new ApiServer.ApiError("请选择图片");
            }
            Accounts.User user = call.user();
            JSONObject entry = new JSONObject(true);
            entry.put("productId", "");
            entry.put("imageUrl", server.keepUpload(image));
            entry.put("designerId", "");
            entry.put("designerNickname", user.nickname);
            entry.put("avatarUrl", user.avatarUrl);
            entry.put("customTag", "");
            entry.put("wishlistId", wishListId);
            entry.put("createdOn", System.currentTimeMillis());
            return lists.add(wishListId, entry);
        });
    }

    /** The wishListId the call names; it must be the list of the user that uToken names. */
    private static String ownList(ApiServer.Call call) throws ApiServer.ApiError {
        Accounts.User user = call.user();
        String wishListId = call.require("wishListId", "心愿单ID不能为空");
        if (!wishListId.equals(user.wishListId)) {
            throw new ApiServer.ApiError("心愿单不存在");
        }
        return wishListId;
    }
}
