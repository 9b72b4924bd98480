// Stand-in for simpleprovider's AbstractProvider (de.triplet.simpleprovider.AbstractProvider),
// which no public registry serves. A working ContentProvider over one SQLite database whose tables
// come from the subclass's nested @Table classes and their @Column fields. URIs are
// content://<authority>/<table> and content://<authority>/<table>/<_id>; changes are notified to
// the content resolver so loaders re-query.
package de.triplet.simpleprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProvider extends ContentProvider {
    private SQLiteOpenHelper openHelper;

    protected abstract String getAuthority();

    protected int getSchemaVersion() {
        return 1;
    }

    @Override
    public boolean onCreate() {
        openHelper = new SQLiteOpenHelper(getContext(), getClass().getSimpleName() + ".db", null,
                getSchemaVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : createStatements()) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String table : tableNames()) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
                onCreate(db);
            }
        };
        return true;
    }

    private List<Class<?>> tableClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> nested : getClass().getClasses()) {
            if (nested.isAnnotationPresent(Table.class)) {
                classes.add(nested);
            }
        }
        return classes;
    }

    private List<String> tableNames() {
        List<String> names = new ArrayList<String>();
        for (Class<?> table : tableClasses()) {
            names.add(table.getAnnotation(Table.class).value());
        }
        return names;
    }

    private List<String> createStatements() {
        List<String> statements = new ArrayList<String>();
        for (Class<?> table : tableClasses()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ")
                    .append(table.getAnnotation(Table.class).value()).append(" (");
            boolean first = true;
            for (Field field : table.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name;
                try {
                    name = (String) field.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(name).append(' ').append(column.value().name());
                if (column.primaryKey()) {
                    sql.append(column.value() == Column.FieldType.INTEGER
                            ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            statements.add(sql.append(')').toString());
        }
        return statements;
    }

    /** The table named by the first path segment; a second segment selects the row by _id. */
    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !tableNames().contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private String selection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = BaseColumns._ID + "=?";
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String id = uri.getLastPathSegment();
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = openHelper.getReadableDatabase().query(table(uri), projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + "vnd." + getAuthority() + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(table, null, row) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update(table(uri), values,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; "1" makes SQLite report how many.
        String where = selection(uri, selection);
        int count = openHelper.getWritableDatabase().delete(table(uri), where == null ? "1" : where,
                selectionArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
