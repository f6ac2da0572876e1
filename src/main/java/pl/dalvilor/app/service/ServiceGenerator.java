/*
 * Turns a Retrofit interface into a client that sends its calls to SERVER_IP and converts JSON
 * bodies with a plain Gson.
 */
package pl.dalvilor.app.service;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit services of the identification server.
 */
public class ServiceGenerator {

    /**
     * The server's address, also the prefix of its photo URLs. The system property
     * dalvilor.server sets it; by default it is this machine.
     */
    public static final String SERVER_IP = System.getProperty("dalvilor.server", "http://127.0.0.1:18080");

    /**
     * Builds a new RestAdapter on every call, so nothing is shared between the services it
     * returns.
     */
    public static <S> S createService(Class<S> serviceClass) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(SERVER_IP)
                .setConverter(new GsonConverter(new Gson()))
                .build();
        return restAdapter.create(serviceClass);
    }
}
