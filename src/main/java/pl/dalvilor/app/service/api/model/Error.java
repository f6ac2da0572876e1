/*
 * Parcelable with no fields: writeToParcel writes nothing and the creator always builds a fresh
 * instance, so only whether it is null or present survives a Parcel.
 */
package pl.dalvilor.app.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Error implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error();
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
