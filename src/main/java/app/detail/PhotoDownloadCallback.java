package app.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.FrameView;
import com.caltabex.printphoto.ui.detail.DetailFragment;

import com.caltabex.printphoto.databinding.FragmentDetailBinding;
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
        Bitmap bitmap = (Bitmap) resource;
        // Caps the working bitmap at 3240 px wide, keeping the aspect ratio by integer math. For
        // 4000x3000 this gives 3240x2430. Narrower images keep their size.
        int width3 = Math.min(bitmap.getWidth(), 3240);
        Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(bitmap, width3, bitmap.getHeight() * width3 / bitmap.getWidth(), true);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap2, "createScaledBitmap(resource, width, height, true)");
        // The thumbnail is capped at 512 px wide and stored as base64 PNG in PhotoData.
        int min = Math.min(bitmap.getWidth(), 512);
        Bitmap createScaledBitmap3 = Bitmap.createScaledBitmap(bitmap, min, bitmap.getHeight() * min / bitmap.getWidth(), true);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap3, "createScaledBitmap(resou\u2026l, heightThumbnail, true)");
        // The id joins the current time in milliseconds to the URI, so picking the same URI twice
        // gives separate entries.
        PhotoData photoData = new PhotoData(uri, Calendar.getInstance().getTimeInMillis() + "-" + uri, PaperUtils.toBase64Png(createScaledBitmap3), true, CropType.RESIZE_AND_CROP);
        ArrayList<PhotoData> arrayList = fragment.photos;
        Iterator<PhotoData> it = arrayList.iterator();
        int indexOfFirst = -1;
        int index1 = 0;
        // Only the first selected photo is found and cleared; later selected ones stay as they
        // are.
        while (true) {
            if (it.hasNext()) {
                if (it.next().isSelected()) {
                    indexOfFirst = index1;
                    break;
                }
                index1++;
            } else {
                break;
            }
        }
        if (indexOfFirst >= 0) {
            fragment.photos.get(indexOfFirst).setSelected(false);
            RecyclerView.Adapter adapter = fragment.photoAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(indexOfFirst);
            }
        }
        // The new photo goes last, then the list scrolls to it. The adapter may be null before it
        // is set up.
        fragment.photos.add(photoData);
        RecyclerView.Adapter adapter = fragment.photoAdapter;
        if (adapter != null) {
            adapter.notifyItemInserted(fragment.photos.size() - 1);
        }
        ((FragmentDetailBinding) fragment.getBinding()).recyclerView.scrollToPosition(fragment.photos.size() - 1);
        FrameView frameView = ((FragmentDetailBinding) fragment.getBinding()).frameView;
        Intrinsics.checkNotNullExpressionValue(frameView, "binding.frameView");
        frameView.addPhoto(createScaledBitmap2, photoData, null, null, 0.0f, new ArrayList<>(), new ArrayList<>());
    }
}
