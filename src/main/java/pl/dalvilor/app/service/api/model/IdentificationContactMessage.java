/*
 * Gson serialises it as filled through the setters, renaming firstName, lastName and phoneNumber
 * to snake_case keys; unlike ContactMessage it carries info and has no email or send_to.
 */
package pl.dalvilor.app.service.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reporter's details sent with an identification, under identification_profile_attributes.
 */
public class IdentificationContactMessage {
    /**
     * Unset fields stay null and are left out by Gson's default settings.
     */
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String info;
    private String city;
    @SerializedName("phone_number")
    private String phoneNumber;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
