/*
 * Request body for sendContactWithImage; Gson writes its one field under the key identification,
 * which wraps the contact object.
 */
package pl.dalvilor.app.service.api.model;

public class IdentificationContactRequest {

    private IdentificationContact identification;

    public IdentificationContact getIdentification() {
        return identification;
    }

    public void setIdentification(IdentificationContact identification) {
        this.identification = identification;
    }
}
