// Stand-in for Agora's VideoCanvas (io.agora.rtc2.video), part of the native camera and call
// service: the view a user's video is drawn into, how it is fitted, and whose video it is.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
