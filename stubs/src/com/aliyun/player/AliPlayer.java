/*
 * Playback is only a clock here: the position is the uptime elapsed since start, ended or wrapped
 * at the duration that ffprobe read, and setSurface, setDisplay and redraw do nothing, whereas the
 * Aliyun player decodes the source and draws its frames onto the given surface.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.coder.ffmpeg.jni.FFmpegCommand;

/**
 * Stand-in for the Aliyun player (com.aliyun.player, a native renderer SDK; not served). It draws
 * nothing: it prepares the file or URL it is given (the duration read with ffprobe), then lets
 * time pass as playback and reports it on the main thread like the player: prepared, rendering
 * start, state changes (0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped,
 * 6 completion, 7 error), AutoPlayStart, CurrentPosition (ms, every half second), LoopingStart,
 * completion, and an error (code -1) for a source that cannot be read.
 */
public class AliPlayer implements IPlayer {
    private static final long TICK_MS = 500;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private UrlSource source;
    private boolean autoPlay, loop, rendered;
    private long duration, position, startedAt;
    private int state, generation;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private PlayerConfig config = new PlayerConfig();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnRenderingStartListener renderingStartListener;
    private OnInfoListener infoListener;
    private OnStateChangedListener stateChangedListener;
    /**
     * Only onLoadingBegin and onLoadingEnd are ever called, around prepare; onLoadingProgress
     * never is, whereas the Aliyun player reports buffering percent and network speed through it.
     */
    private OnLoadingStatusListener loadingStatusListener;

    AliPlayer() {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        cancel();
        setState(1);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Reads the source's duration off the main thread, then reports prepared (or an error). */
    public void prepare() {
        cancel();
        final int run = generation;
        final String uri = source == null ? null : source.getUri();
        position = 0;
        rendered = false;
        if (loadingStatusListener != null) loadingStatusListener.onLoadingBegin();
        new Thread(() -> {
            Integer us = uri == null || uri.isEmpty() ? null : FFmpegCommand.INSTANCE.getMediaInfo(uri, 0);
            main.post(() -> prepared(run, us));
        }, "AliPlayer-prepare").start();
    }

    private void prepared(int run, Integer us) {
        if (run != generation) return;
        if (loadingStatusListener != null) loadingStatusListener.onLoadingEnd();
        if (us == null) {
            setState(7);
            if (errorListener != null) errorListener.onError(new ErrorInfo(-1));
            return;
        }
        duration = us / 1000;
        setState(2);
        if (preparedListener != null) preparedListener.onPrepared();
        if (autoPlay) {
            start();
            info(InfoCode.AutoPlayStart, 0);
        }
    }

    public void start() {
        if (state != 2 && state != 4 && state != 6) return;
        if (state == 6) position = 0;
        startedAt = SystemClock.uptimeMillis() - position;
        setState(3);
        if (!rendered) {
            rendered = true;
            if (renderingStartListener != null) renderingStartListener.onRenderingStart();
        }
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        position = SystemClock.uptimeMillis() - startedAt;
        if (position >= duration) {
            if (loop && duration > 0) {
                startedAt += duration * (position / duration);
                position %= duration;
                info(InfoCode.LoopingStart, 0);
            } else {
                position = duration;
                info(InfoCode.CurrentPosition, position);
                setState(6);
                if (completionListener != null) completionListener.onCompletion();
                return;
            }
        }
        info(InfoCode.CurrentPosition, position);
        main.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state != 3) return;
        main.removeCallbacks(tick);
        position = Math.min(SystemClock.uptimeMillis() - startedAt, duration);
        setState(4);
    }

    public void stop() {
        cancel();
        if (state != 0 && state != 5) setState(5);
    }

    public void release() {
        stop();
        source = null;
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        renderingStartListener = null;
        infoListener = null;
        stateChangedListener = null;
        loadingStatusListener = null;
    }

    /** Drops a pending prepare and stops the clock. */
    private void cancel() {
        generation++;
        main.removeCallbacks(tick);
    }

    private void setState(int newState) {
        if (newState == state) return;
        state = newState;
        if (stateChangedListener != null) stateChangedListener.onStateChanged(newState);
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) infoListener.onInfo(new InfoBean(code, value, null));
    }

    /** The duration in milliseconds, 0 until prepared. */
    public long getDuration() {
        return duration;
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /** Accepted; nothing is cached: sources are read where they are. */
    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** Accepted; with no picture drawn, no size change is reported. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }
}
