/*
 * Owns one MediaPlayer per video path and plays it onto this SurfaceView's surface, attaching the
 * display once both the player and the surface exist, whichever comes first. Preparation is
 * asynchronous: a start or seekTo made before onPrepared is recorded in startWhenPrepared or
 * seekWhenPrepared and replayed there. Start, pause, completion, seek, full-screen changes and
 * stopping each push update to the attached controller. Start, pause, completion, buffering and
 * full-screen changes also reach the VideoViewCallback. Full screen sets the activity's
 * orientation and window flag, optionally driven by an orientation listener; detaching from the
 * window releases the player and disables that listener.
 */
package com.obbemex.oa.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Plays one video (a file path or an http address) with the device's MediaPlayer on a surface,
 * drives its UniversalMediaController, and tells the screen of play, pause, buffering and of going
 * full screen. Start and seek asked for before the player is ready wait for it.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private MediaPlayer player;
    private SurfaceHolder surface;
    /**
     * True only between onPrepared and the next release or failure; isPlaying, seekTo and the
     * position getters check it before touching the player.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * A pending seek in milliseconds, where 0 doubles as none, so seekTo(0) before preparation
     * just clears any pending seek.
     */
    private int seekWhenPrepared;
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private boolean fullscreen;
    private boolean autoRotation;
    private OrientationEventListener orientationListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for surfaceCreated and surfaceDestroyed, so the player's display
        // follows the life of the surface.
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // Links both ways: the controller keeps this view so it can send play, seek and
        // full-screen requests back.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        // Releasing first keeps a single player alive and clears any pending start or seek left
        // from the previous video.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Replays a seek requested before preparation, then clears it so it is not applied
                // again.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                // Once prepared is set, start passes its check and updates the controller itself,
                // so only the other branch needs its own update.
                if (startWhenPrepared) {
                    start();
                } else if (controller != null) {
                    controller.update();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end lets the screen sleep again, and listeners hear it as a pause;
                // there is no separate completion event.
                startWhenPrepared = false;
                setKeepScreenOn(false);
                if (controller != null) {
                    controller.update();
                }
                if (callback != null) {
                    callback.onPause(mp);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the two buffering codes are passed on; returning false reports the info as
                // not handled.
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                return false;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, which per MediaPlayer keeps
                // onCompletion from firing after it.
                failed();
                return true;
            }
        });
        try {
            // A bad path or an illegal state in setDataSource or prepareAsync lands in the catch
            // and shows the error note.
            player.setDataSource(path);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surface != null) {
                player.setDisplay(surface);
            }
            player.prepareAsync();
            if (controller != null) {
                // Hides a note left over from an earlier failed path once the new one is accepted.
                controller.showError(false);
            }
        } catch (Exception e) {
            failed();
        }
    }

    /**
     * Keeps the player object, which is released on the next setVideoPath, stop or detach, but
     * marks it unprepared, so the getters return 0 and isPlaying returns false.
     */
    private void failed() {
        prepared = false;
        startWhenPrepared = false;
        setKeepScreenOn(false);
        if (controller != null) {
            controller.showError(true);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        // Not ready yet, so the request is remembered and onPrepared calls start again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        player.start();
        setKeepScreenOn(true);
        if (controller != null) {
            controller.update();
        }
        if (callback != null) {
            callback.onStart(player);
        }
    }

    public void pause() {
        // Clearing first also cancels a start still waiting for preparation, even though nothing
        // is playing yet.
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
            setKeepScreenOn(false);
            if (controller != null) {
                controller.update();
            }
            if (callback != null) {
                callback.onPause(player);
            }
        }
    }

    public boolean isPlaying() {
        // prepared is false whenever player is null, so the short-circuit keeps a released player
        // from being dereferenced.
        return prepared && player.isPlaying();
    }

    public void stopPlayback() {
        release();
        if (controller != null) {
            controller.update();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        setKeepScreenOn(false);
    }

    public void seekTo(int msec) {
        // Seeks made before preparation overwrite one another, and only the last one is replayed.
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
        if (controller != null) {
            controller.update();
        }
    }

    public int getCurrentPosition() {
        // 0 until prepared, which the controller shows as 00:00.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    /** Turning the phone sideways goes full screen, upright leaves it, while autoRotation is on. */
    public void enableOrientationDetect() {
        if (orientationListener != null) {
            return;
        }
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Nothing happens while autoRotation is off, but the listener itself stays
                // enabled.
                if (!autoRotation || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Degrees run from 0 to 359 clockwise, and the gaps between these ranges keep
                // small tilts from toggling. For example, 85 goes full screen, 10 or 350 leaves
                // it, and 45 changes nothing.
                boolean sideways = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 20 || degrees > 340;
                if (sideways && !fullscreen) {
                    setFullscreen(true);
                } else if (upright && fullscreen) {
                    setFullscreen(false);
                }
            }
        };
        // Where orientation cannot be detected, the listener is created but never enabled, and
        // later calls still return early at the null check.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // The orientation and window flag change only when the context is an Activity; the field,
        // the controller label and the callback change either way.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (controller != null) {
            controller.update();
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Frees the player when the view leaves the window; a later setVideoPath creates a new
        // one.
        release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later in setVideoPath can attach to it.
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display before the surface goes away; the player stays, and surfaceCreated
        // reattaches it.
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
