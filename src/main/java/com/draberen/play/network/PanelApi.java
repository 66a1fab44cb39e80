package com.draberen.play.network;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The panel's player_api.php. */
public interface PanelApi {

    @GET("player_api.php")
    Call<JsonObject> getUserInfo(@QueryMap Map<String, String> params);
}
