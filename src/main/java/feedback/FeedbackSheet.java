/*
 * Shows a non-cancelable bottom sheet with sad, normal and happy faces and hands the user on to a
 * follow-up sheet. A caller fills a FeedbackSheetBuilder with an email address, a ReviewClient and
 * an optional onDismiss callback, and these pass unchanged into whichever sheet comes next.
 * onCreateView binds the four required views, and onViewCreated starts the slide-in animation and
 * attaches a FeedbackClickListener to each face. A tap either calls openEmailFeedback or builds a
 * RateSheet. The callback is never invoked here; the next sheet invokes it from its own buttons.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltabex.printphoto.databinding.PopupFeedbackBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import inappreview.ReviewClient;


import com.caltabex.printphoto.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;

import androidx.viewbinding.ViewBindings;

public final class FeedbackSheet extends BottomSheetDialogFragment
{
	public final String					   email;
	public final Function1<Unit, Unit> onDismiss;
	/**
	 * May be null; it is handed on to RateSheet, which requests a review only when it is set.
	 */
	public final ReviewClient				   reviewManager;
	/**
	 * activity stays null; the rate sheet built from this sheet gets requireActivity() instead.
	 */
	public final Activity					   activity = null;
	public PopupFeedbackBinding								 binding;

	/**
	 * Used for framework recreation: empty email, no review client, no callback.
	 */
	public FeedbackSheet() {
		this.email = "";
		this.reviewManager = null;
		this.onDismiss = null;
	}

	public FeedbackSheet(FeedbackSheetBuilder builder) {
		String email = builder.email;
		ReviewClient reviewManager = builder.reviewManager;
		Function1 onDismiss = builder.onDismiss;
		// A null email is rejected, while the builder's empty-string default passes.
		Intrinsics.checkNotNullParameter(email, "email");
		this.email = email;
		this.reviewManager = reviewManager;
		this.onDismiss = onDismiss;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the dialog is created, which follows onCreate.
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
			// Not cancelable, so the sheet closes only through a face tap, and every face hands
			// off to the next sheet.
			dialog4.setCancelable(false);
		}
		View view = inflater.inflate(R.layout.popup_feedback, container, false);
		// id tracks the lookup in progress. For example, a layout lacking btn_sad fails with a
		// message naming btn_sad, since btn_happy and btn_normal were found first.
		int id = R.id.btn_happy;
		ImageView happyButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_happy);
		if (happyButton != null) {
			id = R.id.btn_normal;
			ImageView normalButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_normal);
			if (normalButton != null) {
				id = R.id.btn_sad;
				ImageView sadButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_sad);
				if (sadButton != null) {
					id = R.id.layout_popup;
					LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_popup);
					if (linearLayout != null) {
						ConstraintLayout root = (ConstraintLayout) view;
						this.binding = new PopupFeedbackBinding(root, happyButton, normalButton, sadButton, linearLayout);
						Intrinsics.checkNotNullExpressionValue(root, "binding.root");
						return root;
					}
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
		// Same Bezier curve and 500 ms duration as the other sheets, overriding the animation
		// resource's own settings.
		animation.setInterpolator(new PathInterpolator(0.35f, 0.12f, 0.02f, 0.99f));
		animation.setDuration(500L);
		PopupFeedbackBinding binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		binding.layoutPopup.startAnimation(animation);
		PopupFeedbackBinding binding2 = this.binding;
		if (binding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		// Sad is kind 0 and normal is kind 1, and both lead to email feedback; happy, kind 2,
		// leads to the rate sheet.
		binding2.btnSad.setOnClickListener(new FeedbackClickListener(this, 0));
		PopupFeedbackBinding binding3 = this.binding;
		if (binding3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		binding3.btnNormal.setOnClickListener(new FeedbackClickListener(this, 1));
		PopupFeedbackBinding binding4 = this.binding;
		if (binding4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		binding4.btnHappy.setOnClickListener(new FeedbackClickListener(this, 2));
	}

	/**
	 * Copies email and onDismiss into a new EmailFeedbackSheet and shows it through the parent
	 * fragment manager, so it is not a child of this sheet. Then this sheet is dismissed.
	 */
	public final void openEmailFeedback() {
		EmailFeedbackSheet.EmailSheetBuilder builder = new EmailFeedbackSheet.EmailSheetBuilder();
		String s = this.email;
		Intrinsics.checkNotNullParameter(s, "email");
		builder.email = s;
		builder.onDismiss = this.onDismiss;
		new EmailFeedbackSheet(builder).show(getParentFragmentManager(), EmailFeedbackSheet.class.getSimpleName());
		dismiss();
	}

	public static final class FeedbackSheetBuilder
	{
		public String					  email;
		public ReviewClient				  reviewManager;
		public Function1<? super Unit, Unit> onDismiss;

		/**
		 * email starts empty, so the FeedbackSheet constructor's null check passes unless a caller
		 * sets null.
		 */
		public FeedbackSheetBuilder() { this.email = ""; }
	}
}
