/*
 * Inflates the control layout and wires its play, full-screen and seek widgets to the attached
 * UniversalVideoView, which calls update on this controller whenever its state changes. update
 * reads the playing state, full-screen state, position and duration from the view, then rewrites
 * the labels, seek bar and time text. It reschedules itself every half second only while playing.
 * The click and seek handlers and update all return early until setVideoView has been called, so
 * the controller does nothing before it is attached.
 */
package com.obbemex.oa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbemex.oa.R;

import java.util.Locale;

/**
 * The controls over a UniversalVideoView: play / pause, the time played of the whole, a seek bar,
 * full screen on and off, and a note when the video can't be played.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Null until setVideoView is called; the click and seek handlers and update check it first.
     */
    private UniversalVideoView videoView;
    private final TextView play;
    private final TextView fullscreen;
    private final TextView time;
    private final TextView error;
    private final SeekBar seek;

    /**
     * Posted on this view by update, which removes it before posting again, so at most one tick is
     * queued at a time.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true places the layout's views under this FrameLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.uvv_controller, this, true);
        play = (TextView) findViewById(R.id.uvv_play);
        fullscreen = (TextView) findViewById(R.id.uvv_fullscreen);
        time = (TextView) findViewById(R.id.uvv_time);
        error = (TextView) findViewById(R.id.uvv_error);
        seek = (SeekBar) findViewById(R.id.uvv_seek);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                // Toggles on the current state; once the player is prepared, start and pause call
                // update back here, which refreshes the label.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
            }
        });
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by update, which would otherwise
                // seek to the spot just read. Progress is in milliseconds because update sets the
                // bar's max to the duration.
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Called from UniversalVideoView.setMediaController; the immediate update draws whatever is
     * loaded, which is 00:00/00:00 before preparation.
     */
    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    void showError(boolean shown) {
        error.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Shows the player's state now, and again every half second while it plays. */
    void update() {
        // Cancelling first keeps repeated calls from stacking ticks, and it leaves none pending
        // once the player is paused or stopped.
        removeCallbacks(ticker);
        if (videoView == null) {
            return;
        }
        boolean playing = videoView.isPlaying();
        play.setText(playing ? "暂停" : "播放");
        fullscreen.setText(videoView.isFullscreen() ? "退出全屏" : "全屏");
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Before preparation both getters return 0, so the bar is empty and the text reads
        // 00:00/00:00.
        seek.setMax(duration);
        seek.setProgress(position);
        time.setText(format(position) + "/" + format(duration));
        if (playing) {
            postDelayed(ticker, 500);
        }
    }

    /**
     * Drops the part below a second and shows whole minutes: 125999 ms gives 125 s, printed as
     * 02:05. Past an hour the minutes keep counting, so 3725000 ms gives 62:05. Locale.US keeps
     * the digits ASCII.
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
