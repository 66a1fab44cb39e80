// Stand-in for libVLC's MediaPlayer: decodes nothing; play() opens the media's URL over HTTP and
// reads some bytes on a background thread, so that a run shows the stream was asked for.
package org.videolan.libvlc;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.InputStream;
import java.net.URL;

public class MediaPlayer {

    private Media media;

    public MediaPlayer(LibVLC libVLC) {
    }

    /**
     * Ignores the layout and flags, unlike libVLC, which attaches its video output to the given
     * views.
     */
    public void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void play() {
        String url = media.uri.toString();
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                in.read(new byte[188]);
            } catch (Exception e) {
                // nothing to play: as libVLC, the player just shows no picture
            }
        }).start();
    }

    public void stop() {
    }

    public void release() {
    }
}
