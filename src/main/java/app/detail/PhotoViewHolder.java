/*
 * Holds one photo list row together with its view binding, so the adapter can reach the row's
 * views without looking them up.
 */
package app.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.databinding.ItemPhotoBinding;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final ItemPhotoBinding binding;

    public PhotoViewHolder(ItemPhotoBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
