package transfer

import android.graphics.Bitmap
import android.graphics.RectF
import com.caltabex.printphoto.utilities.CropType

/**
 * What the crop screen hands back to the page: the cropped bitmap, the size rect it was cropped to
 * (width × height in the current unit), the area of the source bitmap it covers, and the crop type.
 */
class TransferData(val bitmap: Bitmap, val rect: RectF, val rectCrop: RectF, val cropType: CropType)
