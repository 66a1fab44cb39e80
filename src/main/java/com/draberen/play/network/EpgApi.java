/*
 * Retrofit interface that fetches one short EPG from player_api.php, with the caller's map
 * supplying every query parameter.
 */
package com.draberen.play.network;

import com.draberen.play.models.ShortEpg;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The panel's short EPG (StreamUrls.shortEpgParams). */
public interface EpgApi {

    @GET("player_api.php")
    Call<ShortEpg> getShortEpg(@QueryMap Map<String, String> params);
}
