/*
 * Shows one movie. On create it requests the movie's info on an io thread, then on the main thread
 * fills in name, plot and poster and reveals the Play button. Play builds the stream address from
 * the id and the container extension. The static play helper, which SeriesDetailsActivity also
 * uses, starts whichever VOD player the given preference picks, passing the link and name as
 * extras.
 */
package com.draberen.play.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.AppPrefs;
import com.draberen.play.utils.StreamUrls;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import portable.halfspirit.apk.R;

/** The movie of the "id" extra (get_vod_info); Play opens the player chosen for movies. */
public class MovieDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        String id = getIntent().getStringExtra("id");
        RetrofitClient.getRetrofit().create(PanelApi.class).getVodInfo(StreamUrls.vodInfoParams(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vod -> show(id, vod), error -> Log.e("MovieDetailsActivity", "get_vod_info", error));
    }

    private void show(String id, JsonObject vod) {
        JsonObject info = vod.getAsJsonObject("info");
        String name = info.get("name").getAsString();
        ((TextView) findViewById(R.id.details_name)).setText(name);
        ((TextView) findViewById(R.id.details_plot)).setText(info.get("plot").getAsString());
        Glide.with(this).load(info.get("movie_image").getAsString()).placeholder(R.drawable.no_image)
                .into((ImageView) findViewById(R.id.iv_poster));
        // For example, id "123" with extension "mkv" gives the file "123.mkv", which goes to
        // buildLiveUrl with the type "movie".
        String ext = vod.getAsJsonObject("movie_data").get("container_extension").getAsString();
        View play = findViewById(R.id.btn_play);
        play.setOnClickListener(v -> play(this, "movies_player", StreamUrls.buildLiveUrl("movie", id + "." + ext), name));
        play.setVisibility(View.VISIBLE);
    }

    /** VodVlcActivity (0, the default) or VodActivity (1), as the given pref says. */
    static void play(Activity activity, String playerPref, String link, String name) {
        // An unset preference reads as 0. Any value other than 0 picks VodActivity.
        Class<?> player = AppPrefs.prefs.getInt(playerPref, 0) == 0 ? VodVlcActivity.class : VodActivity.class;
        activity.startActivity(new Intent(activity, player).putExtra("link", link).putExtra("name", name));
    }
}
