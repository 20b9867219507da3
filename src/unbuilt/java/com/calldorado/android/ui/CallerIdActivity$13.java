/*
 * Handles the two actions from the caller-info card. A debug request opens DebugActivity, but only
 * when the app configs enable debug. A call request dials the activity's phone number, logs the
 * number details, and broadcasts a stats event named for the current flow.
 */
package com.calldorado.android.ui;

import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;

public final class CallerIdActivity$13 implements CardCallerInfo.AcContentViewListener {
	public final CallerIdActivity owner;

	public CallerIdActivity$13(CallerIdActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onDebugRequested() {
		// When debug is disabled in the configs, a debug request does nothing at all.
		if (CallerIdActivity.getApp(owner).getConfigs().isDebugEnabled()) {
			Intent intent = new Intent(owner, DebugActivity.class);
			// These flags start DebugActivity in a new task, clear any activities above an
			// existing instance, and keep it out of recents.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The ad debug extra is attached only when an ad result exists.
			if(CallerIdActivity.getAdResult(owner) != null){
				intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", CallerIdActivity.getAdResult(owner).getDebugInfo());
			}
			owner.startActivity(intent);
		}
	}

	@Override
	public void onCall() {
		owner.callNumber(CallerIdActivity.getPhoneNumber(owner));

		Logger.debug(CallerIdActivity.LOG_TAG, "onCall: phoneNumber=" + CallerIdActivity.getPhoneNumber(owner) + ""
				+ ", phoneStateDataInstance.getPhoneNumber()=" + CallerIdActivity.getPhoneStateData(owner).getPhoneNumber() + ""
				+ ", phoneStateDataInstance.getFormattedNumber()=" + CallerIdActivity.getPhoneStateData(owner).getFormattedNumber() + "");

		if (CallerIdActivity.getContactItem(owner) != null) {
			Logger.debug(CallerIdActivity.LOG_TAG, "onCall: " + CallerIdActivity.getContactItem(owner).toString());
		}
		// The same call click is counted as search_click_call or as aftercall_click_call,
		// depending on isSearchFlow.
		if (CallerIdActivity.isSearchFlow(owner)) {
			StatsReceiver.broadcastStats(owner, "search_click_call");
		} else {
			StatsReceiver.broadcastStats(owner, "aftercall_click_call");
		}

	}
}
