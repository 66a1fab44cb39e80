package com.draberen.play.network;

import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The panel's player_api.php: the parameters name the user and the action (see StreamUrls). */
public interface PanelApi {

    @GET("player_api.php")
    Call<JsonObject> getUserInfo(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Category>> getCategories(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Channel>> getChannels(@QueryMap Map<String, String> params);
}
