package com.ixvonix.lib

import com.norsalix.art.model.EventItemList
import com.norsalix.art.request.RequestManager
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * The content server's event list: CallbackAdapter leaves out the events not started, sorts the
 * rest and hands the special events' periods to their infos.
 */
object EventLoader {
    /** Touched by CallbackAdapter's event body before it runs. */
    const val sharedFlag = 0

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun load(): Single<EventItemList> =
        Single.fromCallable { EventItemList(RequestManager.getApi().getEventList().execute().body().orEmpty()) }
            .flatMap { Single.create(CallbackAdapter(it, 2) as SingleOnSubscribe<EventItemList>) }
            .subscribeOn(Schedulers.io())
}
