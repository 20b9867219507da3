/*
 * Handles the two outcomes of the rating dialog, using a RateState shared with the review step.
 * Submitting saves the rating with an empty review, shows a confirmation, and broadcasts a stats
 * event named for the flow. Choosing to write a review only records the rating and opens the
 * review dialog, whose callback does the saving.
 */
package com.calldorado.android.ui;

import localization.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.RatingCallback;
import com.calldorado.android.ui.views.RateState;
import com.calldorado.util.SnackbarUtil;

public final class CallerIdActivity$27$2 implements RatingCallback {
	public final CallerIdActivity$27 owner;
	/**
	 * This RateState is handed on to the review callback, which is how it gets the rating.
	 */
	public final RateState rateState;

	public CallerIdActivity$27$2(CallerIdActivity$27 parent, RateState rateState) {
		this.owner = parent;
		this.rateState = rateState;
	}

	@Override
	public void onRatingSubmitted(float f) {
		// The float rating is truncated rather than rounded, so 4.5 becomes 4.
		this.rateState.setRating((int) f);
		this.owner.owner.saveRating(this.rateState.getRating(), "");
		SnackbarUtil.show(this.owner.owner, CallerIdActivity.getRootView(this.owner.owner), AppStrings.getInstance(this.owner.owner).confirmationText);
		if (CallerIdActivity.isSearchFlow(this.owner.owner)) {
			StatsReceiver.broadcastStats(this.owner.owner, "search_click_rate_submit");
		} else {
			StatsReceiver.broadcastStats(this.owner.owner, "aftercall_click_rate_submit");
		}
	}

	@Override
	public void onWriteReviewClicked(float f) {
		this.rateState.setRating((int) f);
		DialogHandler.showReviewDialog(this.owner.owner, CallerIdActivity.isSearchFlow(this.owner.owner), new CallerIdActivity$27$2$5(this));
		// Only the search flow reports the write-review click.
		if (CallerIdActivity.isSearchFlow(this.owner.owner)) {
			StatsReceiver.broadcastStats(this.owner.owner, "search_click_rate_write_review");
		}
	}
}
