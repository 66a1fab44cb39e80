/*
 * Plays one stream in ExoPlayer. The player is built on create, attached to the layout's
 * PlayerView, given the "link" extra as its only media item and started; onDestroy releases it.
 */
package com.draberen.play.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import portable.halfspirit.apk.R;

/** ExoPlayer: plays the "link" extra and shows the "name" extra. */
public class VodActivity extends AppCompatActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ((TextView) findViewById(R.id.vod_name)).setText(getIntent().getStringExtra("name"));
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("link")));
        // Play-when-ready is set before prepare, so playback starts as soon as enough is buffered.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the decoders and network connections, which would otherwise stay held
        // after the screen closes.
        player.release();
    }
}
