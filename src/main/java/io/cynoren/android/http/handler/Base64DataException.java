package io.cynoren.android.http.handler;

import java.io.IOException;

/**
 * Extends IOException, so any caller catching IOException also catches this.
 */
public class Base64DataException extends IOException {
    /**
     * Constructs a new {@code Base64DataException} with the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }

}
