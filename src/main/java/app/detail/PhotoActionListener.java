package app.detail;

import android.graphics.RectF;

import com.caltabex.printphoto.model.PhotoCopy;
import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer;

import java.util.List;

import kotlin.Pair;

/**
 * Callbacks for photo actions: deleting a photo, adding a copy, a changed photo, and cropping one
 * with its rect, printed size and transfers.
 */
public interface PhotoActionListener {
    void onPhotoDeleted(String photoId);
    void onPhotoCopyAdded(PhotoCopy photoCopy);
    void onPhotoChanged(PhotoData photoData);
    void onPhotoCropped(PhotoData croppedPhoto, RectF cropRect, Pair<Double, Double> printSizeMm, List<ActionTransfer> actionTransfers);
}
