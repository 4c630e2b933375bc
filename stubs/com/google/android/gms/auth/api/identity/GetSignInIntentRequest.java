// Stand-in for the Google identity service's sign-in intent request.
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels its fields in the order e, a, b, c, d, f. Unlike the library's, its Builder has no build
 * method.
 */
public class GetSignInIntentRequest implements Parcelable {
    public final String e, a, b, c;
    public final boolean d;
    public final int f;

    public GetSignInIntentRequest(String e, String a, String b, String c, boolean d, int f) {
        this.e = e; this.a = a; this.b = b; this.c = c; this.d = d; this.f = f;
    }

    public static final Parcelable.Creator<GetSignInIntentRequest> CREATOR = new Parcelable.Creator<GetSignInIntentRequest>() {
        public GetSignInIntentRequest createFromParcel(Parcel p) {
            return new GetSignInIntentRequest(p.readString(), p.readString(), p.readString(), p.readString(), p.readInt() != 0, p.readInt());
        }
        public GetSignInIntentRequest[] newArray(int size) { return new GetSignInIntentRequest[size]; }
    };

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(e); p.writeString(a); p.writeString(b); p.writeString(c); p.writeInt(d ? 1 : 0); p.writeInt(f);
    }

    public static class Builder {
        public String a, b, c, e;
        public boolean d;
        public int f;
    }
}
