/*
 * ConnectException that keeps a separate cause and reports it from getCause, because
 * ConnectException's constructors accept only a message.
 */
package com.ixvonix.lib;

import java.net.ConnectException;

public final class WrappedConnectException extends ConnectException {

    public final Throwable wrappedCause;

    public WrappedConnectException(String message, Throwable cause) {
        super(message);
        this.wrappedCause = cause;
    }

    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.wrappedCause;
    }
}
