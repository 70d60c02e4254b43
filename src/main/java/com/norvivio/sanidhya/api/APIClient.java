/*
 * Builds the Retrofit client of the developer-contact API. The base url comes from the
 * "contact.api.url" system property (default http://localhost:8089/); callbacks run on the main
 * thread.
 */
package com.norvivio.sanidhya.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {

    public static APIInterface getApiInterface() {
        // Built on each call, so a changed base url property is picked up.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("contact.api.url", "http://localhost:8089/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(APIInterface.class);
    }
}
