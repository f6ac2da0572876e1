/*
 * Declares the Retrofit 1 interface for the backend: two multipart uploads, one GET by id and one
 * JSON PUT. Each call is asynchronous, returns void and hands the parsed body to its trailing
 * Callback. The bracketed part names such as identification[lat] nest each field under one object
 * in the form body.
 */
package pl.dalvilor.app.service.api;

import pl.dalvilor.app.service.api.model.ContactMessage;
import pl.dalvilor.app.service.api.model.IdentificationContactRequest;
import pl.dalvilor.app.service.api.model.IdentificationResponse;
import pl.dalvilor.app.service.api.model.ImageResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface ArtApi {
    /**
     * Sends the image file, its coordinates and a photo source id as separate form parts, and
     * delivers the parsed IdentificationResponse to the callback.
     */
    @Multipart
    @POST("/identifications")
    void sendImage(@Part("identification[recognition_image]") TypedFile file,
                   @Part("identification[lat]") double lat,
                   @Part("identification[lng]") double lng,
                   @Part("identification[photo_source_id]") int photoSource,
                   Callback<IdentificationResponse> identificationCallback);

    /**
     * Sends the image together with each contact detail as its own contact_message part, all in
     * one multipart request.
     */
    @Multipart
    @POST("/contact_messages")
    void sendContact(@Part("contact_message[recognition_image]") TypedFile file,
                         @Part("contact_message[email]") String email,
                         @Part("contact_message[body]") String message,
                         @Part("contact_message[send_to]") String sendTo,
                         @Part("contact_message[first_name]") String firstName,
                         @Part("contact_message[last_name]") String lastName,
                         @Part("contact_message[city]") String city,
                         @Part("contact_message[phone_number]") String phoneNumber,
                         Callback<ContactMessage> contactMessageCallback

    );

    @GET("/images/{id}")
    void getImage(
            @Path("id") int id,
            Callback<ImageResponse> imageResponseCallback
    );

    /**
     * Unlike the multipart calls, the body here is serialized as JSON from
     * IdentificationContactRequest, which nests the contact under an identification key.
     */
    @PUT("/identifications/{id}")
    void sendContactWithImage(
            @Path("id") int id,
            @Body IdentificationContactRequest body,
            Callback<IdentificationResponse> identificationCallback
    );


}
