/*
 * Binds the photo edit popup: a ConstraintLayout root, nine action buttons (close, copy, crop,
 * delete, done, two flips, two rotations) and the inner popup layout. inflate creates the tree and
 * passes its root to bind, which resolves all ten child views in a fixed order; either every
 * public field ends up non-null or a NullPointerException names the view that was missing. getRoot
 * returns that root for the caller to display.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding for res/layout/popup_edit_photo.xml (written like the generated code). */
public final class PopupEditPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnClose;
    public final Button btnCopy;
    public final Button btnCrop;
    public final Button btnDelete;
    public final Button btnDone;
    public final Button btnFlipHorizontal;
    public final Button btnFlipVertical;
    public final Button btnRotateLeft;
    public final Button btnRotateRight;
    /**
     * layoutPopup is the only non-button child the binding holds, and bind looks it up last.
     */
    public final LinearLayout layoutPopup;

    private PopupEditPhotoBinding(ConstraintLayout rootView, Button btnClose, Button btnCopy, Button btnCrop, Button btnDelete, Button btnDone, Button btnFlipHorizontal, Button btnFlipVertical, Button btnRotateLeft, Button btnRotateRight, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnCopy = btnCopy;
        this.btnCrop = btnCrop;
        this.btnDelete = btnDelete;
        this.btnDone = btnDone;
        this.btnFlipHorizontal = btnFlipHorizontal;
        this.btnFlipVertical = btnFlipVertical;
        this.btnRotateLeft = btnRotateLeft;
        this.btnRotateRight = btnRotateRight;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is used by the inflater only to build layout params; the root is attached
     * afterwards by hand so bind always gets the layout root, and attachToParent true with a null
     * parent throws NullPointerException.
     */
    public static PopupEditPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_edit_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupEditPhotoBinding bind(View rootView) {
        // Holds the id of the lookup in progress; because it lives outside the labeled block, its
        // value after a break is the id that came back null.
        int id;
        // Every lookup that returns null breaks out at once, so only the first missing view is
        // reported; e.g. with btn_copy and btn_done both removed, the break happens at btn_copy
        // and the later lookups never run.
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_copy;
            Button btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }
            id = R.id.btn_crop;
            Button btnCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnCrop == null) {
                break missingId;
            }
            id = R.id.btn_delete;
            Button btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.btn_done;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            id = R.id.btn_flip_horizontal;
            Button btnFlipHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (btnFlipHorizontal == null) {
                break missingId;
            }
            id = R.id.btn_flip_vertical;
            Button btnFlipVertical = ViewBindings.findChildViewById(rootView, id);
            if (btnFlipVertical == null) {
                break missingId;
            }
            id = R.id.btn_rotate_left;
            Button btnRotateLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnRotateLeft == null) {
                break missingId;
            }
            id = R.id.btn_rotate_right;
            Button btnRotateRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRotateRight == null) {
                break missingId;
            }
            id = R.id.layout_popup;
            LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
            if (layoutPopup == null) {
                break missingId;
            }
            // All ten views were found; the cast requires the layout root to be a
            // ConstraintLayout, otherwise ClassCastException.
            return new PopupEditPhotoBinding((ConstraintLayout) rootView, btnClose, btnCopy, btnCrop, btnDelete, btnDone, btnFlipHorizontal, btnFlipVertical, btnRotateLeft, btnRotateRight, layoutPopup);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // reads like the id in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
