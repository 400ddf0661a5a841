/*
 * Passes each value from a change notifier to one of two static handlers, picking the handler by
 * the kind fixed at construction and casting both the stored target and the value to the types
 * that handler takes.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class StateChangeListener implements ChangeNotifier.Listener {

    public final int kind;
    public final Object target;

    /**
     * The target must match the kind: a NetworkStateMonitor for kind 0, otherwise an
     * MraidInteractor, or each onNextValue call throws ClassCastException.
     */
    public StateChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 forwards network state changes, any other kind forwards MRAID state changes
    @Override
    public final void onNextValue(Object value) {
        switch (kind) {
            case 0:
                NetworkStateMonitor.b((NetworkStateMonitor) target, (Boolean) value);
                break;
            default:
                MraidInteractor.d((MraidInteractor) target, (MraidStateMachineFactory.State) value);
                break;
        }
    }

}
