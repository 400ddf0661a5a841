/*
 * Builds PagedLists from plain in-memory lists. One positional source serves the whole list, and
 * both executors run work on the calling thread, so the list is complete as soon as build returns.
 */
package com.ixvonix.lib

import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import java.util.concurrent.Executor

object PagedListUtils {
    private val direct = Executor { it.run() }

    /** A paged list holding all the given items, loaded at once. */
    @JvmStatic
    fun <T : Any> pagedListOf(items: List<T>): PagedList<T> {
        val source = object : PositionalDataSource<T>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) =
                callback.onResult(items, 0, items.size)

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) =
                callback.onResult(items.drop(params.startPosition).take(params.loadSize))
        }
        // A page size equal to the list length loads everything in the first page; an empty list
        // gets 1, since the config needs a positive size.
        val config = PagedList.Config.Builder().setPageSize(maxOf(items.size, 1)).setEnablePlaceholders(false).build()
        return PagedList.Builder(source, config).setNotifyExecutor(direct).setFetchExecutor(direct).build()
    }

    /** The loaded items of the list that the filter keeps, as a new paged list. */
    @JvmStatic
    fun <T : Any> filterItems(list: PagedList<T>, filter: (Int, T) -> Boolean): PagedList<T> =
        pagedListOf(list.snapshot().filterIndexed { index, item -> item != null && filter(index, item) })
}
