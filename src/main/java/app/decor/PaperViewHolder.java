/*
 * Holds one paper row of a RecyclerView and keeps the row's inflated binding, so the adapter
 * reaches the row's views directly.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.databinding.ItemPaperBinding;

public final class PaperViewHolder extends RecyclerView.ViewHolder {
    public final ItemPaperBinding binding;

    public PaperViewHolder(ItemPaperBinding paperItemBinding) {
        super(paperItemBinding.getRoot());
        this.binding = paperItemBinding;
    }
}
