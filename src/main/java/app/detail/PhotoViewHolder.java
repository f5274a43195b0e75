package app.detail;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemBinding;

/**
 * Keeps the item binding so bound views need no lookup.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public PhotoViewHolder(ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
