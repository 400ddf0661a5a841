/*
 * Reads the ticket count from preferences once, when the view model is made, and exposes it with a
 * derived has-ticket flag.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/** The ad tickets the user holds (misc_prefs "prefAdTicketCount"); a ticket stands in for an ad. */
class AdTicketViewModel(app: Application) : AndroidViewModel(app) {
    private val count = MutableLiveData(PrefUtils.getInt(app, 0, "prefAdTicketCount"))

    /**
     * Exposed as read-only LiveData, so only this class can set the count.
     */
    val adTicketCount: LiveData<Int> get() = count

    /** Whether the user holds a ticket. */
    val ticketState: LiveData<Boolean> = Transformations.map(count) { it > 0 }

    fun hasTicket() = (count.value ?: 0) > 0
}
