/*
 * Handles a click in one of two ways. If isBackPressed is true, it runs the activity's back
 * handling. Otherwise it relaunches the app's launch activity with an onAppIconClick extra and
 * then finishes itself.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

import com.calldorado.android.Logger;

public final class CallerIdActivity$2 implements View.OnClickListener {
	public final CallerIdActivity owner;

	public CallerIdActivity$2(CallerIdActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void onClick(View view) {
		Logger.debug(CallerIdActivity.LOG_TAG,"isTriggeredFromHost "+CallerIdActivity.isBackPressed(owner));
		try {
			if (CallerIdActivity.isBackPressed(owner)) {
				owner.onBackPressed();
			} else {
				Intent intent = this.owner.getPackageManager()
						.getLaunchIntentForPackage(owner.getPackageName());
				intent.putExtra("onAppIconClick", true);
				owner.startActivity(intent);
				this.owner.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
