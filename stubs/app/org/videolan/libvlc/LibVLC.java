// Stand-in for libVLC's LibVLC: the native media engine cannot run on this host.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {

    /**
     * Starts no native engine, unlike libVLC, whose constructor creates its native instance.
     */
    public LibVLC(Context context) {
    }

    public void release() {
    }
}
