/*
 * Part of the stand-in API server (see ApiServer): the messages between users (issue 8). Each pair
 * of users has one conversation (group); a message is unread until it is delivered to its receiver;
 * a user who deletes a conversation no longer sees its messages up to the id given. Message ids are
 * fixed-width (the app sorts them as text), times are 13-digit ms.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messages {

    public static class Message {
        public String messageId;
        public String senderId;
        public String receiverId;
        public String content;
        public long sendTime;
        public boolean read;
    }

    private final List<Message> messages = new ArrayList<>();
    /** Group id of each pair of users ("low:high" user ids). */
    private final Map<String, String> groups = new HashMap<>();
    /** Per "userId/groupId": the highest message id the user deleted the conversation up to. */
    private final Map<String, String> deletedUpTo = new HashMap<>();
    private long lastTime;

    Messages(ApiServer server) {
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    public synchronized String groupId(String userId, String peerId) {
        return groups.computeIfAbsent(pair(userId, peerId), k -> String.format("%08d", 50000001 + groups.size()));
    }

    /** Stores a message from sender to receiver, unread. */
    public synchronized Message send(String senderId, String receiverId, String content) {
        Message message = new Message();
        message.messageId = String.format("%012d", 300000000001L + messages.size());
        message.senderId = senderId;
        message.receiverId = receiverId;
        message.content = content;
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        message.sendTime = lastTime;
        groupId(senderId, receiverId);
        messages.add(message);
        return message;
    }

    /** The messages between the user and the peer that the user still sees, oldest first. */
    public synchronized List<Message> between(String userId, String peerId) {
        String hidden = deletedUpTo.getOrDefault(userId + "/" + groupId(userId, peerId), "");
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (pair(message.senderId, message.receiverId).equals(pair(userId, peerId))
                    && message.messageId.compareTo(hidden) > 0) {
                list.add(message);
            }
        }
        return list;
    }

    /** Hides the user's conversation with groupId up to lastMessageId; false for a group not the user's. */
    public synchronized boolean delete(String userId, String groupId, String lastMessageId) {
        for (Map.Entry<String, String> group : groups.entrySet()) {
            if (group.getValue().equals(groupId) && Arrays.asList(group.getKey().split(":")).contains(userId)) {
                String key = userId + "/" + groupId;
                String upTo = lastMessageId == null ? "" : lastMessageId;
                if (upTo.compareTo(deletedUpTo.getOrDefault(key, "")) > 0) {
                    deletedUpTo.put(key, upTo);
                }
                return true;
            }
        }
        return false;
    }

    /** The peers the user has messages with. */
    public synchronized List<String> peers(String userId) {
        List<String> peers = new ArrayList<>();
        for (Message message : messages) {
            String peer = message.senderId.equals(userId) ? message.receiverId
                    : message.receiverId.equals(userId) ? message.senderId : null;
            if (peer != null && !peers.contains(peer)) {
                peers.add(peer);
            }
        }
        return peers;
    }

    /** A message as the app's MessageInfo reads it, seen by the user; delivering it marks it read. */
    public synchronized JSONObject deliver(Message message, String userId) {
        if (message.receiverId.equals(userId)) {
            message.read = true;
        }
        JSONObject info = new JSONObject(true);
        info.put("messageId", message.messageId);
        info.put("receiverId", message.senderId.equals(userId) ? message.receiverId : message.senderId);
        info.put("content", message.content);
        info.put("fromMe", message.senderId.equals(userId));
        info.put("messageType", "1");
        info.put("sendTime", message.sendTime);
        return info;
    }
}
