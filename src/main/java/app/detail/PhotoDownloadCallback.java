/*
 * Glide target that turns a downloaded image into a new selected photo in the detail screen. It
 * creates a working copy up to 3240 pixels wide and a thumbnail up to 512 pixels wide, stored in
 * the photo record as Base64 PNG. It moves the selection from the old photo to the new one,
 * appends it to the fragment's photo list and list adapter, scrolls to it, and adds the working
 * copy to the frame view.
 */
package app.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.FrameView;
import com.caltabex.printphoto.ui.detail.DetailFragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltabex.printphoto.utilities.CropType;
import kotlin.jvm.internal.Intrinsics;
import app.print.PaperUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class PhotoDownloadCallback extends CustomTarget<Bitmap> {
    public final Uri uri;
    public final DetailFragment fragment;

    public PhotoDownloadCallback(Uri uri, DetailFragment fragment) {
        this.uri = uri;
        this.fragment = fragment;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Caps the width without ever upscaling, and keeps the aspect ratio through integer
        // arithmetic: a 4000 by 3000 source gives 3240 by 3000 × 3240 / 4000 = 2430, while a
        // 2000-wide source stays 2000.
        int width = Math.min(resource.getWidth(), 3240);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, width, resource.getHeight() * width / resource.getWidth(), true);
        Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(resource, width, height, true)");
        // The same rule at 512: the 4000 by 3000 source gives a 512 by 384 thumbnail.
        int thumbnailWidth = Math.min(resource.getWidth(), 512);
        Bitmap thumbnail = Bitmap.createScaledBitmap(resource, thumbnailWidth, resource.getHeight() * thumbnailWidth / resource.getWidth(), true);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "createScaledBitmap(resou\u2026l, heightThumbnail, true)");
        // The id joins the current time in milliseconds and the URI, so adding the same URI twice
        // still gives distinct ids. The new photo starts selected.
        PhotoData photoData = new PhotoData(uri, Calendar.getInstance().getTimeInMillis() + "-" + uri, PaperUtils.toBase64Png(thumbnail), true, CropType.RESIZE_AND_CROP);
        // Finds the index of the first selected photo, or -1 if none is selected.
        Iterator<PhotoData> it = fragment.photos.iterator();
        int selectedIndex = -1;
        int index = 0;
        while (true) {
            if (it.hasNext()) {
                if (it.next().isSelected()) {
                    selectedIndex = index;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        // Clears the earlier selection and refreshes that row, so only the new photo is marked
        // selected. The adapter may be null before the list is set up, in which case only the data
        // changes.
        if (selectedIndex >= 0) {
            fragment.photos.get(selectedIndex).setSelected(false);
            RecyclerView.Adapter adapter = fragment.photoAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(selectedIndex);
            }
        }
        fragment.photos.add(photoData);
        RecyclerView.Adapter adapter = fragment.photoAdapter;
        if (adapter != null) {
            // The new photo is always last, so size - 1 is both the inserted position and the
            // scroll target.
            adapter.notifyItemInserted(fragment.photos.size() - 1);
        }
        fragment.getBinding().recyclerView.scrollToPosition(fragment.photos.size() - 1);
        FrameView frameView = fragment.getBinding().frameView;
        Intrinsics.checkNotNullExpressionValue(frameView, "binding.frameView");
        // The frame gets the 3240-capped bitmap, not the thumbnail, with no crop data and empty
        // lists.
        frameView.addPhoto(scaledBitmap, photoData, null, null, 0.0f, new ArrayList<>(), new ArrayList<>());
    }
}
