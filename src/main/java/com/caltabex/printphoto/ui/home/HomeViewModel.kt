/*
 * Holds the observable paper size for the home screen and scales one side of a paper size by a
 * divisor.
 */
package com.caltabex.printphoto.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltabex.printphoto.model.PaperSize

class HomeViewModel : ViewModel() {

    val paperSize: MutableLiveData<PaperSize> by lazy {
        MutableLiveData<PaperSize>()
    }

    fun scaledDimension(
        size: PaperSize, isWidth: Boolean, divisor: Int
    ): Double {
        // The flag picks width or height, then divides it by the divisor, so a width of 210 with
        // divisor 2 gives 105.
        return (if (isWidth) size.width else size.height) / divisor
    }

}
