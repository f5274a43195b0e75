package app.ui.frame;

import app.detail.PhotoActionListener;

import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.FrameView;

public final class NavigatePhotoRunnable implements Runnable {
    public final FrameView frameView;
    public final PhotoData photo;

    public NavigatePhotoRunnable(final FrameView frameView, final PhotoData photo) {
        this.frameView = frameView;
        this.photo = photo;
    }

    /**
     * Does nothing when no navigation listener is set; otherwise it reports the photo through
     * onPhotoRemoved.
     */
    public final void run() {
        final FrameView frameView = this.frameView;
        final PhotoData photo = this.photo;
        PhotoActionListener onNavigatePhoto;
        if ((onNavigatePhoto = frameView.getOnNavigatePhoto()) != null) {
            onNavigatePhoto.onPhotoRemoved(photo);
        }
    }
}
