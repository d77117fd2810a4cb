/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no registry here serves: only the
 * members the app calls. With no consent server to ask, consent is never required: the update
 * succeeds at once, no form is offered, and ads may be requested once the update is done.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** The form is dismissed at once without an error: where one is offered, the user grants consent. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.consentGranted = ConsentInformation.formOnFirstLaunch;
        listener.onConsentFormDismissed(null);
    }
}
