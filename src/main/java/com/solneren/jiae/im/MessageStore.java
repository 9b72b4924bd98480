/*
 * Reads and writes chat messages through the app's content provider at the message path under
 * ProviderConstant.AUTHORITY. getLastMessageId finds the largest stored message id for one
 * receiver and falls back to "0". saveMessages stores a batch for one receiver, updating rows
 * whose message id already exists and inserting the rest.
 */
package com.solneren.jiae.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solneren.jiae.model.MessageInfo;

import java.util.List;

public final class MessageStore {
    /**
     * Returns "0" when receiverId is null or empty, when no row matches, and when the query
     * throws; the exception is printed, and finally closes any cursor that was opened.
     */
    public static String getLastMessageId(Context context, String receiverId) {
        Cursor cursor = null;
        String messageid = "0";

        if(TextUtils.isEmpty(receiverId))
            return messageid;

        try {
            Uri uri = Uri.parse("content://" + ProviderConstant.AUTHORITY + "/message");
            cursor =  context.getContentResolver().query(uri, null, ScheduleProvider.MessageTable.KEY_RECEIVER_ID + "=?",
                    new String[]{receiverId}, ScheduleProvider.MessageTable.KEY_MESSAGE_ID + " DESC");
            if (cursor != null) {
                if(cursor.moveToFirst()) {
                    messageid = cursor.getString(cursor.getColumnIndex(ScheduleProvider.MessageTable.KEY_MESSAGE_ID));
                }
            }

            return messageid;

        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return messageid;
    }

    /**
     * A null or empty list returns at once; each message is skipped when receiverId is empty or
     * the message is null, so an empty receiverId writes nothing.
     */
    public static void saveMessages(Context context, String receiverId, List<MessageInfo> list) {
        if(list == null || list.isEmpty())
            return;

        for (MessageInfo message: list) {
            if(TextUtils.isEmpty(receiverId) || message == null)
                continue;

            Uri uri = Uri.parse("content://" + ProviderConstant.AUTHORITY + "/message");
            ContentValues values = new ContentValues();
            values.put(ScheduleProvider.MessageTable.KEY_MESSAGE_TIME, message.sendTime);
            values.put(ScheduleProvider.MessageTable.KEY_RECEIVER_ID, receiverId);
            values.put(ScheduleProvider.MessageTable.KEY_FROMME, message.fromMe ? 1 : 0);
            values.put(ScheduleProvider.MessageTable.KEY_MESSAGETYPE, message.messageType);
            values.put(ScheduleProvider.MessageTable.KEY_MESSAGE_ID, message.messageId);
            values.put(ScheduleProvider.MessageTable.KEY_MESSAGE_CONTENT, message.content);

            // update the stored row if this message id is already known, else insert it
            Cursor cursor = context.getContentResolver().query(uri, null, ScheduleProvider.MessageTable.KEY_MESSAGE_ID + "=?",
                    new String[]{message.messageId}, null);
            if(cursor.moveToNext()) {
                context.getContentResolver().update(uri, values, ScheduleProvider.MessageTable.KEY_MESSAGE_ID + "=?", new String[]{message.messageId});
            }
            else {
                context.getContentResolver().insert(uri, values);
            }

            cursor.close();
        }
    }
}
