/*
 * Part of the stand-in API server (see ApiServer): the store of the users' wish lists (one per user,
 * keyed by Accounts.User.wishListId). Each entry is a WishImageInfo as the app reads it: productId,
 * imageUrl, designerId, designerNickname, avatarUrl, customTag, createdOn (ms); newest first.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WishLists {
    private final Map<String, List<JSONObject>> lists = new ConcurrentHashMap<>();

    WishLists(ApiServer server) {
    }

    /** The wish list's images, newest first (a live list). */
    public List<JSONObject> of(String wishListId) {
        return lists.computeIfAbsent(wishListId, k -> new CopyOnWriteArrayList<>());
    }

    /** The entry of the image in the list, or null. */
    public JSONObject find(String wishListId, String imageUrl) {
        for (JSONObject entry : of(wishListId)) {
            if (entry.getString("imageUrl").equals(imageUrl)) {
                return entry;
            }
        }
        return null;
    }

    /** Adds an image at the place its createdOn gives (newest first); an image already listed stays once. */
    public synchronized JSONObject add(String wishListId, JSONObject entry) {
        JSONObject present = find(wishListId, entry.getString("imageUrl"));
        if (present != null) {
            return present;
        }
        List<JSONObject> list = of(wishListId);
        int at = 0;
        while (at < list.size() && list.get(at).getLongValue("createdOn") > entry.getLongValue("createdOn")) {
            at++;
        }
        list.add(at, entry);
        return entry;
    }

    public synchronized boolean remove(String wishListId, String imageUrl) {
        JSONObject present = find(wishListId, imageUrl);
        return present != null && of(wishListId).remove(present);
    }

    /** The image URLs of the list. */
    public List<String> imageUrls(String wishListId) {
        List<String> urls = new ArrayList<>();
        for (JSONObject entry : of(wishListId)) {
            urls.add(entry.getString("imageUrl"));
        }
        return urls;
    }
}
