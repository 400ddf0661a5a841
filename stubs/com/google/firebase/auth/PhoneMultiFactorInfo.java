// Stand-in for Firebase Authentication's PhoneMultiFactorInfo (firebase-auth is not served here):
// a phone second factor that travels in a Parcel.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class PhoneMultiFactorInfo implements Parcelable {
    public static final Creator<PhoneMultiFactorInfo> CREATOR = new Creator<PhoneMultiFactorInfo>() {
        @Override
        public PhoneMultiFactorInfo createFromParcel(Parcel parcel) {
            return new PhoneMultiFactorInfo(parcel.readString());
        }

        @Override
        public PhoneMultiFactorInfo[] newArray(int size) {
            return new PhoneMultiFactorInfo[size];
        }
    };

    public final String phoneNumber;

    public PhoneMultiFactorInfo(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the phone number; Firebase's class also writes the factor's uid, display
        // name and enrollment time.
        dest.writeString(phoneNumber);
    }
}
