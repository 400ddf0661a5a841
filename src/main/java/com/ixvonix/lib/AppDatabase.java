/*
 * Declares the Room database over five entity tables and opens it lazily through the static
 * holder, so callers share one instance until forget() drops it. Room generates the abstract DAO
 * getters. The task info DAO is built by hand once per database object and cached.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.entity.CollectState;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.UnlockTaskInfo;

/** The app's Room database; {@link #holder} opens it on first use in the application's context. */
@Database(entities = {TaskInfo.class, ExecuteState.class, UnlockTaskInfo.class, CollectState.class, BadgeRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static final Holder holder = new Holder();

    private TaskInfoAccess taskInfoDao;

    // synchronized so that two threads asking at once get the same TaskInfoDao.
    public synchronized TaskInfoAccess taskInfoDao() {
        if (taskInfoDao == null) {
            taskInfoDao = new TaskInfoDao(this);
        }
        return taskInfoDao;
    }

    public abstract ExecuteStateDao executeStateDao();

    public abstract MyWorksDao myWorksDao();

    public abstract UnlockTaskInfoDao unlockTaskInfoDao();

    public abstract CollectStateDao collectStateDao();

    public abstract BadgeDao badgeDao();

    public static final class Holder {
        private AppDatabase database;

        /**
         * synchronized so that concurrent first calls build a single database.
         */
        public synchronized AppDatabase get() {
            if (database == null) {
                Context context = PaintingApplication.Companion.getAppContext();
                // The file name is fixed, so an open after forget() reaches the same stored data.
                database = Room.databaseBuilder(context, AppDatabase.class, "painting.db").build();
            }
            return database;
        }

        /**
         * Forgets the database, so the next get() opens it for the application then running. It is
         * not closed: a Room query may still be opening it on a worker thread, and closing it then
         * can block both threads.
         */
        public synchronized void forget() {
            database = null;
        }
    }
}
