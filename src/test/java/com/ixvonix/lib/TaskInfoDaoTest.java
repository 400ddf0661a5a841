/*
 * Runs TaskInfoAccess against the app's own Room database. Every DAO call is sent to a worker
 * thread and awaited. The tests show that a second insert with the same id replaces the whole row,
 * and that an unknown id or a null id returns null.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoDaoTest {

    /** Room refuses queries on the main thread, so the DAO runs on a worker, as in the app. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // A new single-thread executor per call; get() blocks the test until the call finishes and
        // rethrows its failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void insertFindAndReplaceThroughTheAppDatabase() throws Exception {
        TaskInfoAccess dao = AppDatabase.holder.get().taskInfoDao();
        // From the assertions, the constructor order is dailyTag, isModule, isUgc, id and then
        // taskListKey.
        onWorker(() -> dao.insert(new TaskInfo(1, 0, 1, "t1", "daily")));
        TaskInfo found = onWorker(() -> dao.findById("t1"));
        assertEquals("t1", found.id);
        assertEquals("daily", found.taskListKey);
        assertEquals(1, found.dailyTag);
        assertEquals(0, found.isModule);
        assertEquals(1, found.isUgc);

        // Same id "t1" with every other value changed. The reads below show the old row is
        // replaced, including the null key, rather than merged or rejected.
        onWorker(() -> dao.insert(new TaskInfo(0, 1, 0, "t1", null)));
        TaskInfo replaced = onWorker(() -> dao.findById("t1"));
        assertNull(replaced.taskListKey);
        assertEquals(1, replaced.isModule);
        assertEquals(0, replaced.dailyTag);
    }

    @Test
    public void unknownOrNullIdFindsNothing() throws Exception {
        TaskInfoAccess dao = AppDatabase.holder.get().taskInfoDao();
        onWorker(() -> dao.insert(new TaskInfo(0, 0, 0, "t2", "k")));
        assertNull(onWorker(() -> dao.findById("missing")));
        // A null id must also yield null rather than throw.
        assertNull(onWorker(() -> dao.findById(null)));
    }
}
