package app.ui.frame;

import app.detail.PhotoActionListener;

import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.FrameView;

/**
 * Holds a frame view and a photo so the photo can be reported later, when this is run.
 */
public final class PhotoChangedRunnable implements Runnable {
    public final FrameView frameView;
    public final PhotoData photo;

    public PhotoChangedRunnable(final FrameView frameView, final PhotoData photo) {
        this.frameView = frameView;
        this.photo = photo;
    }

    /**
     * Does nothing when no photo action listener is set; otherwise it reports the photo through
     * onPhotoChanged.
     */
    public final void run() {
        PhotoActionListener photoActionListener;
        // The listener is read once into a local, so the null check and the call use the same
        // instance.
        if ((photoActionListener = this.frameView.getPhotoActionListener()) != null) {
            photoActionListener.onPhotoChanged(photo);
        }
    }
}
