package app.decor;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import itembinding.PaperItemBinding;

/**
 * Keeps the item binding so the adapter can reach its views without looking them up again; the
 * root must be a CardView.
 */
public final class PaperViewHolder extends RecyclerView.ViewHolder {
    public final PaperItemBinding binding;

    public PaperViewHolder(PaperItemBinding paperItemBinding) {
        super((CardView) paperItemBinding.root);
        this.binding = paperItemBinding;
    }
}
