/*
 * Routes taps on a FeedbackSheet's three faces: kinds 0 and 1 open the email feedback sheet, and
 * any other kind replaces the sheet with a RateSheet.
 */
package feedback;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickListener implements View.OnClickListener
{
	public final int						 kind;
	public final FeedbackSheet				 sheet;

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
			case 0: {
				FeedbackSheet owner = this.sheet;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				owner.openEmailFeedback();
				return;
			}
			case 1: {
				FeedbackSheet owner = this.sheet;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				owner.openEmailFeedback();
				return;
			}
			default: {
				FeedbackSheet owner = this.sheet;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// The rate sheet gets the same review client and callback plus the hosting
				// activity; requireActivity throws if the sheet is detached. The new sheet is
				// shown before this one is dismissed.
				RateSheet.RateSheetBuilder rateSheetBuilder = new RateSheet.RateSheetBuilder();
				rateSheetBuilder.reviewManager = owner.reviewManager;
				rateSheetBuilder.onDismiss = owner.onDismiss;
				rateSheetBuilder.activity = owner.requireActivity();
				new RateSheet(rateSheetBuilder).show(owner.getParentFragmentManager(),
				                                  EmailFeedbackSheet.class.getSimpleName());
				owner.dismiss();
				return;
			}
		}
	}

	public FeedbackClickListener(FeedbackSheet sheet, int kind) {
		this.kind = kind;

		this.sheet = sheet;
	}
}
