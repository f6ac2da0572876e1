/*
 * Gson model of an identification returned by the server that can also be passed between Android
 * components as a Parcelable. Gson fills the fields directly, with SerializedName mapping
 * snake_case keys. The Parcel constructor reads the fields back in the same order writeToParcel
 * writes them, so the two must change together. Nullable Integer fields go through writeValue and
 * readValue so that null survives, while lat and lng are primitives.
 */
package pl.dalvilor.app.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdentificationImage implements Parcelable {

    private Integer id;
    private double lat;
    private double lng;
    @SerializedName("photo_source_id")
    private Integer photoSource;
    private pl.dalvilor.app.service.api.model.Error errors;
    @SerializedName("image_id")
    private Integer imageId;
    @SerializedName("user_email")
    private String user_email;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("photo_source")
    private String photo_source;
    @SerializedName("identification_profile")
    private IdentificationProfile identificationProfile;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Reads and writes the same photoSource field as getPhotoSource and setPhotoSource, so either
     * pair can be used.
     */
    public Integer getPghotoSource() {
        return photoSource;
    }

    public void setPghotoSource(Integer pghotoSource) {
        this.photoSource = pghotoSource;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public IdentificationProfile getIdentificationProfile() {
        return identificationProfile;
    }

    public void setIdentificationProfile(IdentificationProfile identificationProfile) {
        this.identificationProfile = identificationProfile;
    }

    /**
     * photo_source is a String field separate from the numeric photoSource id, and each is mapped
     * from its own JSON key.
     */
    public String getPhoto_source() {
        return photo_source;
    }

    public void setPhoto_source(String photo_source) {
        this.photo_source = photo_source;
    }

    public Integer getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(Integer photoSource) {
        this.photoSource = photoSource;
    }


    public Error getErrors() {
        return errors;
    }

    public void setErrors(pl.dalvilor.app.service.api.model.Error errors) {
        this.errors = errors;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This constructor is written out because declaring the Parcel constructor removes the
     * implicit default one.
     */
    public IdentificationImage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding or moving a
        // field in only one place shifts every later read. writeValue tags the value's type, so a
        // null Integer is read back as null.
        dest.writeValue(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeValue(this.photoSource);
        // writeParcelable writes the class name followed by Error's empty payload, or only a null
        // marker when errors is null.
        dest.writeParcelable(this.errors, flags);
        dest.writeValue(this.imageId);
        dest.writeString(this.user_email);
        dest.writeValue(this.userId);
        dest.writeString(this.photo_source);
        // IdentificationProfile must implement Parcelable for this call and for the matching
        // readParcelable in the constructor.
        dest.writeParcelable(this.identificationProfile, 0);
    }

    protected IdentificationImage(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.photoSource = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader lets readParcelable find the Error class named in the stream and build
        // it through its CREATOR.
        this.errors = in.readParcelable(Error.class.getClassLoader());
        this.imageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_email = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.photo_source = in.readString();
        this.identificationProfile = in.readParcelable(IdentificationProfile.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by reflection to rebuild instances; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<IdentificationImage> CREATOR = new Parcelable.Creator<IdentificationImage>() {
        @Override
        public IdentificationImage createFromParcel(Parcel source) {
            return new IdentificationImage(source);
        }

        @Override
        public IdentificationImage[] newArray(int size) {
            return new IdentificationImage[size];
        }
    };
}
