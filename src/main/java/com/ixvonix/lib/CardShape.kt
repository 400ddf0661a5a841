package com.ixvonix.lib

/** How a navigation card is drawn: a wide rectangle or a small square. */
enum class CardShape { Rectangle, Square }
