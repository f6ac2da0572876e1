/*
 * Lets an identification that carries a profile travel between components as a Parcelable, even
 * though the profile holds no data.
 */
package pl.dalvilor.app.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reporter's details stored on an identification. The app reads none of them, so none is kept,
 * and nothing is written to the parcel.
 */
public class IdentificationProfile implements Parcelable {

    public IdentificationProfile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any field kept here must be
     * written and read in the same order in both.
     */
    protected IdentificationProfile(Parcel in) {
    }

    public static final Parcelable.Creator<IdentificationProfile> CREATOR = new Parcelable.Creator<IdentificationProfile>() {
        @Override
        public IdentificationProfile createFromParcel(Parcel source) {
            return new IdentificationProfile(source);
        }

        @Override
        public IdentificationProfile[] newArray(int size) {
            return new IdentificationProfile[size];
        }
    };
}
