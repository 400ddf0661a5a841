package com.ixvonix.lib

/**
 * One layout of the search page; headerCount is the number of rows before its tasks. Several
 * states have the same count, so states compare by identity.
 */
class SearchState(val headerCount: Int)
