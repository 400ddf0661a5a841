/*
 * Rebuilds a zzag object from a parcel in SafeParcelable layout. The object header gives the end
 * position, and the loop reads one field header at a time until it reaches that end. Field 1 and
 * field 2 are strings, field 3 is a typed list of PhoneMultiFactorInfo, and any other id is
 * skipped. A field that never appears stays null.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.zzag;

import java.util.ArrayList;

public final class MultiFactorResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        ArrayList phoneFactors = null;
        while (parcel.dataPosition() < objectEnd) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                first = SafeParcelReader.createString(parcel, readHeader);
            } else if (fieldId == 2) {
                second = SafeParcelReader.createString(parcel, readHeader);
            } else if (fieldId != 3) {
                // Unknown fields are skipped over by their stored length, so the fields after them
                // are still read from the right position.
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                phoneFactors = SafeParcelReader.createTypedList(parcel, readHeader, PhoneMultiFactorInfo.CREATOR);
            }
        }
        // Rejects a parcel whose fields did not finish exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new zzag(first, second, phoneFactors);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzag[size];
    }
}
