package pl.dalvilor.app.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The reporter's details stored on an identification, as the server returns them.
 */
public class IdentificationProfile implements Parcelable {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String info;
    private String city;
    @SerializedName("phone_number")
    private String phoneNumber;

    public IdentificationProfile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.info);
        dest.writeString(this.city);
        dest.writeString(this.phoneNumber);
    }

    protected IdentificationProfile(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.info = in.readString();
        this.city = in.readString();
        this.phoneNumber = in.readString();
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
