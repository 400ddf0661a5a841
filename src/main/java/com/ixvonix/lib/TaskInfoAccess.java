/*
 * Looks up a task_info row by its id, and inserts a row, returning a long.
 */
package com.ixvonix.lib;

/** Reads and writes task_info rows; TaskInfoDao is the implementation. */
public interface TaskInfoAccess {
    TaskInfo findById(String id);

    long insert(TaskInfo taskInfo);
}
