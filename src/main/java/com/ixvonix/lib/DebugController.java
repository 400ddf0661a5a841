/*
 * Declares a controllable debug session: lifecycle calls (start, pause, resume, stop, reset,
 * release) plus a listener, task set, filters, sorter and config.
 */
package com.ixvonix.lib;

import java.util.LinkedHashSet;
import java.util.Set;

public interface DebugController {
    boolean isRunning();

    void setListener(DebugListener listener);

    Set<DebugTask> getTasks();

    void clear();

    void setFilters(Set<? extends DebugFilter> filters);

    void setSorter(LinkedHashSet sorter);

    void flush();

    boolean getDebugMode();

    void start();

    void pause();

    void reset();

    void resume();

    void stop();

    void setConfig(DebugConfig config);

    void release();
}
