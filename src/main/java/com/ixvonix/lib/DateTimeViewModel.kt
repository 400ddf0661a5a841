/*
 * Reads the clock once, when the view model is made; nothing here updates it, so observers get
 * that moment.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar

/** Today's date, for what changes with it (daily tags). */
class DateTimeViewModel : ViewModel() {
    private val now = MutableLiveData(Calendar.getInstance())

    fun currentDateTime(): LiveData<Calendar> = now
}
