/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
 * calls, so that its screens run. It shows no ads and reaches no server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Only a test reads this: whether the app has started the SDK. */
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
