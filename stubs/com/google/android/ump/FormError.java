/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no registry here serves: only the
 * members the app calls. With no consent server to ask, consent is never required: the update
 * succeeds at once, no form is offered, and ads may be requested once the update is done.
 */
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
