/*
 * Binds the home screen layout. inflate inflates fragment_home detached, attaches the root to
 * parent only on request, and passes it to bind. bind finds fourteen required views under the root
 * in the order shown; each id is stored first, so a null breaks out of the labeled block and the
 * thrown NullPointerException names that id. On success the root, cast to LinearLayout, and every
 * view go to the private constructor and become public final fields.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.SizeEditText;
import com.google.android.material.tabs.TabLayout;

/** View binding of res/layout/fragment_home.xml (the home screen), written like a generated one. */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Private and returned through getRoot, which narrows the return type to LinearLayout.
     */
    private final LinearLayout rootView;
    /**
     * btnCm, btnIn, btnMm, btnPc and btnPt are looked up as plain TextView, so any TextView
     * subclass under those ids satisfies the cast.
     */
    public final TextView btnCm;
    public final TextView btnContinue;
    public final TextView btnDoneInput;
    public final TextView btnIn;
    public final TextView btnMm;
    public final TextView btnPc;
    public final TextView btnPt;
    /**
     * Three fields, the search box among them, share the custom SizeEditText type, so each of
     * those ids must be that class or a subclass in the layout.
     */
    public final SizeEditText edtHeight;
    public final SizeEditText edtSearch;
    public final SizeEditText edtWidth;
    public final RecyclerView rycPaper;
    /**
     * TabLayout comes from the Material Components library, which must be present at run time for
     * this binding class to load.
     */
    public final TabLayout tabOrientation;
    public final TextView tvNamePaper;
    public final LinearLayout unitsLayout;

    private FragmentHomeBinding(LinearLayout rootView, TextView btnCm, TextView btnContinue, TextView btnDoneInput,
            TextView btnIn, TextView btnMm, TextView btnPc, TextView btnPt, SizeEditText edtHeight,
            SizeEditText edtSearch, SizeEditText edtWidth, RecyclerView rycPaper, TabLayout tabOrientation,
            TextView tvNamePaper, LinearLayout unitsLayout) {
        this.rootView = rootView;
        this.btnCm = btnCm;
        this.btnContinue = btnContinue;
        this.btnDoneInput = btnDoneInput;
        this.btnIn = btnIn;
        this.btnMm = btnMm;
        this.btnPc = btnPc;
        this.btnPt = btnPt;
        this.edtHeight = edtHeight;
        this.edtSearch = edtSearch;
        this.edtWidth = edtWidth;
        this.rycPaper = rycPaper;
        this.tabOrientation = tabOrientation;
        this.tvNamePaper = tvNamePaper;
        this.unitsLayout = unitsLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the fragment_home root rather than parent; addView
        // below does the attaching when asked.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeBinding bind(View rootView) {
        int id;
        // The labeled block is the one failure path: any break skips the constructor and reaches
        // the throw with id naming the failed lookup.
        missingId: {
            id = R.id.btn_cm;
            TextView btnCm = ViewBindings.findChildViewById(rootView, id);
            if (btnCm == null) break missingId;
            id = R.id.btn_continue;
            TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) break missingId;
            id = R.id.btn_done_input;
            TextView btnDoneInput = ViewBindings.findChildViewById(rootView, id);
            if (btnDoneInput == null) break missingId;
            id = R.id.btn_in;
            TextView btnIn = ViewBindings.findChildViewById(rootView, id);
            if (btnIn == null) break missingId;
            id = R.id.btn_mm;
            TextView btnMm = ViewBindings.findChildViewById(rootView, id);
            if (btnMm == null) break missingId;
            id = R.id.btn_pc;
            TextView btnPc = ViewBindings.findChildViewById(rootView, id);
            if (btnPc == null) break missingId;
            id = R.id.btn_pt;
            TextView btnPt = ViewBindings.findChildViewById(rootView, id);
            if (btnPt == null) break missingId;
            id = R.id.edt_height;
            SizeEditText edtHeight = ViewBindings.findChildViewById(rootView, id);
            if (edtHeight == null) break missingId;
            id = R.id.edt_search;
            SizeEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) break missingId;
            id = R.id.edt_width;
            SizeEditText edtWidth = ViewBindings.findChildViewById(rootView, id);
            if (edtWidth == null) break missingId;
            id = R.id.ryc_paper;
            RecyclerView rycPaper = ViewBindings.findChildViewById(rootView, id);
            if (rycPaper == null) break missingId;
            id = R.id.tab_orientation;
            TabLayout tabOrientation = ViewBindings.findChildViewById(rootView, id);
            if (tabOrientation == null) break missingId;
            id = R.id.tv_name_paper;
            TextView tvNamePaper = ViewBindings.findChildViewById(rootView, id);
            if (tvNamePaper == null) break missingId;
            id = R.id.units_layout;
            LinearLayout unitsLayout = ViewBindings.findChildViewById(rootView, id);
            if (unitsLayout == null) break missingId;
            // Reached only when all fourteen lookups succeeded; the root cast fails with
            // ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentHomeBinding((LinearLayout) rootView, btnCm, btnContinue, btnDoneInput, btnIn, btnMm,
                    btnPc, btnPt, edtHeight, edtSearch, edtWidth, rycPaper, tabOrientation, tvNamePaper,
                    unitsLayout);
        }
        // Check order decides which id is reported, e.g. lacking both btn_cm and units_layout
        // reports btn_cm, in its full package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
