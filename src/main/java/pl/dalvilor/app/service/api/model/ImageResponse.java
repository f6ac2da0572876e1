/*
 * Gson wrapper for getImage's response, which reads the ImageServer object under the key image.
 */
package pl.dalvilor.app.service.api.model;

public class ImageResponse {
    private ImageServer image;

    public ImageServer getImage() {
        return image;
    }

    public void setImage(ImageServer image) {
        this.image = image;
    }
}
