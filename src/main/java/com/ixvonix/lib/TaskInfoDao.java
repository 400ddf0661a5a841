/*
 * Reads and writes task_info rows through Room: findById runs a parameterized SELECT and maps the
 * first row to a TaskInfo, and insert hands an entity to the insertion adapter. Each call opens
 * its own transaction, marks it successful only after the work completes, and ends it in a finally
 * block, so an exception rolls the work back. Neither call may run inside a suspending
 * transaction.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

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

    public final TaskInfo findById(String id) {
        String rowId;
        String taskListKey;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM task_info WHERE id = ?", 1);
        // A null id is bound as SQL NULL; because id = NULL is never true in SQL, such a lookup
        // returns null.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        TaskInfo taskInfo = null;
        try {
            Cursor cursor = DBUtil.query(database, statement, false, null);
            try {
                // Each lookup throws if the result lacks that column, before any row is read.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int taskListKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_list_key");
                int dailyTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "daily_tag");
                int isModuleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_module");
                int isUgcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ugc");
                // Only the first row is read; with no match, taskInfo stays null and null is
                // returned.
                if (cursor.moveToFirst()) {
                    if (cursor.isNull(idIndex)) {
                        rowId = null;
                    } else {
                        rowId = cursor.getString(idIndex);
                    }
                    if (cursor.isNull(taskListKeyIndex)) {
                        taskListKey = null;
                    } else {
                        taskListKey = cursor.getString(taskListKeyIndex);
                    }
                    int dailyTag = cursor.getInt(dailyTagIndex);
                    int isModule = cursor.getInt(isModuleIndex);
                    int isUgc = cursor.getInt(isUgcIndex);

                    // The constructor takes the three int fields first and then the id and list
                    // key, which differs from the column order.
                    taskInfo = new TaskInfo(dailyTag, isModule, isUgc, rowId, taskListKey);
                }
                // Marked successful even when no row matched, so a miss is not treated as a
                // failure.
                database.setTransactionSuccessful();
                return taskInfo;
            } finally {
                cursor.close();
                // The cursor is closed and the query object returned to Room's pool before the
                // transaction ends in the outer finally.
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    public final long insert(TaskInfo taskInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id that the adapter reports for the inserted entity.
            long insertAndReturnId = insertAdapter.insertAndReturnId(taskInfo);
            database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            database.endTransaction();
        }
    }
}
