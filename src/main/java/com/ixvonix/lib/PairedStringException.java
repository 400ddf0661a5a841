/*
 * Concrete exception holding an error code and a message.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public final class PairedStringException extends BasePairedStringException {
    public PairedStringException(@NonNull String errorCode, @NonNull String message) {
        super(errorCode, message);
    }
}
