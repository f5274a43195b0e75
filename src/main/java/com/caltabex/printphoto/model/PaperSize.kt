/*
 * Holds a paper's width and height in the unit named by unitFormat.
 */
package com.caltabex.printphoto.model

import java.io.Serializable

data class PaperSize(
    var width: Double = 0.0,
    var height: Double = 0.0,
    var unitFormat: String = "",
) : Serializable
