/*
 * Reminder dialog callback. When a time in milliseconds is chosen, it starts a ReminderTask for
 * the activity's first phone number and contact item, then shows the reminder confirmation
 * snackbar. Cancelling does nothing.
 */
package com.calldorado.android.ui;

import localization.AppStrings;

import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.SnackbarUtil;

public final class CallerIdActivity$27$3 implements DialogHandler.ReminderCallback {
	public final CallerIdActivity$27 owner;

	public CallerIdActivity$27$3(CallerIdActivity$27 parent) {
		this.owner = parent;
	}

	@Override
	public void onReminderSet(long j) {
		Logger.debug(CallerIdActivity.LOG_TAG, "millis " + j);
		// The reminder always uses the number at index 0 from getPhone.
		new com.calldorado.android.notifications.ReminderTask(this.owner.owner, this.owner.owner.getPhone(0).getNumber(), j, CallerIdActivity.getContactItem(this.owner.owner)).execute();
		SnackbarUtil.show(this.owner.owner, CallerIdActivity.getRootView(this.owner.owner), AppStrings.getInstance(this.owner.owner).reminderConfirmationText);
	}

	@Override
	public void onCancelled() {

	}
}
