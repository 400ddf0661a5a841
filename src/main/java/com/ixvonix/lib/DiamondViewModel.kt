/*
 * mDiamond holds the balance read when the view model was made; hasEnoughDiamonds reads the stored
 * balance anew on each call.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The user's diamonds, for the screens that show them. */
class DiamondViewModel : ViewModel() {
    private val diamonds = MutableLiveData(DiamondStore.balance())

    val mDiamond: LiveData<Int> get() = diamonds

    fun hasEnoughDiamonds(price: Int) = DiamondStore.balance() >= price
}
