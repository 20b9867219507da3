/*
 * A Snackbar callback for CallerIdActivity that only logs. It logs each time the bar is shown, and
 * it logs a dismissal only while isReceiverRegistered is true.
 */
package com.calldorado.android.ui;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import com.calldorado.android.Logger;

public final class CallerIdActivity$22 extends BaseTransientBottomBar.BaseCallback<Snackbar> {
	public final CallerIdActivity owner;

	@Override
	public void onShown(Snackbar snackbar) {
		super.onShown(snackbar);
		Logger.debug(CallerIdActivity.LOG_TAG, "onShown: SHOWN");
	}

	@Override
	public void onDismissed(Snackbar snackbar, int i) {
		super.onDismissed(snackbar, i);
		// The dismissal reason in i is ignored.
		if (CallerIdActivity.isReceiverRegistered(owner)) {
			Logger.debug(CallerIdActivity.LOG_TAG, "onDismissed: DISMISSED");
		}
	}

	public CallerIdActivity$22(CallerIdActivity activity) {
		this.owner = activity;
	}

}
