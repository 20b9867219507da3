/*
 * Watches touches on a RecyclerView so that a drag moves the header view's top margin between two
 * bounds and reports the progress. Every path returns false, so the list never loses the touch
 * stream. The drag state lives in static and per-activity fields of CallerIdActivity.
 */
package com.calldorado.android.ui;

import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class CallerIdActivity$15 implements RecyclerView.OnItemTouchListener {
	public final CallerIdActivity owner;

	public CallerIdActivity$15(CallerIdActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean z) {

	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// Dragging applies only during a manual search with no active caller; in every other case,
		// events pass straight through.
		if (!CallerIdActivity.isManualSearch(owner) || CallerIdActivity.isCallerActive(owner)) {
			return false;
		}
		switch (motionEvent.getAction()) {
			// On ACTION_DOWN, the starting raw Y goes to setAnimationStartX.
			case 0:
				CallerIdActivity.setAnimationStartX(motionEvent.getRawY());
				break;
			case 2:
				// ACTION_MOVE changes the header only while isNumberBlocked is true.
				if (CallerIdActivity.isNumberBlocked(owner)) {
					CallerIdActivity.setAnimationStartY(CallerIdActivity.getLastTouchX() - motionEvent.getRawY());
					CallerIdActivity.setAnimationStartX(motionEvent.getRawY());
					// The header's layout params are fetched once and cached, so later moves edit
					// that same object.
					if (CallerIdActivity.getCardLayoutParams(owner) == null) {
						CallerIdActivity.setCardLayoutParams(owner, (ConstraintLayout.LayoutParams) CallerIdActivity.getHeaderView(owner).getLayoutParams());
					}
					CallerIdActivity.setRetryCount(owner, CallerIdActivity.getCardLayoutParams(owner).topMargin);
					// A positive getLastTouchY is clamped from below by getOptionCount, and a
					// negative one from above by getCardCount. For example, an initial margin of
					// 60 and a value of 10.4 give 60-10=50, which stays 50 if getOptionCount is at
					// most 50.
					if (CallerIdActivity.getLastTouchY() > 0.0f) {
						CallerIdActivity.setAnimationOffset(owner, Math.max(CallerIdActivity.getOptionCount(owner),
								CallerIdActivity.getInitialMargin(owner) - Math.round(CallerIdActivity.getLastTouchY())));
					} else if (CallerIdActivity.getLastTouchY() < 0.0f) {
						CallerIdActivity.setAnimationOffset(owner, Math.min(CallerIdActivity.getCardCount(owner),
								CallerIdActivity.getInitialMargin(owner) - Math.round(CallerIdActivity.getLastTouchY())));
					} else {
						// A value of exactly zero means no movement, so nothing is updated.
						return false;
					}
					// The header is laid out again only when the clamped offset differs from the
					// initial margin.
					if (CallerIdActivity.getInitialMargin(owner) != CallerIdActivity.getAnimationOffset(owner)) {
						CallerIdActivity.getCardLayoutParams(owner).topMargin = CallerIdActivity.getAnimationOffset(owner);
						CallerIdActivity.getHeaderView(owner).setLayoutParams(CallerIdActivity.getCardLayoutParams(owner));
						// Progress is the offset above the lower bound over the whole range between
						// the bounds, e.g. (40-20)/(100-20) = 0.25.
						CallerIdActivity.showPercentage(owner, (double) (CallerIdActivity.getAnimationOffset(owner) - CallerIdActivity.getOptionCount(owner)) / (double) (CallerIdActivity.getCardCount(owner) - CallerIdActivity.getOptionCount(owner)));
						return false;
					}
					return false;
				}
				break;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

	}
}
