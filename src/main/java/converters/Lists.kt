package converters

import com.caltabex.printphoto.ui.custom.detail.ActionTransfer
import com.caltabex.printphoto.utilities.CropType

/** Turns the codes and labels that CropData keeps back into their enums. */
object Lists {
    /** Each code of the list as its ActionTransfer, in order; an unknown code is left out. */
    @JvmStatic
    fun toActionList(codes: List<Int>): List<ActionTransfer> =
        codes.mapNotNull { code -> ActionTransfer.values().firstOrNull { it.code == code } }

    /** The crop type with this label; an unknown label is the default, Resize & Crop. */
    @JvmStatic
    fun toCropType(label: String): CropType =
        CropType.values().firstOrNull { it.label == label } ?: CropType.RESIZE_AND_CROP
}
