package com.caltabex.printphoto.ui.crop

/**
 * The callback CropBitmapTarget hands to CropView.showBitmap; it is called with true once the photo
 * and its frame are in place. The crop screen has nothing further to do at that point.
 */
class CropImageShownCallback(val cropFragment: CropFragment) : (Boolean) -> Unit {
    /**
     * isShown is ignored, so false is handled the same as true.
     */
    override fun invoke(isShown: Boolean) {}
}
