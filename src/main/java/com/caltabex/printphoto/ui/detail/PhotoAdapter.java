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

import com.bumptech.glide.h_2;
import com.caltabex.printphoto.R;
import com.caltabex.printphoto.model.PhotoData;

import core.Unit;

import databinding.ItemBinding;

import app.detail.PhotoViewHolder;

import app.func.Callback;

import imagecache.DiskCaching;

import imageoptions.ImageOptions;

import java.util.List;
import java.util.Objects;

import checks.Checks;

import views.ViewFinder;

/**
 * Adapter for photo thumbnails. A PhotoData with non-empty Base64 image data is loaded from that
 * data instead of from its uri.
 */
public final class PhotoAdapter extends RecyclerView.e_2 {
    public final List<PhotoData> photos;
    public Callback<? super PhotoData, Unit> photoClickListener;

    public PhotoAdapter(List<PhotoData> listPhoto) {
        Checks.checkNotNullParameter(listPhoto, "listPhoto");
        this.photos = listPhoto;
    }

    @Override
    public final RecyclerView.z_2 f(ViewGroup parent) {
        Checks.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        // The layout must contain img_photo. If it is missing, this fails at once and names the
        // resource.
        ImageView imgPhoto = (ImageView) ViewFinder.findViewById(view, R.id.img_photo);
        if (imgPhoto == null) {
            String resourceName = view.getResources().getResourceName(R.id.img_photo);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ItemBinding binding = new ItemBinding((ConstraintLayout) view, imgPhoto, 1);
        return new PhotoViewHolder(binding);
    }

    @Override
    public final void e(RecyclerView.z_2 holder, int position) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        PhotoData photoData = photos.get(position);
        Checks.checkNotNullParameter(photoData, "photoData");
        ((ImageView) photoHolder.binding.imageView).setSelected(photoData.isSelected());
        h_2 requestBuilder;
        // A non-empty Base64 string wins. An empty string falls back to the uri.
        if ((photoData.getImageBase64().length() > 0 ? 1 : 0) != 0) {
            String imageBase64 = photoData.getImageBase64();
            Checks.checkNotNullParameter(imageBase64, "<this>");
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, and bytes
            // that are not an image give a null bitmap.
            byte[] imageBytes = Base64.decode(imageBase64, 0);
            Checks.checkNotNullExpressionValue(imageBytes, "imageBytes");
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.f(photoHolder.a);
            Objects.requireNonNull(requestManager);
            requestBuilder = new h_2<>(requestManager.m, requestManager, Drawable.class, requestManager.n).w(bitmap).a(ImageOptions.withDiskCache(DiskCaching.BITMAP));
        } else {
            com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.f(photoHolder.a);
            // getUri() must be non-null whenever the Base64 string is empty, or toString throws.
            String uriString = photoData.getUri().toString();
            Objects.requireNonNull(requestManager);
            requestBuilder = new h_2<>(requestManager.m, requestManager, Drawable.class, requestManager.n).w(uriString);
        }
        requestBuilder.v((ImageView) photoHolder.binding.imageView);
        View itemView = photoHolder.a;
        Checks.checkNotNullExpressionValue(itemView, "holder.itemView");
        // The position is captured at bind time, as in the popup adapter.
        PaperUtils.setDebouncedClickListener(itemView, new PhotoAdapter$onBindViewHolder$1(this, photoData, position));
    }

    @Override
    public final int a() {
        return photos.size();
    }

}
