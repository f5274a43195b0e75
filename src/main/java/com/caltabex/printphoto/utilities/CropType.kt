package com.caltabex.printphoto.utilities

/** How a photo is fitted to its crop frame; label is shown in the crop screen and kept in CropData. */
enum class CropType(val label: String) {
    RESIZE_AND_CROP("Resize & Crop"), STRETCH("Stretch"), ASPECT_RATIO("Aspect ratio")
}
