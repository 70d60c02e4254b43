/*
 * The developer-contact API.
 */
package com.norvivio.sanidhya.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    /**
     * The four values are sent form-encoded to "contact" under the base url. The reply body comes
     * back as a String.
     */
    @FormUrlEncoded
    @POST("contact")
    Call<String> developerContact(@Field("name") String name, @Field("mobile") String mobile, @Field("email") String email, @Field("message") String message);
}
