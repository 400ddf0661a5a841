/*
 * Binds a TaskInfo to Room's INSERT OR REPLACE statement for task_info, putting each field at the
 * placeholder that matches its column's position.
 */
package com.ixvonix.lib;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskInfoInsertionAdapter extends EntityInsertionAdapter {
    public TaskInfoInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`,`is_module`,`is_ugc`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // The entity must be a TaskInfo; any other type fails this cast.
        TaskInfo taskInfo = (TaskInfo) entity;
        // Null strings are bound as SQL NULL, because bindString does not accept null.
        if (taskInfo.id == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, taskInfo.id);
        }
        if (taskInfo.taskListKey == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, taskInfo.taskListKey);
        }
        // The int fields are widened to long, since the statement's integer binding takes a long.
        supportSQLiteStatement.bindLong(3, (long) taskInfo.dailyTag);
        supportSQLiteStatement.bindLong(4, (long) taskInfo.isModule);
        supportSQLiteStatement.bindLong(5, (long) taskInfo.isUgc);
    }
}
