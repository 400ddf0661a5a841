/*
 * Checks three small adapters against their callers. The first test builds a safe-parcel object by
 * hand and reads it back through MultiFactorResponseCreator. The fields are written out of id
 * order, with an id the reader has no slot for, and a plain string after the object, so the test
 * shows that fields are matched by id and that reading stops at the object's end. The other tests
 * check that PairedStringException keeps its code, and that StateChangeListener and
 * DiMacrosFactory choose their target by the int passed to their constructor.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.zzag;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SdkFragmentsTest {

    @Test
    public void multiFactorResponseReadsItsFieldsAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // The header records the object's length once finishObjectHeader runs, which lets the
        // reader skip id 9 and stop before "next".
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "second", false);
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeTypedList(parcel, 3, Collections.singletonList(new PhoneMultiFactorInfo("+100")), false);
        SafeParcelWriter.writeString(parcel, 1, "first", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // This string sits outside the object, so reading it back proves the creator left the
        // position exactly at the object's end.
        parcel.writeString("next");
        // The writes left the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        zzag response = (zzag) new MultiFactorResponseCreator().createFromParcel(parcel);
        assertEquals("first", response.first);
        assertEquals("second", response.second);
        assertEquals("+100", response.phoneFactors.get(0).phoneNumber);
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }

    @Test
    public void pairedStringExceptionCarriesCodeAndMessage() {
        PairedStringException e = new PairedStringException("ERROR_USER_DISABLED", "disabled");
        assertEquals("ERROR_USER_DISABLED", e.errorCode);
        assertEquals("disabled", e.getMessage());
    }

    @Test
    public void listenersForwardByTheirKind() {
        NetworkStateMonitor monitor = new NetworkStateMonitor();
        // Kind 0 delivers the value to the network monitor and kind 1 delivers it to the MRAID
        // interactor. Each assertion reads the target's field back.
        new StateChangeListener(monitor, 0).onNextValue(Boolean.TRUE);
        assertEquals(Boolean.TRUE, monitor.connected);
        MraidInteractor interactor = new MraidInteractor();
        new StateChangeListener(interactor, 1).onNextValue(MraidStateMachineFactory.State.EXPANDED);
        assertEquals(MraidStateMachineFactory.State.EXPANDED, interactor.state);
        DiConstructor container = new DiConstructor();
        // Kind 0 yields a provider whose factory is "f" and kind 2 yields one whose factory is
        // "b", from the same container.
        assertEquals("f", ((DiMacros.Provider) new DiMacrosFactory(0).get(container)).factory);
        assertEquals("b", ((DiMacros.Provider) new DiMacrosFactory(2).get(container)).factory);
    }
}
