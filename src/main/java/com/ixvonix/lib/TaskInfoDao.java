package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room access to task_info rows; each read and insert runs in its own transaction.
 */
public final class TaskInfoDao implements TaskInfoAccess {
    public final RoomDatabase database;

    public final TaskInfoInsertionAdapter insertAdapter;

    public final DeleteByIdStatement deleteByIdStatement;

    public TaskInfoDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertAdapter = new TaskInfoInsertionAdapter(roomDatabase);
        new DeleteAllStatement(roomDatabase);
        deleteByIdStatement = new DeleteByIdStatement(roomDatabase);
    }

    public final TaskInfo findById(String str) {
        String string;
        String string2;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM task_info WHERE id = ?", 1);
        // A null id binds SQL NULL, and "id = NULL" never matches, so null is returned.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        TaskInfo taskInfo2 = null;
        try {
            Cursor query = DBUtil.query(database, acquire, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "task_list_key");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "daily_tag");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "is_module");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_ugc");
                // Only the first row is read; with no row the result is null.
                if (query.moveToFirst()) {
                    // Text columns may be null; the three flag columns are read as ints, with NULL
                    // read as 0.
                    if (query.isNull(columnIndexOrThrow)) {
                        string = null;
                    } else {
                        string = query.getString(columnIndexOrThrow);
                    }
                    if (query.isNull(columnIndexOrThrow2)) {
                        string2 = null;
                    } else {
                        string2 = query.getString(columnIndexOrThrow2);
                    }
                    int i = query.getInt(columnIndexOrThrow3);
                    int i2 = query.getInt(columnIndexOrThrow4);
                    int i3 = query.getInt(columnIndexOrThrow5);

                    // The constructor takes the three ints first, then id and list key, unlike the
                    // column order.
                    taskInfo2 = new TaskInfo(i, i2, i3, string, string2);
                }
                // Marked successful before returning, so endTransaction commits instead of rolling
                // back.
                database.setTransactionSuccessful();
                return taskInfo2;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    public final long insert(TaskInfo taskInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The insert replaces on conflict and returns the new row id.
            long insertAndReturnId = insertAdapter.insertAndReturnId(taskInfo);
            database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            database.endTransaction();
        }
    }
}
