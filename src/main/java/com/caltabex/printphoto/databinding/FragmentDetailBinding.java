/*
 * Binds the detail screen's layout. inflate inflates fragment_detail without attaching, adds the
 * root to parent only if asked, and hands it to bind. bind looks up ten required views under the
 * root in a fixed order, storing each id before its lookup, and on the first null leaves the
 * labeled block to throw a NullPointerException naming that id's resource. On success the root,
 * cast to FrameLayout, and the ten views go to the private constructor.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.detail.FrameView;

/** View binding of res/layout/fragment_detail.xml (the detail screen), written like a generated one. */
public final class FragmentDetailBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot, which narrows the ViewBinding return type to
     * FrameLayout.
     */
    private final FrameLayout rootView;
    public final TextView btnAdd;
    public final TextView btnBack;
    public final TextView btnChoosePaper;
    public final TextView btnPrint;
    public final TextView btnSave;
    /**
     * Typed as the app's FrameView, so the layout's frame_view element must be that class or a
     * subclass for the lookup's cast to pass.
     */
    public final FrameView frameView;
    public final FrameLayout loadingView;
    public final RecyclerView recyclerView;
    public final TextView tvLowDpi;
    public final TextView tvPaperName;

    private FragmentDetailBinding(FrameLayout rootView, TextView btnAdd, TextView btnBack, TextView btnChoosePaper,
            TextView btnPrint, TextView btnSave, FrameView frameView, FrameLayout loadingView,
            RecyclerView recyclerView, TextView tvLowDpi, TextView tvPaperName) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnBack = btnBack;
        this.btnChoosePaper = btnChoosePaper;
        this.btnPrint = btnPrint;
        this.btnSave = btnSave;
        this.frameView = frameView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.tvLowDpi = tvLowDpi;
        this.tvPaperName = tvPaperName;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the fragment_detail root rather than parent; the
        // addView below attaches it while bind still gets the root.
        View root = inflater.inflate(R.layout.fragment_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDetailBinding bind(View rootView) {
        int id;
        // Each break jumps past the return to the throw below, with id still holding the lookup
        // that failed.
        missingId: {
            id = R.id.btn_add;
            TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) break missingId;
            id = R.id.btn_back;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missingId;
            id = R.id.btn_choose_paper;
            TextView btnChoosePaper = ViewBindings.findChildViewById(rootView, id);
            if (btnChoosePaper == null) break missingId;
            id = R.id.btn_print;
            TextView btnPrint = ViewBindings.findChildViewById(rootView, id);
            if (btnPrint == null) break missingId;
            id = R.id.btn_save;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) break missingId;
            id = R.id.frame_view;
            FrameView frameView = ViewBindings.findChildViewById(rootView, id);
            if (frameView == null) break missingId;
            id = R.id.loading_view;
            // Visibility does not matter here: a loading view set to gone is still found by id.
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.tv_low_dpi;
            TextView tvLowDpi = ViewBindings.findChildViewById(rootView, id);
            if (tvLowDpi == null) break missingId;
            id = R.id.tv_paper_name;
            TextView tvPaperName = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperName == null) break missingId;
            // Reached only when all ten lookups returned views; check order picks the reported id,
            // e.g. lacking both btn_add and tv_low_dpi reports btn_add.
            return new FragmentDetailBinding((FrameLayout) rootView, btnAdd, btnBack, btnChoosePaper, btnPrint, btnSave,
                    frameView, loadingView, recyclerView, tvLowDpi, tvPaperName);
        }
        // The resource name is the full package:type/name of the missing id, appended to the fixed
        // message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
