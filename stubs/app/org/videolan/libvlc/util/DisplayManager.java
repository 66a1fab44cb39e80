// Stand-in for libVLC's DisplayManager, a parameter type of MediaPlayer.attachViews.
package org.videolan.libvlc.util;

public class DisplayManager {
}
