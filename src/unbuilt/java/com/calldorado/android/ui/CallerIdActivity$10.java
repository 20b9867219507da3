/*
 * On each click it first unregisters the activity's data receiver and then refreshes the layout.
 */
package com.calldorado.android.ui;

import android.view.View;

public final class CallerIdActivity$10 implements View.OnClickListener {
	public final CallerIdActivity owner;

	public CallerIdActivity$10(CallerIdActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		CallerIdActivity.unregisterDataReceiver(owner);
		CallerIdActivity.refreshLayout(owner);
	}
}
