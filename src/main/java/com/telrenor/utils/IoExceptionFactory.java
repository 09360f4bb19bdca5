/*
 * Builds an IOException carrying the cause, the cause's message appended in brackets, and the
 * cause's stack trace.
 */
package com.telrenor.utils;

import java.io.IOException;

public class IoExceptionFactory {
    public static IOException wrap(final String message, final Throwable cause) {
        IOException ex = new IOException(message + " [" + cause.getMessage() + "]", cause);
        ex.setStackTrace(cause.getStackTrace());
        return ex;
    }
}
