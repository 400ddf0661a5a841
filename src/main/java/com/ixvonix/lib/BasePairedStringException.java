/*
 * Checked exception whose errorCode lets a catcher branch on the failure apart from its message
 * text.
 */
package com.ixvonix.lib;

/** A failure that carries an error code beside its message. */
public class BasePairedStringException extends Exception {
    public final String errorCode;

    public BasePairedStringException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
