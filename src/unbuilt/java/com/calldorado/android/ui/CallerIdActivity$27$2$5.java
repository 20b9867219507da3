/*
 * Takes the written review text and stores it on the shared RateState, which already holds the
 * rating. It saves both through the activity and then shows the confirmation snackbar.
 */
package com.calldorado.android.ui;

import localization.AppStrings;

import com.calldorado.android.ui.Dialogs.ReviewCallback;
import com.calldorado.util.SnackbarUtil;

public final class CallerIdActivity$27$2$5 implements ReviewCallback {
	public final CallerIdActivity$27$2 owner;

	public CallerIdActivity$27$2$5(CallerIdActivity$27$2 parent) {
		this.owner = parent;
	}

	@Override
	public void onReviewWritten(String str) {
		this.owner.rateState.setReview(str);
		this.owner.owner.owner.saveRating(this.owner.rateState.getRating(), this.owner.rateState.getReview());
		SnackbarUtil.show(this.owner.owner.owner, CallerIdActivity.getRootView(this.owner.owner.owner), AppStrings.getInstance(this.owner.owner.owner).confirmationText);
	}
}
