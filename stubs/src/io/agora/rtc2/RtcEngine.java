// Stand-in for Agora's RtcEngine (io.agora.rtc2), the native camera and call service, which can't
// be had here: a plain engine with the members the code calls. No remote stream arrives, so a
// view set up for a remote user stays blank. The camera's takes are recorded by RecordingDevice.
package io.agora.rtc2;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc2.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

public class RtcEngine {
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private boolean previewing;
    private boolean localVideo = true;
    private int recordingVolume = 100;
    private VideoCanvas localCanvas;

    /** A view that a local or remote video can be drawn into. */
    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    /** Binds the remote user canvas.uid to the canvas's view, in place of any earlier one. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    /** Binds the local camera's picture to the canvas's view. */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** Turns the local camera's capture on or off. */
    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    /** The microphone's volume in the recording: 0 to 400, 100 as captured. */
    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int getRecordingSignalVolume() {
        return recordingVolume;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }
}
