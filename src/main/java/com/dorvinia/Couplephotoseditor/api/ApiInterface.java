/*
 * Retrofit GET to getGridAd, sending api_key and ads_id as query parameters.
 */
package com.dorvinia.Couplephotoseditor.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("getGridAd")
    Call<GridAdModel> getGridAd(@Query("api_key") String apiKey, @Query("ads_id") String adsId);
}
