/*
 * Binds the crop screen's layout. inflate inflates crop_fragment detached, adds it to parent only
 * on request, then bind looks up nine required child views by id under the root. Every lookup
 * stores its id first, so when one returns null the labeled block is left and the exception names
 * that id's resource. The root, cast to LinearLayout, backs getRoot, and the nine views become
 * public final fields.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.SizeEditText;
import com.caltabex.printphoto.ui.custom.crop.CropView;

/** View binding of res/layout/crop_fragment.xml (the crop screen), written like a generated one. */
public final class CropFragmentBinding implements ViewBinding {
    /**
     * Private, so callers reach it through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView btnApply;
    public final TextView btnDiscard;
    public final TextView btnDoneInput;
    public final LinearLayout btnSelectCrop;
    public final CropView cropView;
    public final SizeEditText heightEdit;
    public final LinearLayout layoutDone;
    public final TextView typeCropText;
    public final SizeEditText widthEdit;

    private CropFragmentBinding(LinearLayout rootView, TextView btnApply, TextView btnDiscard, TextView btnDoneInput,
            LinearLayout btnSelectCrop, CropView cropView, SizeEditText heightEdit, LinearLayout layoutDone,
            TextView typeCropText, SizeEditText widthEdit) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.btnDiscard = btnDiscard;
        this.btnDoneInput = btnDoneInput;
        this.btnSelectCrop = btnSelectCrop;
        this.cropView = cropView;
        this.heightEdit = heightEdit;
        this.layoutDone = layoutDone;
        this.typeCropText = typeCropText;
        this.widthEdit = widthEdit;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CropFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the crop_fragment root, not parent; the addView below
        // gives the same attachment while bind still receives the root.
        View root = inflater.inflate(R.layout.crop_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CropFragmentBinding bind(View rootView) {
        int id;
        // The labeled block is the single failure exit: each break skips the constructor call and
        // falls through to the throw, with id holding the lookup that failed.
        missingId: {
            id = R.id.btn_apply;
            // The lookup searches the views under the root, not the root itself; a view set to
            // gone is still found by id.
            TextView btnApply = ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) break missingId;
            id = R.id.btn_discard;
            TextView btnDiscard = ViewBindings.findChildViewById(rootView, id);
            if (btnDiscard == null) break missingId;
            id = R.id.btn_done_input;
            TextView btnDoneInput = ViewBindings.findChildViewById(rootView, id);
            if (btnDoneInput == null) break missingId;
            id = R.id.btn_select_crop;
            LinearLayout btnSelectCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectCrop == null) break missingId;
            id = R.id.crop_view;
            // The generic result is cast to the declared type on assignment, so a view of another
            // class carrying crop_view fails with ClassCastException.
            CropView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) break missingId;
            id = R.id.height_edit;
            SizeEditText heightEdit = ViewBindings.findChildViewById(rootView, id);
            if (heightEdit == null) break missingId;
            id = R.id.layout_done;
            LinearLayout layoutDone = ViewBindings.findChildViewById(rootView, id);
            if (layoutDone == null) break missingId;
            id = R.id.type_crop_text;
            TextView typeCropText = ViewBindings.findChildViewById(rootView, id);
            if (typeCropText == null) break missingId;
            id = R.id.width_edit;
            SizeEditText widthEdit = ViewBindings.findChildViewById(rootView, id);
            if (widthEdit == null) break missingId;
            // Reached only when all nine lookups found views; the order of checks decides which
            // missing id is reported first, e.g. lacking both btn_apply and width_edit reports
            // btn_apply.
            return new CropFragmentBinding((LinearLayout) rootView, btnApply, btnDiscard, btnDoneInput, btnSelectCrop,
                    cropView, heightEdit, layoutDone, typeCropText, widthEdit);
        }
        // getResourceName gives the full package:type/name form of the id, which is appended to
        // the fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
