/*
 * Immutable print record holding only an id, constructible without arguments.
 */
package com.caltabex.printphoto.model

data class PrintData(val id: String = "")
