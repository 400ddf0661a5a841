package com.norsalix.art.model

/** A word offered on the search page: the word searched and the text its chip shows. */
class HotWord(var word: String = "", var text: String = "")
