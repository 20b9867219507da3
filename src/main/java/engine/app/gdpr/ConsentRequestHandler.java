/*
 * Runs the User Messaging Platform consent flow for an Activity and tells the listener, through
 * onConsentCompleted, when the app may go on. The constructor asks for a consent info update;
 * success goes to onConsentInfoUpdated, which either completes at once or loads and shows the
 * form, whose result goes to onLoadAndShowError. A failed update goes to onRequestConsentError.
 * The adsAllowed flag records that a previous session already allows ads, and it keeps both update
 * callbacks from completing a second time.
 */
package engine.app.gdpr;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import engine.app.analytics.AppAnalyticsKt;

public class ConsentRequestHandler {
    public final String tag = "ConsentRequestHandler";
    public ConsentInformation consentInfo;
    public boolean adsAllowed = false;

    public ConsentRequestHandler(Activity context, ConsentAppListener listener) {
        AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_REQUEST");
        // The debug settings place the listed test device in the EEA, so the consent form can be
        // exercised on that device.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("A4FE29D954283CF90EC7FC0E438CBC86")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
        consentInfo.requestConsentInfoUpdate(
                context,
                params,
                () -> onConsentInfoUpdated(context, listener),
                (FormError requestConsentError) -> onRequestConsentError(context, listener, requestConsentError));

        // Stored status from an earlier session is read without waiting for the asynchronous
        // update, so the listener can complete here first; adsAllowed then stops the update
        // callbacks from completing again.
        if (consentInfo.canRequestAds()) {
            Log.d(tag, "previous session canRequestAds: ");
            adsAllowed = true;
            AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_PREVIOUS_SESSION");
            listener.onConsentCompleted();
        }
    }

    /**
     * Refreshes consentInfo and returns true only for REQUIRED, so NOT_REQUIRED and UNKNOWN both
     * give false.
     */
    public boolean isPrivacyOptionsRequired(Activity context) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
        return consentInfo.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final void onLoadAndShowError(Activity context, ConsentAppListener listener, FormError loadAndShowError) {
        // A null error means the form closed normally or was not needed; in both cases the flow
        // completes below.
        if (loadAndShowError != null) {
            Log.d(tag, "loadAndShowError: " + loadAndShowError.getErrorCode() + " " + loadAndShowError.getMessage());
            AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_ERROR_" + loadAndShowError.getMessage());
        }
        Log.d(tag, "loadAndShowError: " + consentInfo.getConsentStatus() + " " + consentInfo.isConsentFormAvailable() + " " + consentInfo.canRequestAds());
        AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_AVAILABLE");
        listener.onConsentCompleted();
    }

    public final void onConsentInfoUpdated(Activity context, ConsentAppListener listener) {
        Log.d(tag, "OnConsentInfoUpdateSuccessListener : " + consentInfo.getConsentStatus() + " " + consentInfo.isConsentFormAvailable() + " " + consentInfo.canRequestAds() + " " + adsAllowed);

        // When adsAllowed is set, the constructor has already completed, so nothing more happens
        // here.
        if (!adsAllowed) {
            // The form is skipped only when consent is NOT_REQUIRED and no form exists; for
            // example, a REQUIRED or UNKNOWN status goes on to load and show the form.
            if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED && !consentInfo.isConsentFormAvailable()) {
                AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_NOT_AVAILABLE");
                listener.onConsentCompleted();
            } else {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        context,
                        loadAndShowError -> onLoadAndShowError(context, listener, loadAndShowError));
            }
        }
    }

    public final void onRequestConsentError(Activity context, ConsentAppListener listener, FormError requestConsentError) {
        Log.d(tag, "requestConsentError: " + requestConsentError.getErrorCode() + " " + requestConsentError.getMessage());
        Log.d(tag, "check before requestConsentError : " + consentInfo.getConsentStatus() + " " + consentInfo.isConsentFormAvailable() + " " + consentInfo.canRequestAds());
        AppAnalyticsKt.logEvent(context, "FIREBASE_CONSENT_FORM_ERROR_" + requestConsentError.getMessage());
        // A failed consent update still completes unless already reported, so the app proceeds without waiting on consent.
        if (!adsAllowed) {
            listener.onConsentCompleted();
        }
    }

}
