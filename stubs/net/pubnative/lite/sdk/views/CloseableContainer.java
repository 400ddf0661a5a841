// Stand-in for HyBid's CloseableContainer (not served here): its close listener type only.
package net.pubnative.lite.sdk.views;

public final class CloseableContainer {

    /** Told when the close button is pressed. */
    public interface OnCloseListener {
        void onClose();
    }
}
