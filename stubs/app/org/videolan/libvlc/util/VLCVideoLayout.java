// Stand-in for libVLC's VLCVideoLayout, the view its MediaPlayer draws the video in.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
