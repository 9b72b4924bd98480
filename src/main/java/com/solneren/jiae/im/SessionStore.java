/*
 * Saves a batch of chat sessions through the provider's session path, keyed by receiverId. Each
 * non-null session's fields are copied into ContentValues. A query by receiverId then decides
 * whether to update the matching row or insert a new one.
 */
package com.solneren.jiae.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solneren.jiae.model.SessionInfo;

import java.util.List;

public final class SessionStore {
    public static void saveSessions(Context context, List<SessionInfo> list) {
        // A null or empty list returns at once; null entries inside the list are skipped, and the
        // rest are still saved.
        if(list == null || list.isEmpty())
            return;

        for (SessionInfo session: list) {
            if(session == null)
                continue;

            Uri uri = Uri.parse("content://" + ProviderConstant.AUTHORITY + "/session");
            ContentValues values = new ContentValues();
            values.put(ScheduleProvider.SessionTable.KEY_MESSAGEID, session.lastMessageId);
            values.put(ScheduleProvider.SessionTable.KEY_AVATAR,session.avatorUrl);
            values.put(ScheduleProvider.SessionTable.KEY_MESSAGE, session.latestMessage);
            values.put(ScheduleProvider.SessionTable.KEY_MESSAGE_TIME, session.latestUpdateDate);
            values.put(ScheduleProvider.SessionTable.KEY_NICKNAME, session.nickname);
            values.put(ScheduleProvider.SessionTable.KEY_RECEIVERID, session.receiverId);
            values.put(ScheduleProvider.SessionTable.KEY_NEWMESSAGENUM, session.newMessageNum);
            values.put(ScheduleProvider.SessionTable.KEY_GROUPID, session.groupId);

            // update the stored session for this receiver if present, else insert it
            Cursor cursor = context.getContentResolver().query(uri, null, ScheduleProvider.SessionTable.KEY_RECEIVERID + "=?",
                    new String[]{session.receiverId}, null);
            // Only the existence of a first row matters: saving the same receiverId twice leaves
            // one row holding the second call's values.
            if(cursor.moveToNext()) {
                context.getContentResolver().update(uri, values, ScheduleProvider.SessionTable.KEY_RECEIVERID + "=?", new String[]{session.receiverId});
            }
            else {
                context.getContentResolver().insert(uri, values);
            }

            cursor.close();
        }
    }
}
