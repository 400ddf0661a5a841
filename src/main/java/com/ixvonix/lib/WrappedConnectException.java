package com.ixvonix.lib;

import java.net.ConnectException;

public final class WrappedConnectException extends ConnectException {

    public final Throwable wrappedCause;

    public WrappedConnectException(String str, Throwable th) {
        super(str);
        this.wrappedCause = th;
    }

    /**
     * ConnectException has no constructor that takes a cause, so the cause is kept here and
     * returned.
     */
    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.wrappedCause;
    }
}
