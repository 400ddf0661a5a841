// Stand-in for the Smaato ad SDK's MraidStateMachineFactory (not served here): only the MRAID
// states of an ad view.
package com.smaato.sdk.richmedia.mraid.dataprovider;

public final class MraidStateMachineFactory {
    private MraidStateMachineFactory() {
    }

    public enum State {
        LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN
    }
}
