/*
 * Shows each PopupItem's name as one row of a RecyclerView. onCreateViewHolder inflates
 * item_popup_custom and wraps it in a PopupViewHolder. onBindViewHolder writes the item name into
 * that row and attaches a debounced click action built from this adapter, the item and its
 * position. itemClickListener is a public field that other code can assign.
 */
package com.caltabex.printphoto.ui.custom.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.print.PaperUtils;

import com.caltabex.printphoto.R;

import kotlin.Unit;

import com.caltabex.printphoto.databinding.ItemPopupCustomBinding;

import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Objects;

import popupitem.PopupItem;
import popupitem.PopupViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class PopupCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, not copied, so the caller's later changes to the list are what later binds
     * read.
     */
    public final List<PopupItem> items;
    public Function2<? super PopupItem, ? super Integer, Unit> itemClickListener;

    public PopupCustomAdapter(List<PopupItem> items) {
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_custom, parent, false);
        Objects.requireNonNull(view, "rootView");
        // The layout's root must itself be a TextView, or this cast throws; the binding uses that
        // one view as both its root and its text view.
        TextView textView = (TextView) view;
        ItemPopupCustomBinding binding = new ItemPopupCustomBinding(textView, textView);
        return new PopupViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupViewHolder popupHolder = (PopupViewHolder) holder;
        PopupItem item = items.get(position);
        Intrinsics.checkNotNullParameter(item, "popupItem");
        popupHolder.binding.textView.setText(item.name);
        View itemView = popupHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // The position is captured at bind time, so the action sees the index the row had when it
        // was last bound.
        PaperUtils.setDebouncedClickListener(itemView, new PopupItemClickAction(this, item, position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
