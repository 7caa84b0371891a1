/*
 * recorder is non-null exactly while recording, and that is the screen's whole mode: the one
 * button starts a take when it is null and stops it otherwise. startRecord makes a fresh file and
 * posts a 200 ms tick that updates the clock and stops at the limit. stopRecord finishes the file
 * and passes its path, length, size and the conversation extras to PlayActivity. A failed stop, or
 * leaving the screen mid-take, releases the recorder and deletes the partial file.
 */
package com.obbemex.oa.message.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Records a short video (at most 10 s) with the camera and the microphone, then hands the file to
 * PlayActivity to preview, discard or send to the conversation of the extras "targetId" and
 * "type" ("1" group, "2" private). PlayActivity closes this screen once the video is sent; the
 * chat's 拍摄 plugin opens it as message.VideoActivity.
 */
public class RecordActivity extends NewBaseActivity {
    /**
     * This cap in milliseconds is checked only when tick runs, so a take can go up to about 200 ms
     * past it.
     */
    private static final int MAX_MILLIS = 10000;
    SurfaceView surfaceView;
    TextView tv_record_time;
    Button btn_record;
    MediaRecorder recorder;
    String path = "";
    long startTime;
    final Handler handler = new Handler();
    /**
     * For example, at 10 000 ms after start, millis reaches MAX_MILLIS, the clock shows 00:10 and
     * stopRecord runs instead of rescheduling.
     */
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millis = SystemClock.elapsedRealtime() - startTime;
            tv_record_time.setText(formatTime(millis));
            if (millis >= MAX_MILLIS) {
                stopRecord();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_record;
    }

    @Override
    protected void findViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    @Override
    protected void initData() {
        tv_record_time.setText(formatTime(0));
    }

    private void startRecord() {
        // Each take gets a new name from the current time in ms, under the app's private files
        // directory.
        File dir = new File(getFilesDir(), "video");
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            new File(path).createNewFile();   // the recorder writes into it
            // MediaRecorder needs this order: sources, then output format, encoders and output
            // file, preview, then prepare and start. Out of order it throws IllegalStateException,
            // which the catch below takes.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastHelper.shortShow(instance, "无法录制，请检查相机和录音权限");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        btn_record.setText("停止");
        handler.post(tick);
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        long millis = SystemClock.elapsedRealtime() - startTime;
        try {
            // stop throws when no valid data was written, as after a very short take. That file
            // can't be played, so it is deleted and the user is asked to record again.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            new File(path).delete();
            ToastHelper.shortShow(instance, "录制时间太短，请重新录制");
            return;
        }
        releaseRecorder();
        Intent intent = new Intent(instance, PlayActivity.class);
        intent.putExtra(PlayActivity.DATA, path);
        intent.putExtra(PlayActivity.TIME, formatTime(millis));
        intent.putExtra(PlayActivity.SIZE, StringUtils.getFormatSize(new File(path).length()));
        intent.putExtra(PlayActivity.TARGETID, getIntent().getStringExtra("targetId"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(intent);
    }

    /**
     * Stops the clock, frees the recorder and shows the idle button and time again.
     */
    private void releaseRecorder() {
        // Removing tick first keeps a queued tick from touching the clock or calling stopRecord
        // after release.
        handler.removeCallbacks(tick);
        recorder.release();
        recorder = null;
        btn_record.setText("录制");
        tv_record_time.setText(formatTime(0));
    }

    /**
     * Whole seconds, truncated: 9 999 ms gives 00:09 and 75 000 ms gives 01:15.
     */
    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After stopRecord opens PlayActivity, recorder is already null here, so the finished take
        // survives; only a take still running is released and deleted.
        if (recorder != null) {
            releaseRecorder();
            FileUtils.deleteFile(path);
        }
    }
}
