/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no registry here serves: only the
 * members the app calls. With no consent server to ask, consent is never required: the update
 * succeeds at once, no form is offered, and ads may be requested once the update is done.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /** The stand-in asks no server, so the age tag has nothing to change. */
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
