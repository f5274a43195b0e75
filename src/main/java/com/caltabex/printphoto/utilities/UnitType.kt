package com.caltabex.printphoto.utilities

/** The units a paper size can be shown in; label is the text shown and stored (PaperSize.unitFormat). */
enum class UnitType(val label: String) {
    MM("mm"), CM("cm"), IN("in"), PT("pt"), PC("pc");

    val symbol: String get() = label
}
