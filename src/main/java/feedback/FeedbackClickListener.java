package feedback;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import inappreview.ReviewClient;

import kotlin.jvm.internal.Reflection;

/**
 * kind 0 is sad and 1 is normal, and both lead to email feedback; other values are happy and lead
 * to the rate sheet.
 */
public final class FeedbackClickListener implements View.OnClickListener
{
	public final int						 kind;
	public final FeedbackSheet				 sheet;

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
			case 0: {
				FeedbackSheet owner = (FeedbackSheet) this.sheet;
				int i = FeedbackSheet.DEFAULT_CODE;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				owner.openEmailFeedback();
				return;
			}
			case 1: {
				FeedbackSheet owner2 = (FeedbackSheet) this.sheet;
				int i2 = FeedbackSheet.DEFAULT_CODE;
				Intrinsics.checkNotNullParameter(owner2, "this$0");
				owner2.openEmailFeedback();
				return;
			}
			default: {
				FeedbackSheet owner3 = (FeedbackSheet) this.sheet;
				int i3 = FeedbackSheet.DEFAULT_CODE;
				Intrinsics.checkNotNullParameter(owner3, "this$0");
				// The rate sheet gets this sheet's manager, callback and activity.
				RateSheet.RateSheetBuilder rateSheetBuilder = new RateSheet.RateSheetBuilder();
				ReviewClient manager = owner3.reviewManager;
				rateSheetBuilder.reviewManager = manager;
				rateSheetBuilder.onDismiss = owner3.onDismiss;
				rateSheetBuilder.activity = owner3.requireActivity();
				// The tag reuses the EmailFeedbackSheet name, so both follow-up sheets share one
				// fragment tag.
				new RateSheet(rateSheetBuilder).show(owner3.getParentFragmentManager(),
				                                  Reflection.getOrCreateKotlinClass(EmailFeedbackSheet.class)
					                                  .getSimpleName());
				// This sheet closes after the next one is shown.
				owner3.dismiss();
				return;
			}
		}
	}

	public FeedbackClickListener(FeedbackSheet feedbackSheet, int i) {
		this.kind = i;

		this.sheet = feedbackSheet;
	}
}
