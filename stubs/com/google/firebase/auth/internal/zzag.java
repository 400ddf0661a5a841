// Stand-in for Firebase Authentication's internal multi-factor response (firebase-auth is not
// served here): two strings and the phone factors, as its parcel creator reads them.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.List;

public final class zzag {
    public final String first;
    public final String second;
    public final List<PhoneMultiFactorInfo> phoneFactors;

    public zzag(String first, String second, List<PhoneMultiFactorInfo> phoneFactors) {
        this.first = first;
        this.second = second;
        this.phoneFactors = phoneFactors;
    }
}
