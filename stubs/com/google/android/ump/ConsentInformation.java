/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no registry here serves: only the
 * members the app calls. With no consent server to ask, consent is never required: the update
 * succeeds at once, no form is offered, and ads may be requested once the update is done, unless a
 * test sets formOnFirstLaunch.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /**
     * Set only by a test's own call: a first launch where the update answers later, as from a
     * server, and offers the consent form; ads may be requested only after the user grants consent.
     */
    public static boolean formOnFirstLaunch;

    static boolean consentGranted;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        updated = true;
        if (formOnFirstLaunch)
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        else
            onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return formOnFirstLaunch;
    }

    public boolean canRequestAds() {
        return formOnFirstLaunch ? consentGranted : updated;
    }
}
