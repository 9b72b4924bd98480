/*
 * Part of the stand-in API server (see ApiServer): profile edits, avatar upload and delivery addresses (issue 10).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class UserApi {

    /** District code → full name ("浙江省 杭州市 西湖区"), from the same district.json the app downloads. */
    private static final Map<String, String> DISTRICTS = new HashMap<>();
    private static final AtomicInteger NEXT_ADDRESS_ID = new AtomicInteger(5001);

    private UserApi() {
    }

    static void register(ApiServer server) {
        readDistricts(JSON.parseArray(ApiServer.data("district.json")), "");
        Addresses addresses = server.store(Addresses.class);

        server.on("user/editUser", call -> {
            Accounts.User user = call.user();
            String nickname = call.require("nickname", "昵称不能为空");
            String gender = call.param("gender", user.gender);
            if (!"M".equals(gender) && !"F".equals(gender)) {
                throw new ApiServer.ApiError("性别不正确");
            }
            String districtCode = call.param("districtCode", "");
            if (!districtCode.isEmpty() && !DISTRICTS.containsKey(districtCode)) {
                throw new ApiServer.ApiError("地区不存在");
            }
            user.nickname = nickname;
            user.gender = gender;
            user.introduction = call.param("introduction", "");
            user.districtCode = districtCode;
            user.districtFullName = DISTRICTS.getOrDefault(districtCode, "");
            return user;
        });

        server.on("user/updateAvatar", call -> {
            Accounts.User user = call.user();
            user.avatarUrl = server.keepUpload(call.file("avatar"));
            JSONObject data = new JSONObject();
            data.put("avatarUrl", user.avatarUrl);
            return data;
        });

        server.on("user/getAddressList", call -> {
            JSONObject data = new JSONObject();
            data.put("addressList", addresses.of(call.user().userId));
            return data;
        });

        server.on("user/addAddressInfo", call -> {
            List<JSONObject> list = addresses.of(call.user().userId);
            JSONObject address = new JSONObject(true);
            address.put("addressId", String.valueOf(NEXT_ADDRESS_ID.getAndIncrement()));
            fill(address, call);
            // the first address is the default one whatever was asked
            setDefault(list, address, list.isEmpty() || "1".equals(call.param("defaultAddress")));
            list.add(address);
            return address;
        });

        server.on("user/updateAddressInfo", call -> {
            List<JSONObject> list = addresses.of(call.user().userId);
            JSONObject address = find(list, call.require("addressId", "地址不存在"));
            fill(address, call);
            if ("1".equals(call.param("defaultAddress"))) {
                setDefault(list, address, true);
            }
            return address;
        });

        server.on("user/deleteAddressInfo", call -> {
            List<JSONObject> list = addresses.of(call.user().userId);
            list.remove(find(list, call.require("addressId", "地址不存在")));
            return null;
        });
    }

    /** Takes the address fields of an add or update; a field the request leaves out keeps its value. */
    private static void fill(JSONObject address, ApiServer.Call call) throws ApiServer.ApiError {
        String districtCode = call.param("districtCode", address.getString("districtCode"));
        if (districtCode == null || !DISTRICTS.containsKey(districtCode)) {
            throw new ApiServer.ApiError("请设置地址");
        }
        address.put("consignee", call.param("consignee", address.getString("consignee")));
        address.put("mobilePhone", call.param("mobilePhone", address.getString("mobilePhone")));
        if (address.getString("consignee") == null || address.getString("mobilePhone") == null) {
            throw new ApiServer.ApiError("请输入收货人和手机号");
        }
        address.put("districtCode", districtCode);
        address.put("districtFullName", DISTRICTS.get(districtCode));
        address.put("address", call.param("address", address.getString("address")));
        address.put("street", address.getString("address"));
        address.put("zipCode", call.param("postCode", ""));
        address.putIfAbsent("defaultAddress", "0");
    }

    private static void setDefault(List<JSONObject> list, JSONObject address, boolean isDefault) {
        if (isDefault) {
            for (JSONObject other : list) {
                other.put("defaultAddress", "0");
            }
        }
        address.put("defaultAddress", isDefault ? "1" : "0");
    }

    private static JSONObject find(List<JSONObject> list, String addressId) throws ApiServer.ApiError {
        for (JSONObject address : list) {
            if (addressId.equals(address.getString("addressId"))) {
                return address;
            }
        }
        throw new ApiServer.ApiError("地址不存在");
    }

    private static void readDistricts(JSONArray level, String parentName) {
        if (level == null) {
            return;
        }
        for (int i = 0; i < level.size(); i++) {
            JSONObject district = level.getJSONObject(i);
            String name = (parentName + " " + district.getString("districtName")).trim();
            DISTRICTS.put(district.getString("districtCode"), name);
            readDistricts(district.getJSONArray("children"), name);
        }
    }
}
