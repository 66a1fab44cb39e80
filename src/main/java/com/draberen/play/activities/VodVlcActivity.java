/*
 * The libVLC version of VodActivity. It creates a LibVLC instance and a MediaPlayer, attaches the
 * player to the video layout, plays the "link" extra, and on destroy tears down the player and
 * then the library.
 */
package com.draberen.play.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import portable.halfspirit.apk.R;

/** libVLC: plays the "link" extra and shows the "name" extra. */
public class VodVlcActivity extends AppCompatActivity {

    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_vlc);
        ((TextView) findViewById(R.id.vod_name)).setText(getIntent().getStringExtra("name"));
        libVLC = new LibVLC(this);
        mediaPlayer = new MediaPlayer(libVLC);
        // No display manager is passed, subtitles are off, and the last false selects a
        // SurfaceView rather than a TextureView.
        mediaPlayer.attachViews(findViewById(R.id.video_layout), null, false, false);
        Media media = new Media(libVLC, Uri.parse(getIntent().getStringExtra("link")));
        mediaPlayer.setMedia(media);
        // After setMedia the player holds its own reference to the media, so this release drops
        // only the local one.
        media.release();
        mediaPlayer.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before it is released, and it is released before the LibVLC
        // instance it was built from.
        mediaPlayer.stop();
        mediaPlayer.release();
        libVLC.release();
    }
}
