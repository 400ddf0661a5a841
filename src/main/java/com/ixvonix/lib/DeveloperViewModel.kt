package com.ixvonix.lib

import androidx.lifecycle.ViewModel

/** The developer page's view model; the page holds no state in it. */
class DeveloperViewModel : ViewModel()
