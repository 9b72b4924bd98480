/*
 * Part of the stand-in API server (see ApiServer): its users and their tokens, seeded from
 * stubs/server/data/users.json, and the ordinary login that every logged-in job starts from.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Accounts {

    /** A user as the app's model/UserData reads it, plus the password the stand-in checks. */
    public static class User {
        public String userId;
        public String nickname;
        public String mobilePhone;
        public String gender = "M";
        public String introduction = "";
        public String userType = "100"; // a phone-and-password account (the settings screen offers it the password change)
        public String avatarUrl = "";
        public String backgroundUrl = "";
        public boolean certified;
        public String districtCode = "";
        public String districtFullName = "";
        public String isDesigner = "0";
        public String siteName = "";
        public String designerId = "0";
        public String wishListId;
        @JSONField(serialize = false)
        public String password;
    }

    private final List<User> users = new CopyOnWriteArrayList<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();

    Accounts() {
        for (User user : JSON.parseArray(ApiServer.data("users.json"), User.class)) {
            users.add(user);
        }
    }

    void register(ApiServer server) {
        server.on("login/ordinary", call -> {
            User user = byPhone(call.param("userName"));
            if (user == null || !user.password.equals(call.param("password"))) {
                throw new ApiServer.ApiError("账号或密码错误");
            }
            return loginReply(user);
        });
    }

    /** The reply of a login: userInfo and a new uToken. */
    public JSONObject loginReply(User user) {
        JSONObject data = new JSONObject();
        data.put("userInfo", user);
        data.put("uToken", tokenFor(user));
        return data;
    }

    /** Issues a new token for the user. */
    public String tokenFor(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public User byPhone(String phone) {
        for (User user : users) {
            if (user.mobilePhone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public User byId(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public List<User> all() {
        return users;
    }

    /** Adds a user with the next free id and its own wish list. */
    public User add(String phone, String password, String nickname, String gender) {
        synchronized (users) {
            User user = new User();
            user.userId = String.valueOf(1000 + users.size() + 1);
            user.wishListId = "w" + user.userId;
            user.mobilePhone = phone;
            user.password = password;
            user.nickname = nickname;
            user.gender = gender == null ? "M" : gender;
            users.add(user);
            return user;
        }
    }
}
