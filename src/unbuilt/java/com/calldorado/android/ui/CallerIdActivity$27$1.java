/*
 * Receives the name typed into the name dialog. For a non-empty name, it broadcasts a
 * CONTACT_MANUAL intent whose extra is the JSON form of a ContactData holding that name and the
 * current phone-state number. It then shows a confirmation snackbar.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import localization.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.NameInputCallback;
import com.calldorado.data.ContactData;
import com.calldorado.util.SnackbarUtil;

public final class CallerIdActivity$27$1 implements NameInputCallback {
	public final CallerIdActivity$27 owner;

	public CallerIdActivity$27$1(CallerIdActivity$27 parent) {
		this.owner = parent;
	}

	@Override
	public void onNameEntered(Dialog dialog, String str) {
		// An empty or null name does nothing, and the dialog stays open.
		if (!TextUtils.isEmpty(str)) {
			dialog.dismiss();
			// The activity's contactUpdateSent flag limits the broadcast to once per activity
			// instance. A second name entered later is only confirmed and is not sent.
			if (!owner.owner.contactUpdateSent) {
				owner.owner.contactUpdateSent = true;
				Intent intent = new Intent();
				intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
				ContactData contact = new ContactData();
				contact.setName(str);
				Logger.debug(CallerIdActivity.LOG_TAG, "Send update contact - Name: " + str);
				Logger.debug(CallerIdActivity.LOG_TAG, "Send update contact - Phone number: " + CalldoradoApplication.getInstance(owner.owner).getPhoneStateData().getPhoneNumber());
				contact.setPhoneNumber(CalldoradoApplication.getInstance(owner.owner).getPhoneStateData().getPhoneNumber());
				intent.putExtra("contact-manual-data", ContactData.toJson(contact).toString());
				owner.owner.sendBroadcast(intent);
			}
			// The confirmation shows even when the broadcast was skipped.
			SnackbarUtil.show(owner.owner, CallerIdActivity.getRootView(owner.owner), AppStrings.getInstance(owner.owner).confirmationText);
		}
	}
}
