/*
 * Wraps another throwable and reports that throwable's message as its own message.
 */
package com.android.renault.kwid.exception;

public class WrappedException extends Exception {

    Throwable cause;

    public WrappedException(Throwable cause) {
        super();
        this.cause=cause;
    }

    @Override
    public String getMessage() {
        return cause.getMessage();
    }
}
