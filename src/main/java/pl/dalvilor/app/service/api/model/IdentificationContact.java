/*
 * Gson model holding an email and a nested message; the annotation maps the message field to the
 * JSON key identification_profile_attributes, while email keeps its own field name.
 */
package pl.dalvilor.app.service.api.model;

import com.google.gson.annotations.SerializedName;

public class IdentificationContact {
    private String email;
    @SerializedName("identification_profile_attributes")
    private IdentificationContactMessage message;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public IdentificationContactMessage getMessage() {
        return message;
    }

    public void setMessage(IdentificationContactMessage message) {
        this.message = message;
    }
}
