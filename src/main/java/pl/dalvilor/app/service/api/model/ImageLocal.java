/*
 * Holds one asset file name as given, the item type of the Precious grid's adapter.
 */
package pl.dalvilor.app.service.api.model;

/**
 * A picture bundled in assets/files/, named by its file name there.
 */
public class ImageLocal {
    private String image;

    public ImageLocal(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
