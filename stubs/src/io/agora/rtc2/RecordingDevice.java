// Stand-in for the recording of Agora's local camera and microphone (native): a take lasts from
// start() to stop() on the device's clock; stop() then writes a real video of that length (a test
// picture of the asked size and a tone at the engine's recording volume) with Debian's ffmpeg, and
// tells the listener on the main thread.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class RecordingDevice {
    public interface Listener {
        /** path holds the take when ok. */
        void onRecorded(String path, boolean ok);
    }

    private final RtcEngine engine;
    private final String path;
    private final int width, height;
    private long startedAt = -1;

    public RecordingDevice(RtcEngine engine, String path, int width, int height) {
        this.engine = engine;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    /** Ends the take; a device never started, or stopped already, records nothing. */
    public void stop(Listener listener) {
        if (startedAt < 0) return;
        final double seconds = Math.max(1, SystemClock.uptimeMillis() - startedAt) / 1000.0;
        startedAt = -1;
        final double volume = engine.getRecordingSignalVolume() / 100.0;
        new Thread(() -> {
            boolean ok = write(seconds, volume);
            new Handler(Looper.getMainLooper()).post(() -> listener.onRecorded(path, ok));
        }, "RecordingDevice").start();
    }

    /** Drops the take without writing it. */
    public void cancel() {
        startedAt = -1;
    }

    private boolean write(double seconds, double volume) {
        String d = String.format(Locale.ROOT, "%.3f", seconds);
        try {
            new File(path).getParentFile().mkdirs();
            Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                    "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=30:duration=" + d,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + d,
                    "-af", String.format(Locale.ROOT, "volume=%.2f", volume),
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", path)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return p.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
