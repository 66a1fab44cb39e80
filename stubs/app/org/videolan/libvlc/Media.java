// Stand-in for libVLC's Media: keeps the media's URI for the stand-in MediaPlayer.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /**
     * Frees nothing, unlike libVLC, where release drops a reference on the native media.
     */
    public void release() {
    }
}
