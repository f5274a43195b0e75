package popupitem;

import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.databinding.ItemPopupCustomBinding;

/** Row holder of the custom popup; keeps the row binding so the text view needs no lookup. */
public final class PopupViewHolder extends RecyclerView.ViewHolder {
    public final ItemPopupCustomBinding binding;

    public PopupViewHolder(ItemPopupCustomBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
