/*
 * Describes a named paper with its size in inches, millimetres, points and a custom unit, plus a
 * selection flag; it is Serializable, as is each nested PaperSize.
 */
package com.caltabex.printphoto.model

import java.io.Serializable

data class Paper(
    var name: String = "",
    var inch: PaperSize = PaperSize(),
    var millimeter: PaperSize = PaperSize(),
    var point: PaperSize = PaperSize(),
    var custom: PaperSize = PaperSize(),
    var isSelected: Boolean = false
) : Serializable
