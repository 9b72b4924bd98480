/*
 * Part of the stand-in API server (see ApiServer): third-party login, registration, password reset and change, logout, version check and feedback (issues 9, 11).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountApi {

    /** This module's memory: the codes it issued (it sends no SMS), the newest app version, the feedback it got. */
    public static final class State {
        /** smsKey → {phone, code} */
        final Map<String, String[]> keys = new ConcurrentHashMap<>();
        final Map<String, String> lastCodes = new ConcurrentHashMap<>();
        final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
        /** "which:openId" → the user that this third-party account signs in as */
        final Map<String, Accounts.User> thirdParty = new ConcurrentHashMap<>();
        private final Random random = new Random();
        /** versionCode of the newest app; a client below it is offered the update */
        public volatile int newestVersion = 1;
        public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();

        public State(ApiServer server) {
        }

        /** The code last issued for the phone (what the SMS would have said), or null. */
        public String code(String phone) {
            return lastCodes.get(phone);
        }

        String issue(String phone) {
            String code = String.format("%06d", random.nextInt(1000000));
            String key = UUID.randomUUID().toString();
            keys.put(key, new String[]{phone, code});
            lastCodes.put(phone, code);
            return key;
        }

        boolean matches(String key, String phone, String code) {
            String[] issued = key == null ? null : keys.get(key);
            return issued != null && issued[0].equals(phone) && issued[1].equals(code);
        }
    }

    private AccountApi() {
    }

    static void register(ApiServer server) {
        Accounts accounts = server.accounts;
        State state = server.store(State.class);

        server.on("login/authLogin", call -> {
            String which = call.require("which", "登录方式不能为空");
            String openId = call.require("openId", "openId不能为空");
            Accounts.User user = state.thirdParty.computeIfAbsent(which + ":" + openId, k -> {
                String gender = call.param("gender", "");
                Accounts.User added = accounts.add("", UUID.randomUUID().toString(), call.param("nickName", which + "用户"),
                        gender.equals("女") || gender.equals("2") || gender.equalsIgnoreCase("f") ? "F" : "M");
                added.userType = "200";
                added.avatarUrl = call.param("avatar", "");
                return added;
            });
            return accounts.loginReply(user);
        });

        server.on("register/validatephone", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            return status(accounts.byPhone(phone) != null);
        });

        server.on("register/geticode", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            return smsKey(state.issue(phone));
        });

        server.on("register/validateicode", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            boolean right = state.matches(call.param("smsKey"), phone, call.param("iCode"));
            if (right) {
                state.verifiedPhones.add(phone);
            }
            return status(right);
        });

        server.on("register/saveregisterinfo", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            String password = call.require("password", "请输入密码");
            String nickname = call.require("nickname", "请输入昵称");
            if (accounts.byPhone(phone) != null) {
                throw new ApiServer.ApiError("该手机号已经注册");
            }
            if (!state.verifiedPhones.remove(phone)) {
                throw new ApiServer.ApiError("请先验证手机号");
            }
            JSONObject data = new JSONObject();
            data.put("result", accounts.add(phone, password, nickname, call.param("sex")).userId);
            return data;
        });

        server.on("resetPasswordByPhone", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            if (accounts.byPhone(phone) == null) {
                throw new ApiServer.ApiError("该手机号未注册");
            }
            return smsKey(state.issue(phone));
        });

        server.on("resetPwd", call -> {
            String phone = call.require("mobilePhone", "请输入手机");
            String password = call.require("newPwd", "请输入新密码");
            Accounts.User user = accounts.byPhone(phone);
            if (user == null || !state.matches(call.param("smsKey"), phone, call.param("iCode"))) {
                throw new ApiServer.ApiError("验证码错误");
            }
            state.keys.remove(call.param("smsKey"));
            user.password = password;
            call.message("密码重置成功");
            return null;
        });

        server.on("logout", call -> {
            call.user();
            accounts.dropToken(call.param("uToken"));
            return null;
        });

        server.on("user/resetPassword", call -> {
            Accounts.User user = call.user();
            String oldPassword = call.require("oldPassword", "请输入旧密码");
            String newPassword = call.require("newPassword", "请输入新密码");
            if (!oldPassword.equals(user.password)) {
                throw new ApiServer.ApiError("原密码错误");
            }
            user.password = newPassword;
            accounts.dropToken(call.param("uToken"));
            return null;
        });

        server.on("getVersionInfo", call -> {
            int newest = state.newestVersion;
            JSONObject data = new JSONObject();
            data.put("hasNewVersion", call.intParam("clientVersion", 0) < newest ? "1" : "0");
            data.put("forceUpdate", "false");
            data.put("updateTitle", "版本 " + newest);
            data.put("updateMessage", "发现新版本（" + newest + "），是否更新？");
            data.put("updateUrl", server.address() + "/app/jiae-" + newest + ".apk");
            return data;
        });

        server.on("user/feedback", call -> {
            JSONObject entry = new JSONObject();
            entry.put("content", call.require("content", "请输入反馈内容"));
            entry.put("contactInfo", call.require("contactInfo", "请输入联系方式"));
            Accounts.User user = call.userOrNull();
            entry.put("userId", user == null ? null : user.userId);
            state.feedback.add(entry);
            return null;
        });
    }

    private static JSONObject status(boolean yes) {
        JSONObject data = new JSONObject();
        data.put("status", yes ? "1" : "0");
        return data;
    }

    private static JSONObject smsKey(String key) {
        JSONObject data = new JSONObject();
        data.put("smsKey", key);
        return data;
    }
}
