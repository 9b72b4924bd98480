/*
 * Part of the stand-in API server (see ApiServer): the users' delivery addresses, as the app's
 * model/AddrListData reads them (addressId, consignee, mobilePhone, districtCode, districtFullName,
 * street, address, zipCode, defaultAddress "1"/"0"). UserApi edits them; ShopApi reads the default.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Addresses {
    private final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<>();

    Addresses(ApiServer server) {
    }

    /** The user's addresses (a live list). */
    public List<JSONObject> of(String userId) {
        return byUser.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    /** The user's default address, else the first one, else null. */
    public JSONObject defaultOf(String userId) {
        for (JSONObject address : of(userId)) {
            if ("1".equals(address.getString("defaultAddress"))) {
                return address;
            }
        }
        return of(userId).isEmpty() ? null : of(userId).get(0);
    }
}
