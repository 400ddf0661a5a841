package com.ixvonix.lib

/** Makes the AchievementListViewModel, as AppViewModelFactory makes every view model without arguments. */
typealias AchievementListViewModelFactory = AppViewModelFactory
