/*
 * Runs once when the activity's root layout first finishes a layout pass. It logs, calls
 * onBaseLayoutReady, unregisters itself, then applies the card state from isCardDefault.
 */
package com.calldorado.android.ui;

import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;

public final class CallerIdActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
	public final CallerIdActivity owner;

	public CallerIdActivity$1(CallerIdActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onGlobalLayout() {
		Logger.debug(CallerIdActivity.LOG_TAG, "baseMainLayout  onGlobalLayoutListener()");
		CallerIdActivity.onBaseLayoutReady(owner);
		// Removing the listener before applyCardState stops later layout passes, including any
		// that applyCardState causes, from running this setup again.
		CallerIdActivity.getRootView(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		CallerIdActivity.applyCardState(owner, CallerIdActivity.isCardDefault(owner));
	}
}
