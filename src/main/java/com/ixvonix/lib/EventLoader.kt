/*
 * Wraps the given events in an EventItemList and uses CallbackAdapter, built with the code 2, as a
 * Single's subscribe logic.
 */
package com.ixvonix.lib

import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventItemList
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * The served event list, taken through CallbackAdapter on a background thread: the events not
 * started are left out, the rest sorted, and the special events' periods handed to their infos.
 */
object EventLoader {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun load(items: List<EventItem>): Single<EventItemList> =
        Single.create(CallbackAdapter(EventItemList(items), 2) as SingleOnSubscribe<EventItemList>).subscribeOn(Schedulers.io())
}
