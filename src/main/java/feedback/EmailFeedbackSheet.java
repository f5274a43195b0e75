/*
 * Shows a non-cancelable bottom sheet that lets the user either skip feedback or write it by
 * email. A caller fills an EmailSheetBuilder, passes it to the constructor and shows the fragment.
 * onCreate sets the style, onCreateView configures the dialog window and binds the layout, and
 * onViewCreated slides the popup in and wires both buttons to SheetClickListener. That listener
 * reads the email address and the optional onDismiss callback from this sheet's final fields.
 */
package feedback;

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

import com.caltabex.printphoto.databinding.PopupConfirmFeedbackBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.caltabex.printphoto.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;

import androidx.viewbinding.ViewBindings;

public final class EmailFeedbackSheet extends BottomSheetDialogFragment {
    public final String email;
    public final Function1<Unit, Unit> onDismiss;
    /**
     * Assigned in onCreateView and read in onViewCreated, which throws if it is still unset.
     */
    public PopupConfirmFeedbackBinding binding;

    /**
     * Fragments need a public no-argument constructor for framework recreation; a sheet built this
     * way has an empty email and no callback.
     */
    public EmailFeedbackSheet() {
        this.email = "";
        this.onDismiss = null;
    }

    public EmailFeedbackSheet(EmailSheetBuilder builder) {
        String email = builder.email;
        Function1 onDismiss = builder.onDismiss;
        // Rejects a null email; the builder's default empty string passes, so only an explicit
        // null assignment fails here.
        Intrinsics.checkNotNullParameter(email, "email");
        this.email = email;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, and that happens after onCreate.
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
            // Not cancelable, so back presses and outside taps do not close the sheet and the user
            // leaves through one of the two buttons.
            dialog4.setCancelable(false);
        }
        View view = inflater.inflate(R.layout.popup_confirm_feedback, container, false);
        // id always holds the view currently being looked up, so the exception names the first
        // missing one; e.g. with btn_dismiss present but btn_write_feedback absent, the message
        // ends with btn_write_feedback's resource name.
        int id = R.id.btn_dismiss;
        AppCompatButton dismissButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_dismiss);
        if (dismissButton != null) {
            id = R.id.btn_write_feedback;
            AppCompatButton writeFeedbackButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_write_feedback);
            if (writeFeedbackButton != null) {
                id = R.id.layout_popup;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_popup);
                if (linearLayout != null) {
                    // The inflated root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    ConstraintLayout root = (ConstraintLayout) view;
                    this.binding = new PopupConfirmFeedbackBinding(root, dismissButton, writeFeedbackButton, linearLayout);
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_top);
        // Overrides the resource's interpolator with a cubic Bezier through (0.35, 0.12) and
        // (0.02, 0.99), and fixes the slide at 500 ms.
        animation.setInterpolator(new PathInterpolator(0.35f, 0.12f, 0.02f, 0.99f));
        animation.setDuration(500L);
        PopupConfirmFeedbackBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.layoutPopup.startAnimation(animation);
        PopupConfirmFeedbackBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Kind 0 invokes onDismiss and then closes; kind 1 closes, invokes onDismiss, and opens an
        // email chooser.
        binding2.btnDismiss.setOnClickListener(new SheetClickListener(this, 0));
        PopupConfirmFeedbackBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding3.btnWriteFeedback.setOnClickListener(new SheetClickListener(this, 1));
    }

    /**
     * email defaults to an empty string and onDismiss to null.
     */
    public static final class EmailSheetBuilder {
        public String email = "";
        public Function1<? super Unit, Unit> onDismiss;
    }
}
