// Stand-in for com.halilibo.bettervideoplayer.BetterVideoPlayer (BetterVideoPlayer, not served): a video view on Android's MediaPlayer with a play/pause control.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.IOException;

public class BetterVideoPlayer extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageButton playPauseButton;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private BetterVideoCallback callback;
    private boolean autoPlay;
    private boolean prepared;
    private boolean playing;
    private boolean controlsEnabled = true;
    private boolean controlsShown;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Unlike the library, whose controls also include a seek bar and position labels, this
        // stub's only control is a centered play/pause button that taps show and hide.
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackground(null);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setVisibility(GONE);
        playPauseButton.setOnClickListener(v -> {
            if (playing) {
                pause();
            } else {
                start();
            }
        });
        addView(playPauseButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Starts preparing the video; it plays once prepared if auto play is on.
     */
    public void setSource(Uri source) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this::onPlayerPrepared);
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) {
                callback.onBuffering(percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> fitVideo(width, height));
        player.setOnCompletionListener(mp -> {
            setPlaying(false);
            if (callback != null) {
                callback.onCompletion(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onPlayerError(new Exception("MediaPlayer error " + what + " (" + extra + ")"));
            return true;
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        if (callback != null) {
            callback.onPreparing(this);
        }
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onPlayerError(e);
        }
    }

    public void pause() {
        if (!prepared) {
            // not started yet: do not start when prepared
            autoPlay = false;
            return;
        }
        if (!playing) {
            return;
        }
        player.pause();
        setPlaying(false);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.stop();
        }
        prepared = false;
        autoPlay = false;
        setPlaying(false);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (prepared) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Taps no longer show the play/pause control; they go to the click listener only.
     */
    public void disableControls() {
        controlsEnabled = false;
        setControlsShown(false);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (controlsEnabled) {
            setControlsShown(!controlsShown);
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * In this stub start is private, while the library offers a public start(). Callers here can
     * begin playback only through auto play or the play/pause button.
     */
    private void start() {
        if (!prepared || playing) {
            return;
        }
        player.start();
        setPlaying(true);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        prepared = true;
        mp.setVolume(leftVolume, rightVolume);
        fitVideo(mp.getVideoWidth(), mp.getVideoHeight());
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    private void onPlayerError(Exception e) {
        release();
        if (callback != null) {
            callback.onError(this, e);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void setControlsShown(boolean shown) {
        if (controlsShown == shown) {
            return;
        }
        controlsShown = shown;
        playPauseButton.setVisibility(shown ? VISIBLE : GONE);
        if (callback != null) {
            callback.onToggleControls(this, shown);
        }
    }

    /**
     * Sizes the surface to the largest rectangle of the video's aspect ratio that fits in this view.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        int width = getWidth();
        int height = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        if ((long) videoWidth * height > (long) width * videoHeight) {
            params.width = width;
            params.height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            params.width = (int) ((long) height * videoWidth / videoHeight);
            params.height = height;
        }
        surfaceView.setLayoutParams(params);
    }
}
