/*
 * Shows each PhotoData as an image row of a RecyclerView. onCreateViewHolder inflates item_photo,
 * requires its img_photo child and wraps both in a PhotoViewHolder. onBindViewHolder sets the
 * row's selected state, loads the picture with Glide from a Base64 string when one is present and
 * from the uri otherwise, and attaches a debounced click action built from this adapter, the photo
 * and its position. photoClickListener is a public field that other code can assign.
 */
package com.caltabex.printphoto.ui.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.print.PaperUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.caltabex.printphoto.R;
import com.caltabex.printphoto.model.PhotoData;

import kotlin.Unit;

import com.caltabex.printphoto.databinding.ItemPhotoBinding;

import app.detail.PhotoViewHolder;

import kotlin.jvm.functions.Function1;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, not copied; item count and binds read the caller's list directly.
     */
    public final List<PhotoData> photos;
    public Function1<? super PhotoData, Unit> photoClickListener;

    public PhotoAdapter(List<PhotoData> listPhoto) {
        Intrinsics.checkNotNullParameter(listPhoto, "listPhoto");
        this.photos = listPhoto;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        ImageView imgPhoto = (ImageView) ViewBindings.findChildViewById(view, R.id.img_photo);
        // The layout must contain img_photo, or creation stops with an exception naming that id.
        if (imgPhoto == null) {
            String resourceName = view.getResources().getResourceName(R.id.img_photo);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout root must be a ConstraintLayout, or this cast throws.
        ItemPhotoBinding binding = new ItemPhotoBinding((ConstraintLayout) view, imgPhoto);
        return new PhotoViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        PhotoData photoData = photos.get(position);
        Intrinsics.checkNotNullParameter(photoData, "photoData");
        // Set on every bind, so a recycled row never keeps the selected state of the photo it
        // showed before.
        photoHolder.binding.imageView.setSelected(photoData.isSelected());
        RequestBuilder<Drawable> requestBuilder;
        // A non-empty Base64 string takes priority over the uri; for example, imageBase64 "" takes
        // the else branch and Glide loads getUri().toString().
        if (photoData.getImageBase64().length() > 0) {
            String imageBase64 = photoData.getImageBase64();
            Intrinsics.checkNotNullParameter(imageBase64, "<this>");
            // Malformed input throws IllegalArgumentException, and bytes that are not an image give
            // a null bitmap.
            byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(imageBytes, "imageBytes");
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            RequestManager requestManager = Glide.with(photoHolder.itemView);
            Objects.requireNonNull(requestManager);
            // The bitmap is already decoded in memory, and disk caching is turned off for this
            // request.
            requestBuilder = requestManager.asDrawable().load(bitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        } else {
            RequestManager requestManager = Glide.with(photoHolder.itemView);
            String uriString = photoData.getUri().toString();
            Objects.requireNonNull(requestManager);
            requestBuilder = requestManager.asDrawable().load(uriString);
        }
        // Glide cancels any earlier request on the same ImageView, so a fast-scrolled, recycled
        // row shows only the latest photo.
        requestBuilder.into(photoHolder.binding.imageView);
        View itemView = photoHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // The position is captured at bind time, together with the PhotoData it pointed to then.
        PaperUtils.setDebouncedClickListener(itemView, new PhotoRowClickAction(this, photoData, position));
    }

    @Override
    public final int getItemCount() {
        return photos.size();
    }

}
