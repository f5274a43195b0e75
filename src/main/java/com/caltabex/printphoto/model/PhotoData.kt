/*
 * Mutable per-photo record: source Uri, id, optional Base64 image text, selection flag and crop
 * mode.
 */
package com.caltabex.printphoto.model

import android.net.Uri
import com.caltabex.printphoto.utilities.CropType
import java.io.Serializable

data class PhotoData(
    var uri: Uri,
    var id: String,
    var imageBase64: String = "",
    var isSelected: Boolean = false,
    var cropType: CropType = CropType.RESIZE_AND_CROP
) : Serializable
