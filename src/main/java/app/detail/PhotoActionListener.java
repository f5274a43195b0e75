package app.detail;

import android.graphics.RectF;

import com.caltabex.printphoto.model.PhotoCopy;
import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer;

import java.util.List;

import kotlin.Pair;

/**
 * Callbacks for photo actions: picking a URI, adding a copy, removing a photo, and cropping one
 * with its rect, position and transfers.
 */
public interface PhotoActionListener {
    void onPhotoUriPicked(String uriString);
    void onPhotoCopyAdded(PhotoCopy photoCopy);
    void onPhotoRemoved(PhotoData photoData);
    void onPhotoCropped(PhotoData croppedPhoto, RectF cropRect, Pair<Double, Double> position, List<ActionTransfer> actionTransfers);
}
