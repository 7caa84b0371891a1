/*
 * initData checks the extra and starts playback with the system controls. The tap listener toggles
 * by isPlaying, onPause pauses, and onDestroy stops playback to free the player.
 */
package com.obbemex.oa.message.activity;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

/**
 * Plays a video from its address (extra "path") with the system's playback controls; a tap on the
 * video plays or pauses it.
 */
public class VideoViewActivity extends NewBaseActivity {
    VideoView videoView;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("视频");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_videoview;
    }

    @Override
    protected void findViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        // An empty or missing path stops here: no controller or source is set and nothing plays.
        if (StringUtils.isEmpty(path)) {
            ToastHelper.shortShow(instance, "视频地址为空");
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        // Playback begins once the video is prepared; calling start now makes VideoView play as
        // soon as it is ready.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is kept, but nothing resumes playback on return; a tap or the controller
        // must.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
