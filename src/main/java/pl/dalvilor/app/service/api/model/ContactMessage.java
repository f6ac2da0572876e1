/*
 * A write-only bean: callers fill it through the setters and Gson turns it into a request body,
 * with the annotated fields sent under snake_case keys such as first_name.
 */
package pl.dalvilor.app.service.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message sent through the contact form, as the server stores and returns it.
 */
public class ContactMessage {
    /**
     * Fields left unset stay null, and Gson by default leaves null fields out of the JSON instead
     * of sending them as null.
     */
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String body;
    @SerializedName("send_to")
    private String sendTo;
    private String city;
    @SerializedName("phone_number")
    private String phoneNumber;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
