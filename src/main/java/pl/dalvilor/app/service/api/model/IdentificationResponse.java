/*
 * Gson wrapper for the identification calls' responses, whose JSON holds the identification object
 * under the key identification.
 */
package pl.dalvilor.app.service.api.model;

public class IdentificationResponse {
   private IdentificationImage identification;

    public IdentificationImage getIdentification() {
        return identification;
    }

    public void setIdentification(IdentificationImage identification) {
        this.identification = identification;
    }
}
