// Stand-in for Google UMP consent (com.google.android.ump), which is not served here.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** One per process; the update answers later on the main thread, never with an error. */
public class ConsentInformation {
    int consentStatus = ConsentStatus.UNKNOWN;
    boolean formAvailable = false;

    ConsentInformation() {}

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // The debug settings in params are ignored; only StandIn.formRequired decides the status.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = StandIn.formRequired ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                formAvailable = StandIn.formRequired;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() { return consentStatus; }

    public boolean isConsentFormAvailable() { return formAvailable; }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return formAvailable ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
