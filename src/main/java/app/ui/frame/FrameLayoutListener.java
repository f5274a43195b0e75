/*
 * Global layout callback that copies a FrameView popup's measured height into topOffset and its
 * width into sideMargin.
 */
package app.ui.frame;

import android.view.View;
import android.view.ViewTreeObserver;

import com.caltabex.printphoto.ui.custom.detail.FrameView;

import kotlin.jvm.internal.Intrinsics;

public final class FrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final FrameView frameView;
    
    public FrameLayoutListener(final FrameView frameView) {
        this.frameView = frameView;
    }
    
    public final void onGlobalLayout() {
        final FrameView frameView = this.frameView;
        Intrinsics.checkNotNullParameter(frameView, "this$0");
        // Records the popup's size once it has been laid out, then hides it.
        if (frameView.popupView.getHeight() > 0 && frameView.topOffset == 0) {
            frameView.topOffset = frameView.popupView.getHeight();
            frameView.sideMargin = frameView.popupView.getWidth();
            frameView.popupView.setVisibility(View.GONE);
        }
    }
}
