/*
 * Declares the app's content provider through the simpleprovider library, which defines its tables
 * from the annotated nested classes. It serves a message table of chat messages and a session
 * table of conversations under ProviderConstant.AUTHORITY. MessageStore and SessionStore read and
 * write these tables by path.
 */
package com.solneren.jiae.im;

import android.provider.BaseColumns;

import de.triplet.simpleprovider.AbstractProvider;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

public class ScheduleProvider extends AbstractProvider {
    /**
     * Returned by getSchemaVersion as the database version for the tables below.
     */
    private static final int SCHEMA_VERSION = 1;

    @Override
    protected String getAuthority() {
        return ProviderConstant.AUTHORITY;
    }

    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    /**
     * Each constant's value is a column name, and its annotation gives the SQL type; _ID is the
     * integer primary key.
     */
    @Table("message")
    public static class MessageTable {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String KEY_ID = BaseColumns._ID;
        @Column(Column.FieldType.INTEGER)
        public static final String KEY_MESSAGETYPE = "message_type";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_FROMME = "fromme";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_RECEIVER_ID = "receiver_id";
        /**
         * MessageStore looks rows up by this column to choose between update and insert, and sorts
         * by it to find the latest id.
         */
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGE_ID = "message_id";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGE_TIME = "message_time";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGE_CONTENT = "message_content";
    }

    @Table("session")
    public static class SessionTable {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String KEY_ID = BaseColumns._ID;
        /**
         * SessionStore matches on this column to decide between updating an existing session row
         * and inserting a new one.
         */
        @Column(Column.FieldType.TEXT)
        public static final String KEY_RECEIVERID = "receiverId";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_NICKNAME = "nickname";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_AVATAR = "avatar";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGE = "message";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGEID = "last_messageid";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_MESSAGE_TIME = "message_time";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_GROUPID = "group_id";
        @Column(Column.FieldType.TEXT)
        public static final String KEY_NEWMESSAGENUM = "message_number";
    }
}
