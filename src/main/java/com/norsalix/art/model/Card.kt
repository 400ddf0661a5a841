package com.norsalix.art.model

/** A navigation card; cards of higher priority come first. */
class Card(val id: String = "", val priority: Int = 0)
