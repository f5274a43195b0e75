/*
 * Holds a line segment's start and end coordinates, which default to zero.
 */
package com.caltabex.printphoto.model

data class BaseLine(var startX: Float = 0f,var startY: Float = 0f, var endX: Float = 0f, var endY: Float = 0f)
