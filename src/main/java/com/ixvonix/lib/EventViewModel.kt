package com.ixvonix.lib

import androidx.lifecycle.ViewModel

/**
 * The event screens' view model (AppViewModelFactory type 1). The badge and puzzle screens create
 * it before they load their event; the event tab's lists belong here.
 */
class EventViewModel : ViewModel()
