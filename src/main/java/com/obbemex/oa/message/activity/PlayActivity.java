/*
 * Plays back a recorded video from a local path, then, once the user confirms, uploads it with a
 * cover frame and sends it as a video message. The intent supplies the path, the time and size
 * strings, the target id and a type. When the PlayView is prepared, playback starts and the
 * prepared duration is kept for resuming. The confirm button takes a frame from the file, saves it
 * as a JPEG, and posts both files as a multipart form with OkHttp. On a response code of "0" it
 * builds a VideoMessage from the returned paths and sends it through RongIM, and a successful send
 * closes this screen and RecordActivity.
 */
package com.obbemex.oa.message.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dream.base.AppManager;
import com.dream.base.common.LogUtil;
import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.bean.VideoPic;
import com.obbemex.oa.message.view.VideoMessage;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.ToastHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class PlayActivity extends NewBaseActivity implements View.OnClickListener {
/**
 * Intent extra keys read in initData. The DATA value is also handed to MediaMetadataRetriever and
 * File, so it has to be a filesystem path.
 */
public static final String DATA = "URL";
    public static final String TIME = "TIME";
    public static final String SIZE = "SIZE";
    public static final String TARGETID = "targetId";
    RelativeLayout activityPlay;
    /**
     * Position in milliseconds saved by onPause. The value -1 means nothing has been saved yet, so
     * onResume falls back to seeking to 1.
     */
    private long playPostion = -1;
    /**
     * Set from the MediaPlayer once it is prepared. It stays -1 before that, which makes
     * onResume's range check fail and seek to 1.
     */
    private long duration = -1;
    Bitmap bitmap;
    /**
     * Filled from the server's videoPic object just before the message is built.
     */
    String video_path = "";
    String pic_path = "";
    String targetId = "";

    @Override
    protected void findViews() {
        playView = (PlayView) findViewById(R.id.playView);
        playBtn = (Button) findViewById(R.id.playBtn);
        delete_btn = (ImageView) findViewById(R.id.deleteBtn);
        complete_btn = (ImageView) findViewById(R.id.completeBtn);
        activityPlay = (RelativeLayout) findViewById(R.id.activity_play);
        playBtn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        complete_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        uri = getIntent().getStringExtra(DATA);
        videotime = getIntent().getStringExtra(TIME);
        videosize = getIntent().getStringExtra(SIZE);
        targetId = getIntent().getStringExtra(TARGETID);
        // The type selects the conversation kind when sending: "1" means group and "2" means
        // private.
        type = getIntent().getStringExtra("type");

        playView.setVideoURI(Uri.parse(uri));
        playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback the view rewinds to 1 ms, so the next play() starts again
                // from the beginning.
                playView.seekTo(1);
            }
        });
        playView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                /**
                 * you can adjust the video playView size here
                 */
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();

                //根据视频的宽度+高度来确定全屏时的宽高
                playView.setSizeH(videoHeight);
                playView.setSizeW(videoWidth);

                // requestLayout makes the view measure again with the video sizes it was just
                // given.
                playView.requestLayout();
                // The duration saved here is the upper bound for onResume's restore. play() then
                // starts playback on its own, because the view is not playing yet.
                duration = mp.getDuration();
                play();
            }
        });
        // If the screen is off when data is set up, the view is paused early. The prepared
        // callback still calls play(), which toggles it on.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            pauseVideo();
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_play;
    }

    /**
     * Pausing and starting always update the button text too, so the label names the action the
     * next tap on playBtn will take.
     */
    private void pauseVideo() {
        playView.pause();
        playBtn.setText("播放");

    }

    private void startVideo() {
        playView.start();
        playBtn.setText("停止");
    }

    String videotime, videosize, uri, type = "";
    /**
     * Folders for saved cover frames. SD_PATH is a fixed external path used when storage is
     * mounted; otherwise IN_PATH is appended to the app's internal files directory.
     */
    private static final String IN_PATH = "/dskqxt/pic/";
    private static final String SD_PATH = "/sdcard/dskqxt/pic/";
    PlayView playView;
    Button playBtn;
    ImageView complete_btn, delete_btn;


    /**
     * Toggles playback. A position equal to the duration means playback sits at the very end, so
     * it seeks to 0 first; for example, 8000 of 8000 ms restarts from 0.
     */
    private void play() {
        if (playView.isPlaying()) {

            pauseVideo();
        } else {
            if (playView.getCurrentPosition() == playView.getDuration()) {
                playView.seekTo(0);
            }
            startVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn: // the listener is on playBtn
            case R.id.activity_play:
                play();
                break;
            case R.id.deleteBtn:
                finish();
                break;
            case R.id.completeBtn:
                Log.e("11221221212", "onClick: " + uri);
                ToastHelper.shortShow(getApplicationContext(), uri);
                bitmap = getLocalVideoBitmap(uri);
                if (bitmap == null) bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // no readable frame: a blank cover
                post(uri, bitmap);
                break;
        }
    }

    /**
     * Opens the file with MediaMetadataRetriever and returns the frame it picks with no time
     * given. It returns null when the path is rejected with IllegalArgumentException. The
     * retriever is released in every case, and an IOException from release is ignored.
     */
    public static Bitmap getLocalVideoBitmap(String localPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG and returns its absolute path, or null if any IOException occurs
     * while creating or writing the file.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        File filePic;
        String savePath;
        if (Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        try {
            // A random UUID name keeps each cover from overwriting an earlier one. The parent
            // folders are created the first time they are needed.
            filePic = new File(savePath + generateFileName() + ".jpg");
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 is the highest JPEG setting, so the cover keeps full detail at the cost
            // of file size.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    private void post(String url, Bitmap bitmap) {
        // Takes the text after the last slash as the upload name. For example,
        // "/storage/rec/a1.mp4" gives "a1.mp4", and a path with no slash gives index -1 + 1 = 0,
        // which keeps the whole string.
        String video_file = url.substring(url.lastIndexOf("/") + 1);

        String pic_file = saveBitmap(getApplicationContext(), bitmap);
        if (pic_file == null) {
            ToastHelper.shortShow(getApplicationContext(), "上传失败");
            return;
        }
        String pic_name = pic_file.substring(pic_file.lastIndexOf("/") + 1);

        // Both parts are sent with this single media type, whatever the files actually contain.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video_file", video_file,
                        RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(url)))
                .addFormDataPart("pic_file", pic_name, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(pic_file)))
                .build();
        Request request = new Request.Builder()
                .url(Url.upload_video_pic.getUrl())
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks off the main thread, which is why the toasts here are posted
        // through runOnUiThread.
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("12121", "" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.shortShow(getApplicationContext(), "上传失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseValue = response.body().string();
                LogUtil.i("2322323", "response  :  " + responseValue);
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);
                // Only a parsed result with code "0" goes on. Any other code, or a body that
                // cannot be parsed, ends here with no message to the user.
                if (null != result)
                    if (result.getCode().equals("0")) {
                        try {
                            // The returned video and picture paths are the server's copies, and
                            // they are what the VideoMessage carries along with the size and time
                            // strings from the intent.
                            VideoPic videoPic = JSONUtils.jsonObjectToBean(VideoPic.class, result.getResult().getJSONObject("videoPic"));
                            video_path = videoPic.getVideo_path();
                            pic_path = videoPic.getPic_path();
                            VideoMessage message = VideoMessage.obtain(pic_path, video_path, videosize, videotime);

                            Conversation.ConversationType conversationtype = null;
                            if (type.equals("1")) {
                                conversationtype = Conversation.ConversationType.GROUP;
                            } else if (type.equals("2")) {
                                conversationtype = Conversation.ConversationType.PRIVATE;
                            }
                            // The two empty strings are the push content and push data. The
                            // callback below reports the outcome.
                            RongIM.getInstance().sendMessage(conversationtype, targetId, message, "", "", new RongIMClient.SendMessageCallback() {
                                                                 @Override
                                                                 public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                                                                     ToastHelper.shortShow(getApplicationContext(), "发送失败");
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(Integer messageId) {
                                                                     Log.e("111111", "onSuccess: 发送成功" );
                                                                     ToastHelper.shortShow(getApplicationContext(), "发送成功");
                                                                     // A successful send closes both the recording screen
                                                                     // and this one through AppManager.
                                                                     AppManager.getAppManager().finishActivity(RecordActivity.class);
                                                                     AppManager.getAppManager().finishActivity(PlayActivity.class);

                                                                 }
                                                             }
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.shortShow(getApplicationContext(), "上传失败");
                                }
                            });
                        }
                    }
            }
        });
    }

    /**
     * Restores the position saved by onPause, but only when it lies strictly between 0 and the
     * duration. For example, 5000 of 12000 ms seeks to 5000, while a first start (-1) seeks to 1.
     */
    protected void onResume() {
        super.onResume();
        if (playPostion > 0) {
            pauseVideo();
        }
        // The cast to int is safe in range, because the chosen value is either 1 or a position
        // below the duration.
        playView.seekTo((int) ((playPostion > 0 && playPostion < duration) ? playPostion : 1));
    }

    protected void onDestroy() {
        super.onDestroy();
        playView.stopPlayback();
    }

    protected void onPause() {
        super.onPause();
        // The view is paused before the position is read, so the saved value matches where
        // playback stopped.
        playView.pause();
        playPostion = playView.getCurrentPosition();
        pauseVideo();
    }

    @Override
    public void onBackPressed() {
        // Back deletes the recorded file before closing, whereas the delete button only finishes.
        FileUtils.deleteFile(uri);
        finish();
    }
}
