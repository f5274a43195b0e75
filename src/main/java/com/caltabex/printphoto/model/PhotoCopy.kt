/*
 * Groups a photo's data with its bitmap, transform matrix, crop rectangle and rotation angle, plus
 * a current and a default list of ActionTransfer entries.
 */
package com.caltabex.printphoto.model

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer

data class PhotoCopy(
    val photoData: PhotoData,
    val bitmap: Bitmap,
    val matrix: Matrix,
    val rectCrop: RectF,
    val angle: Float = 0f,
    val listAction: List<ActionTransfer>,
    val listActionDefault: List<ActionTransfer>
)
