// Stand-in for the Smaato ad SDK's MraidInteractor (not served here): it keeps the MRAID state
// that its state machine reported last.
package com.smaato.sdk.richmedia.mraid.interactor;

import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;

public final class MraidInteractor {
    public MraidStateMachineFactory.State state;

    /** Takes the state that the state machine reports. */
    public static void d(MraidInteractor interactor, MraidStateMachineFactory.State state) {
        interactor.state = state;
    }
}
