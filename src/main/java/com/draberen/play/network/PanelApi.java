/*
 * Retrofit interface to the panel's single endpoint, player_api.php. Every call sends the caller's
 * map as query parameters, so the map alone decides which list or info comes back, and Gson maps
 * the reply to the declared type.
 */
package com.draberen.play.network;

import com.draberen.play.model.Group;
import com.draberen.play.model.Movie;
import com.draberen.play.model.Series;
import com.draberen.play.models.Category;
import com.draberen.play.models.Channel;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The panel's player_api.php: the parameters name the user and the action (see StreamUrls). */
public interface PanelApi {

    /**
     * Returns a Call that the caller runs or enqueues, unlike the Single methods below, which emit
     * one parsed body or an error.
     */
    @GET("player_api.php")
    Call<JsonObject> getUserInfo(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Category>> getCategories(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Channel>> getChannels(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Movie>> getMovies(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<JsonObject> getVodInfo(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Group>> getGroups(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Single<List<Series>> getSeries(@QueryMap Map<String, String> params);

    /**
     * Takes a full URL, which replaces the base URL for this request.
     */
    @GET
    Single<JsonObject> get(@Url String url);
}
