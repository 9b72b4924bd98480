/*
 * Part of the stand-in API server (see ApiServer): conversations and messages between users (issue 8).
 * Served on the app's second base address (api.example:8081); state lives in Messages, so a message
 * sent by one user reaches the other's getIncrementMessage and getGroupList.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MessageApi {

    private MessageApi() {
    }

    static void register(ApiServer server) {
        Messages messages = server.store(Messages.class);
        server.on("message/getGroupList", call -> {
            Accounts.User user = call.user();
            List<JSONObject> groups = new ArrayList<>();
            for (String peerId : messages.peers(user.userId)) {
                List<Messages.Message> list = messages.between(user.userId, peerId);
                if (list.isEmpty()) {
                    continue;
                }
                int unread = 0;
                for (Messages.Message message : list) {
                    if (message.receiverId.equals(user.userId) && !message.read) {
                        unread++;
                    }
                }
                Messages.Message latest = list.get(list.size() - 1);
                Accounts.User peer = server.accounts.byId(peerId);
                JSONObject group = new JSONObject(true);
                group.put("receiverId", peerId);
                group.put("groupId", messages.groupId(user.userId, peerId));
                group.put("nickname", peer == null ? "" : peer.nickname);
                group.put("avatorUrl", peer == null ? "" : peer.avatarUrl);
                group.put("latestMessage", latest.content);
                group.put("lastMessageId", latest.messageId);
                group.put("newMessageNum", unread);
                group.put("latestUpdateDate", latest.sendTime);
                groups.add(group);
            }
            groups.sort((a, b) -> Long.compare(b.getLongValue("latestUpdateDate"), a.getLongValue("latestUpdateDate")));
            JSONObject data = new JSONObject();
            data.put("groups", call.page(groups));
            return data;
        });
        server.on("message/getIncrementMessage", call -> {
            Accounts.User user = call.user();
            String peerId = peer(server, call);
            List<Messages.Message> fresh = new ArrayList<>();
            for (Messages.Message message : messages.between(user.userId, peerId)) {
                if (message.receiverId.equals(user.userId) && !message.read) {
                    fresh.add(message);
                }
            }
            return reply(messages, fresh, user);
        });
        server.on("message/sendMessage", call -> {
            Accounts.User user = call.user();
            String peerId = peer(server, call);
            if (peerId.equals(user.userId)) {
                throw new ApiServer.ApiError("不能和自己聊天");
            }
            messages.send(user.userId, peerId, call.require("message", "消息内容不能为空"));
            String maxId = call.param("maxId", "0");
            List<Messages.Message> newer = new ArrayList<>();
            for (Messages.Message message : messages.between(user.userId, peerId)) {
                if (message.messageId.compareTo(maxId) > 0) {
                    newer.add(message);
                }
            }
            return reply(messages, newer, user);
        });
        server.on("message/getChatList", call -> {
            Accounts.User user = call.user();
            List<Messages.Message> history = messages.between(user.userId, peer(server, call));
            Collections.reverse(history);
            return reply(messages, call.page(history), user);
        });
        server.on("message/deleteGroup", call -> {
            Accounts.User user = call.user();
            if (!messages.delete(user.userId, call.require("groupId", "会话不存在"), call.param("lastMessageId"))) {
                throw new ApiServer.ApiError("会话不存在");
            }
            return null;
        });
    }

    /** The peer that the param receiverId names; an error reply for an unknown user. */
    private static String peer(ApiServer server, ApiServer.Call call) throws ApiServer.ApiError {
        Accounts.User peer = server.accounts.byId(call.require("receiverId", "用户不存在"));
        if (peer == null) {
            throw new ApiServer.ApiError("用户不存在");
        }
        return peer.userId;
    }

    /** {"messages": [...]} as the caller sees them (delivering marks them read). */
    private static JSONObject reply(Messages messages, List<Messages.Message> list, Accounts.User user) {
        JSONArray array = new JSONArray();
        for (Messages.Message message : list) {
            array.add(messages.deliver(message, user.userId));
        }
        JSONObject data = new JSONObject();
        data.put("messages", array);
        return data;
    }
}
