/*
 * Gson fills the catalogue fields from the server's JSON, mapping painted_at to paintedAt and the
 * nested photo object to Photo, and the object can then travel between screens as a Parcelable.
 * The getters only read, and nothing sets a field after construction.
 */
package pl.dalvilor.app.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An artwork of the server's catalogue. The photo's url is a path under ServiceGenerator.SERVER_IP.
 */
public class ImageServer implements Parcelable {
    private String title;
    private String author;
    @SerializedName("painted_at")
    private String paintedAt;
    private String dimension;
    private String base;
    private String technique;
    private String signature;
    /**
     * Nested object; only its url is kept, both from JSON and through a parcel.
     */
    private Photo photo;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPaintedAt() {
        return paintedAt;
    }

    public String getDimension() {
        return dimension;
    }

    public String getBase() {
        return base;
    }

    public String getTechnique() {
        return technique;
    }

    public String getSignature() {
        return signature;
    }

    public Photo getPhoto() {
        return photo;
    }

    /**
     * Used by Gson, which then fills the fields by reflection.
     */
    public ImageServer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. The photo travels as its url, null when
     * there is no photo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.paintedAt);
        dest.writeString(this.dimension);
        dest.writeString(this.base);
        dest.writeString(this.technique);
        dest.writeString(this.signature);
        // A photo whose url is null is written exactly like no photo at all.
        dest.writeString(this.photo == null ? null : this.photo.url);
    }

    protected ImageServer(Parcel in) {
        this.title = in.readString();
        this.author = in.readString();
        this.paintedAt = in.readString();
        this.dimension = in.readString();
        this.base = in.readString();
        this.technique = in.readString();
        this.signature = in.readString();
        String url = in.readString();
        // A null url leaves photo null, so after a round trip a photo without a url reads back as
        // no photo and getPhoto() returns null.
        if (url != null) {
            this.photo = new Photo();
            this.photo.url = url;
        }
    }

    public static final Parcelable.Creator<ImageServer> CREATOR = new Parcelable.Creator<ImageServer>() {
        @Override
        public ImageServer createFromParcel(Parcel source) {
            return new ImageServer(source);
        }

        @Override
        public ImageServer[] newArray(int size) {
            return new ImageServer[size];
        }
    };

    /**
     * Static nested, so Gson can fill it from the photo object; the parcel constructor sets url
     * directly through the outer class.
     */
    public static class Photo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
