/*
 * Shows a non-cancelable bottom sheet with a single rate button that starts an in-app review
 * request. FeedbackClickListener builds it from a RateSheetBuilder that carries the review client,
 * the onDismiss callback and the activity. onCreateView binds the button and the popup container.
 * onViewCreated slides the container in and attaches SheetClickListener kind 2, which invokes the
 * callback, starts the review request when a client exists, and dismisses the sheet.
 */
package feedback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltabex.printphoto.databinding.PopupConfirmRateBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import inappreview.ReviewClient;

import com.caltabex.printphoto.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;

import androidx.viewbinding.ViewBindings;

public final class RateSheet extends BottomSheetDialogFragment {
    public final ReviewClient reviewManager;
    public final Activity activity;
    /**
     * Invoked once from the rate button, before the review request; when null, nothing is called.
     */
    public final Function1<Unit, Unit> onDismiss;
    public PopupConfirmRateBinding binding;

    /**
     * Used on framework recreation; all three fields are then null, so the rate button only
     * dismisses the sheet.
     */
    public RateSheet() {
        this.activity = null;
        this.reviewManager = null;
        this.onDismiss = null;
    }

    /**
     * No argument is checked, so any builder field may be null.
     */
    public RateSheet(RateSheetBuilder builder) {
        Activity activity = builder.activity;
        ReviewClient reviewManager = builder.reviewManager;
        Function1 onDismiss = builder.onDismiss;
        this.activity = activity;
        this.reviewManager = reviewManager;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the dialog is created after onCreate.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            Window window2 = dialog3.getWindow();
            if (window2 != null) {
                window2.setDimAmount(0.0f);
            }
        }
        Dialog dialog4 = getDialog();
        if (dialog4 != null) {
            // Back presses and outside taps cannot close the sheet, so the user leaves through the
            // rate button.
            dialog4.setCancelable(false);
        }
        View view = inflater.inflate(R.layout.popup_confirm_rate, container, false);
        // id names the view being looked up: a missing btn_rate gives a message naming btn_rate,
        // and a missing layout_popup alone gives one naming layout_popup.
        int id = R.id.btn_rate;
        AppCompatButton rateButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_rate);
        if (rateButton != null) {
            id = R.id.layout_popup;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_popup);
            if (linearLayout != null) {
                // The root must be a ConstraintLayout; the returned view is read back from the
                // binding.
                this.binding = new PopupConfirmRateBinding((ConstraintLayout) view, rateButton, linearLayout);
                ConstraintLayout root = this.binding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                return root;
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_top);
        // Bezier through (0.35, 0.12) and (0.02, 0.99) at a fixed 500 ms.
        animation.setInterpolator(new PathInterpolator(0.35f, 0.12f, 0.02f, 0.99f));
        animation.setDuration(500L);
        PopupConfirmRateBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.layoutPopup.startAnimation(animation);
        PopupConfirmRateBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Kind 2 falls into SheetClickListener's default branch, which casts the sheet to
        // RateSheet.
        binding2.btnRate.setOnClickListener(new SheetClickListener(this, 2));
    }

    public static final class RateSheetBuilder {
        public ReviewClient reviewManager;
        public Function1<? super Unit, Unit> onDismiss;
        public Activity activity;
    }
}
