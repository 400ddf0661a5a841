package com.ixvonix.lib

import androidx.lifecycle.LifecycleOwner
import com.norsalix.art.model.BadgeList
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

/** Keeps the content server's badges in the app's database: each list BadgeViewModel loads is saved through CallbackAdapter. */
object BadgeLoader {
    /** Loads the badges and saves them, while the owner lives. */
    @JvmStatic
    fun load(owner: LifecycleOwner) = BadgeViewModel().badgeData.observe(owner) { result ->
        if (result.isSuccess) save(result.data).subscribe({}, { FragmentUtils.logWarning("BadgeLoader", "$it") })
    }

    /** Saves the badges on the database's thread; an error when there are none. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun save(list: BadgeList): Single<BadgeList> =
        Single.create(CallbackAdapter(list, 1) as SingleOnSubscribe<BadgeList>).subscribeOn(Schedulers.io())
}
