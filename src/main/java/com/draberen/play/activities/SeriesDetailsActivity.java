/*
 * Shows a series and its episodes. The series info is fetched on an io thread, and on the main
 * thread the "episodes" object (season key to episode array) is flattened into two parallel lists:
 * the episode JSON objects and their display titles, in the same order. The titles fill a
 * ListView, and a click uses the same position to look up the episode and play it.
 */
package com.draberen.play.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import portable.halfspirit.apk.R;

/** The series of the "id" extra and its episodes; a clicked one plays in the player chosen for series. */
public class SeriesDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Unlike movie details, this goes through PanelApi.get with a complete address from
        // buildSeriesInfoUrl.
        RetrofitClient.getRetrofit().create(PanelApi.class)
                .get(StreamUrls.buildSeriesInfoUrl(getIntent().getStringExtra("id")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> Log.e("SeriesDetailsActivity", "get_series_info", error));
    }

    private void show(JsonObject series) {
        JsonObject info = series.getAsJsonObject("info");
        ((TextView) findViewById(R.id.details_name)).setText(info.get("name").getAsString());
        ((TextView) findViewById(R.id.details_plot)).setText(info.get("plot").getAsString());
        Glide.with(this).load(info.get("cover").getAsString()).placeholder(R.drawable.no_image)
                .into((ImageView) findViewById(R.id.iv_poster));
        List<JsonObject> episodes = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Gson's JsonObject keeps keys in insertion order, so seasons and episodes appear in the
        // order the panel sent them.
        for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("episodes").entrySet()) {
            for (JsonElement element : season.getValue().getAsJsonArray()) {
                JsonObject episode = element.getAsJsonObject();
                episodes.add(episode);
                // Each title is formatted through the episode_title resource from the season key,
                // the episode_num and the title, for example season "1", episode "3".
                titles.add(getString(R.string.episode_title, season.getKey(),
                        episode.get("episode_num").getAsString(), episode.get("title").getAsString()));
            }
        }
        ListView list = findViewById(R.id.episodes_list);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes both lists, which stay aligned because they are always appended
            // together.
            JsonObject episode = episodes.get(position);
            // The file is named after the episode's own id, not the series id; for example
            // "456.mp4".
            String file = episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString();
            // The player shows the formatted list title as its name.
            MovieDetailsActivity.play(this, "series_player", StreamUrls.buildLiveUrl("series", file), titles.get(position));
        });
    }
}
