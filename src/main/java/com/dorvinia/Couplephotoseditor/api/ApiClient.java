/*
 * Builds a Retrofit client with Gson conversion. The base URL comes from the gridad.url system
 * property, or Confige.BASE_URL when it is unset.
 */
package com.dorvinia.Couplephotoseditor.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("gridad.url", Confige.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
