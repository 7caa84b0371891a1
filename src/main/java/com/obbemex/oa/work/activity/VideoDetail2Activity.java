/*
 * Shows one video's detail page: a player, a paged comment list, episode picking, collect, praise
 * and comment actions, and caching for offline play. onCreate sets up the window, then initView
 * wires views and listeners, and initData reads the "video_uuid" and "type" extras and calls
 * getData. getData's response reaches setData, which sets the video source and cover and merges
 * the page of comments into the adapter. video_uuid, page, mSeekPosition, video_path and the
 * parsed video object are shared by all the request callbacks, and picking an episode resets page
 * and position before reloading. When the detail request fails or comes back empty, findIfExist
 * plays a finished local download instead; the download button fetches the cover on a worker
 * thread, then registers the download on the main thread.
 */
package com.obbemex.oa.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.DialogFragment.CommentDialogFragment;
import com.obbemex.oa.view.DialogFragment.DialogFragmentDataCallback;
import com.obbemex.oa.view.PullableRecyclerView;
import com.obbemex.oa.view.UniversalMediaController;
import com.obbemex.oa.view.UniversalVideoView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.view.scrollview_pull.PullableScrollView;
import com.obbemex.oa.work.adapter.VideoComment2Adapter;
import com.obbemex.oa.work.bean.Video;
import com.obbemex.oa.work.db.DBController;
import com.obbemex.oa.work.download.TasksManager;
import com.obbemex.oa.work.download.TasksManagerModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as its own player callback, as the click listener for the play and download images, and
 * as the data callback for the comment dialog.
 */
public class VideoDetail2Activity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback, View.OnClickListener, DialogFragmentDataCallback {
    private LinearLayout ll_back;
    private FrameLayout mVideoLayout;
    private FrameLayout fr_pull;
    private TextView img_collect;
    private TextView tv_parise;
    private TextView tv_comment;
    private VideoComment2Adapter comment2Adapter;
    private PullableRecyclerView mRecyclerView;
    /**
     * Static, so every instance of this activity shares these two references; each call to
     * initView overwrites them with that instance's views.
     */
    public static ImageView ivCover;
    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    /**
     * Height of the inline player, computed in setVideoAreaSize and reused by onScaleChange when
     * the player leaves fullscreen.
     */
    private int cachedHeight;
    /**
     * Mirrors the last scale change reported by the player; onBackPressed reads it to leave
     * fullscreen before it finishes the activity.
     */
    private boolean isFullscreen;
    public static ImageView ivPlay;
    private ImageView img_download;
    private VideoDetail2Activity activity;
    private Video video;
    //评论数据
    private List<Video.ResultBean.VideoCommentListBean> comments;
    /**
     * Zero-based comment page sent with each detail request. Refresh resets it to 0, and load-more
     * raises it before the request. It goes back down when the request fails, when the server code
     * is non-zero, or when the page comes back empty.
     */
    private int page = 0;
    private int cur_Several = 0;
    //视频的uuid
    private String video_uuid = "";
    //视频的名字
    private String video_name = "";
    //视频的地址
    private String video_path = "";
    //视频的封面地址
    private String video_cover = "";
    //视频的描述
    private String video_descrip = "";
    //重复点击的布尔标识
    private boolean isclick = false;
    //视频播放控件标识
    private String type = "";
    //视频封面的文件
    private String file_videocover = "";


    //上次点击的时间
    private static long lastClickTime;


    /**
     * Bundle key under which mSeekPosition survives recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Position captured from the player in onPause. A value above 0 makes the play paths seek and
     * resume instead of recording a new play and picking a source.
     */
    private int mSeekPosition;
    private PullToRefreshLayout my_pull_frame;
    private PullableScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail2);
        activity = this;
        // From API 19 the content is laid out behind the status bar; the transparent bar color is
        // set only from API 21, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                // 设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        initView();
        initData();


    }

    /**
     * The "type" extra is stored in the field and later decides, in setData and findIfExist,
     * whether playback starts by itself. Without a uuid no request is sent and the page stays
     * empty.
     */
    private void initData() {
        video_uuid = getIntent().getStringExtra("video_uuid");
        type = getIntent().getStringExtra("type");
        if (!StringUtils.isEmpty(video_uuid)) {
            getData(video_uuid, "1", "1");
        }
    }

    /**
     * Posts the detail request for one page of comments. The type parameter hides the field of the
     * same name and picks which pull gesture to finish: "1" for refresh, "2" for load-more. flag
     * is passed on to setData: "1" sets a source only while nothing plays, and "2" stops playback
     * and switches to the new episode.
     */
    public void getData(final String video_uuid, final String type, final String flag) {

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("video_uuid", video_uuid);
        // page is read when the request is built, so callers must set it before calling getData.
        parameter.put("page", page + "");

        StringRequest request = new StringRequest(1, Url.video_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {

                    // The pull animation is finished as a success before parsing, even when the
                    // server code later turns out to be non-zero.
                    if (type.equals("1")) {
                        my_pull_frame.refreshFinish(0);
                    } else if (type.equals("2")) {
                        my_pull_frame.loadmoreFinish(0);
                    }
                    video = JSONObject.parseObject(response, Video.class);
                    // On load-more, a non-zero code undoes the page increment, so the next pull
                    // asks for the same page again.
                    if (video.getCode().equals("0")) {
                        setData(video, flag);

                    } else if (type.equals("2")) {
                        page--;
                    }

                } else {
                    //如果没有网络，则需要查看本地是否存在相关的视频缓存

                    if (videoView != null && !videoView.isPlaying()) {
                        // An empty body is treated like a lost connection: if the player is idle,
                        // a finished download of this uuid is used instead.
                        findIfExist(video_uuid);
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // Failure passes 1 to the pull layout where the success path passes 0. On
                // load-more it also steps page back so the next pull retries the same page.
                if (videoView != null && !videoView.isPlaying()) {
                    findIfExist(video_uuid);
                }
                if (type.equals("1")) {
                    my_pull_frame.refreshFinish(1);
                } else if (type.equals("2")) {
                    page--;
                    my_pull_frame.loadmoreFinish(1);
                }

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Applies one detail response. The player, cover, collect and praise part runs only when the
     * returned path differs from video_path, while the comment part runs every time. So refreshing
     * the video that is already loaded only updates its comments.
     */
    private void setData(Video video, String flag) {
        Video.ResultBean.VideoBean bean = video.getResult().getVideo();
        // The episode number marks the playing episode in the episode grid.
        cur_Several = StringUtils.isEmpty(bean.getSeveral()) ? 0 : Integer.parseInt(bean.getSeveral());
        //这里看是否是播放相同的视频，不是的话就播放，是的话就什么都不处理
        if (!bean.getVideo_path().equals(video_path)) {
            video_name = video.getResult().getVideo().getName();
            video_descrip = video.getResult().getVideo().getTitle();

            if (flag.equals("1")) {
                // If a video is already playing, the new path is not loaded and video_path keeps
                // its old value, so the next response is compared against the old path again.
                if (!videoView.isPlaying()) {
                    if (!StringUtils.isEmpty(bean.getVideo_path())) {
                        videoView.setVideoPath(bean.getVideo_path());
                        video_path = bean.getVideo_path();
                        ivPlay.setVisibility(View.VISIBLE);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(bean.getVideo_cover())) {
                        video_cover = bean.getVideo_cover();
                        ImageLoaderHelper.displayImagebyGlide(ivCover, bean.getVideo_cover(), activity);
                    }
                }

            } else if (flag.equals("2")) {
                // Switching episodes stops the current playback first, so the new path replaces it
                // even mid-play.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                // An empty path hides the play button, which leaves nothing for the user to start.
                if (!StringUtils.isEmpty(bean.getVideo_path())) {
                    videoView.setVideoPath(bean.getVideo_path());
                    video_path = bean.getVideo_path();
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(bean.getVideo_cover())) {
                    ivCover.setVisibility(View.VISIBLE);
                    video_cover = bean.getVideo_cover();
                    ImageLoaderHelper.displayImagebyGlide(ivCover, bean.getVideo_cover(), activity);
                }

            }
            //设置收藏和点赞
            if (!StringUtils.isEmpty(video.getResult().getVideo().getIs_collection())) {
                if (video.getResult().getVideo().getIs_collection().equals("1")) {
                    img_collect.setSelected(true);
                } else {
                    img_collect.setSelected(false);
                }
            }
            if (!StringUtils.isEmpty(video.getResult().getVideo().getIs_praise())) {
                if (video.getResult().getVideo().getIs_praise().equals("1")) {
                    tv_parise.setSelected(true);
                } else {
                    tv_parise.setSelected(false);
                }
            }

            //加载完成后就播放,通过是否是跳转过来后，直接播放
            Log.e("77777", "initData: " + type);
            // This reads the field type, taken from the intent extra and not getData's parameter.
            // "1" means playback starts as soon as the source is set.
            if (!StringUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    if (mSeekPosition > 0) {
                        videoView.seekTo(mSeekPosition);
                    } else {
                        // A fresh start records the play, then lets findVdFileAndInit choose a
                        // finished local file over the online path, the same as tapping the play
                        // image.
                        addRecord();
                        //查看是否存在当前视频信息
                        findVdFileAndInit();
                        videoView.setAutoRotation(true);
                        videoView.enableOrientationDetect();
                        videoView.start();
                    }
                    ivCover.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);

                }
            }
        }
        //设置评论列表
        List<Video.ResultBean.VideoCommentListBean> list = video.getResult().getVideoCommentList();
        if (page == 0) {
            comments.clear();
        } else {
            if (list.size() == 0) {
                ToastHelper.shortShow(activity, "没有更多了");
                page--;
            }
        }
        comments.addAll(list);
        video.getResult().setVideoCommentList(comments);
        comment2Adapter.setVideoData(video, activity);
    }

    private void initView() {
        my_pull_frame = (PullToRefreshLayout) findViewById(R.id.my_pull_layout);
        // Both gestures reuse getData with flag "1", so a refresh never interrupts a video that is
        // playing.
        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                getData(video_uuid, "1", "1");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page rises before the request is built; getData's failure paths and setData's
                // empty-page path undo it.
                page++;
                getData(video_uuid, "2", "1");
            }
        });
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        videoView.setMediaController(mediaController);
        setVideoAreaSize();
        videoView.setVideoViewCallback(this);

        // The list must exist before any response arrives, because setData clears and fills it and
        // makeComment inserts into it.
        comments = new ArrayList<>();
        //recycleView列表
        mRecyclerView = (PullableRecyclerView) findViewById(R.id.video_comment_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        comment2Adapter = new VideoComment2Adapter();
        mRecyclerView.setAdapter(comment2Adapter);

        //下载按钮
        img_download = (ImageView) findViewById(R.id.img_download);
        img_download.setOnClickListener(this);
        //返回键
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //收藏
        img_collect = (TextView) findViewById(R.id.video_collect);
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        //点赞
        tv_parise = (TextView) findViewById(R.id.tv_parise);
        tv_parise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prise();
            }
        });
        //评论按钮
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity implements DialogFragmentDataCallback, and its setCommentText
                // posts the submitted text through makeComment.
                CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
            }
        });
        fr_pull = (FrameLayout) findViewById(R.id.fr_pull);
        comment2Adapter.setVideoBriefClickInterface(new VideoComment2Adapter.VideoBriefClick() {
            @Override
            public void videoBriefClick(String videoUuid) {
                getUrl(videoUuid);
            }
        });

        // Opens the episode picker with the current episode number and the episode list; the
        // result comes back under request code 1009 in onActivityResult.
        comment2Adapter.setVideoEpisodeClickInterface(new VideoComment2Adapter.VideoEpisodeClick() {
            @Override
            public void videoEpisodeClick(List<Video.ResultBean.VideoBean.EpisodeListBean> eposodes) {
                Intent intent = new Intent(activity, EpisodeActivity.class);
                // The current episode number is sent as a string (setData reads it from "several").
                intent.putExtra("position", cur_Several + "");
                intent.putExtra("eposodes", (Serializable) eposodes);
                startActivityForResult(intent, 1009);
            }
        });
        comment2Adapter.setVideoEpisodeItemClickInterface(new VideoComment2Adapter.VideoEpisodeItemClick() {
            @Override
            public void videoEpisodeItemClick(String videoUuid) {
                // Updating video_uuid makes later collect, praise, comment and play-record calls
                // target the new episode. Flag "2" makes setData stop the current playback and
                // load this one.
                video_uuid = videoUuid;
                page = 0; // the new episode's comments start at their first page
                mSeekPosition = 0; // and it plays from its start
                getData(videoUuid, "1", "2");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Toggles the collection on the server and mirrors the is_collection value in the reply: "1"
     * selects the icon and shows a toast, "0" clears it. Failures leave the icon unchanged.
     */
    private void collect() {
        //收藏视频
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("collector_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("department_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("video_id", video_uuid);
        parameter.put("type", "5");
        StringRequest request = new StringRequest(1, Url.chat_collection.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            String is_collection = JSONUtils.getJSONString(responseResult.getResult(), "is_collection");
                            if (!StringUtils.isEmpty(is_collection)) {
                                if (is_collection.equals("1")) {
                                    img_collect.setSelected(true);
                                    ToastHelper.shortShow(activity, "收藏成功");
                                } else if (is_collection.equals("0")) {
                                    img_collect.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();

    }

    /**
     * Toggles the praise. The reply's is_praise sets the icon and moves the cached praise count by
     * one: "12" becomes "13" on "1", or "11" on "0". The count is stored in the video object the
     * adapter was given, so notifyDataSetChanged is enough to show it.
     */
    private void Prise() {
        //点赞
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("video_uuid", video_uuid);
        StringRequest request = new StringRequest(1, Url.praise_video.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            String is_praise = JSONUtils.getJSONString(responseResult.getResult(), "is_praise");
                            if (!StringUtils.isEmpty(is_praise)) {
                                if (is_praise.equals("1")) {
                                    tv_parise.setSelected(true);

                                    // Guarded so that a tap before the detail has loaded only
                                    // changes the icon.
                                    String parise_count = video == null || video.getResult() == null ? null : video.getResult().getVideo().getPraise_count();
                                    if (!StringUtils.isEmpty(parise_count)) {
                                        int par_count = Integer.parseInt(parise_count);
                                        par_count++;
                                        video.getResult().getVideo().setPraise_count(par_count + "");
                                        comment2Adapter.notifyDataSetChanged();

                                    }

                                } else if (is_praise.equals("0")) {
                                    tv_parise.setSelected(false);
                                    String parise_count = video == null || video.getResult() == null ? null : video.getResult().getVideo().getPraise_count();
                                    if (!StringUtils.isEmpty(parise_count)) {
                                        int par_count = Integer.parseInt(parise_count);
                                        par_count--;
                                        video.getResult().getVideo().setPraise_count(par_count + "");
                                        comment2Adapter.notifyDataSetChanged();

                                    }
                                }
                            }

                        } else {
                            // A non-zero code shows the server's message and leaves the icon and
                            // the count as they were.
                            ToastHelper.shortShow(activity, responseResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * Posts a comment for video_uuid. On success it raises the cached comment count and puts the
     * returned comment at the top of the list without reloading.
     */
    private void makeComment(String comment) {
        if (StringUtils.isEmpty(comment)) {
            ToastHelper.shortShow(activity, "评论不能为空");
            return;
        }
        //评论
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("video_uuid", video_uuid);
        parameter.put("content", comment);
        StringRequest request = new StringRequest(1, Url.comment_video.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                ToastHelper.shortShow(activity, "发布成功");
                                // Before the detail has loaded there is no count or list to
                                // update; the next load shows the comment.
                                if (video == null || video.getResult() == null) {
                                    return;
                                }
                                // The new comment is parsed from the result's "videoComment"
                                // object; a JSONException skips both the count update and the
                                // insert.
                                Video.ResultBean.VideoCommentListBean comment =
                                        JSONUtils.jsonObjectToBean(Video.ResultBean.VideoCommentListBean.class,

                                                responseResult.getResult().getJSONObject("videoComment"));

                                // The count goes up by one, so "4" becomes "5"; a missing count
                                // starts at "1".
                                String comment_count = video.getResult().getVideo().getComment_count();
                                if (!StringUtils.isEmpty(comment_count)){
                                    int cmm_count = Integer.parseInt(comment_count);
                                    cmm_count ++;
                                    video.getResult().getVideo().setComment_count(cmm_count+"");
                                }else {
                                    video.getResult().getVideo().setComment_count("1");
                                }
                                if (comment != null) {
                                    // Inserting at index 0 shows the newest comment first and
                                    // leaves page unchanged, so later load-more pages continue
                                    // from where they were.
                                    comments.add(0, comment);
                                    video.getResult().setVideoCommentList(comments);
                                    comment2Adapter.setVideoData(video, activity);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void setVideoAreaSize() {
        // post waits until the layout pass, when getWidth gives the real width. The height keeps a
        // 720:405 (16:9) ratio: a width of 1080 gives 1080 × 405 / 720 = 607.5, truncated to 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                videoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            fr_pull.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            fr_pull.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);

        }

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        ivCover.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
    }

    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View view) {
        // The play image resumes at mSeekPosition when one is saved. Otherwise it records a play,
        // picks a local or online source and starts. Either way it hides the cover and the play
        // image.
        switch (view.getId()) {
            case R.id.iv_play:
                Log.e("111ssss", "Position=: " + mSeekPosition);
                // Resume from the saved position if there is one, otherwise record the play,
                // choose a local or online source, and start.
                if (mSeekPosition > 0) {
                    videoView.seekTo(mSeekPosition);
                    videoView.start();
                } else {
                    addRecord();
                    //查看是否存在当前视频信息
                    findVdFileAndInit();
                    videoView.setAutoRotation(true);
                    videoView.enableOrientationDetect();
                    videoView.start();
                }
                ivCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                break;
            case R.id.img_download:
                // isclick is set on entry and cleared before this case returns. If a task is
                // already registered for this uuid, a toast says so and nothing else happens.
                // Otherwise, when a source path and a cover URL are known, a new thread saves the
                // cover and then registers the download.
                if (!isclick) {
                    isclick = true;
                    if (video != null && video.getResult() != null) {
                        //如果此时这个视频已经存在
                        TasksManagerModel model = findDownloadTask(video.getResult().getVideo().getUuid());
                        if (model != null) {
                            ToastHelper.shortShow(activity, "已经在下载了");
                            isclick = false;
                            return;
                        }
                        if (!StringUtils.isEmpty(video_path)
                                && !StringUtils.isEmpty(video.getResult().getVideo().getVideo_cover())) {
                            new Thread(networkTask).start();
                        }
                    }
                    isclick = false;
                }
                break;
            // Opens the brief page for the video currently shown.
            case R.id.video_brief:
                getUrl(video_uuid);
                break;
            default:
                break;

        }
    }

    /**
     * Registers a download with TasksManager, passing the cover URL, name, description, saved
     * cover file, uuid and source path. It then creates a download task for the model's URL and
     * path. If the model or its URL is null, nothing is started.
     */
    private void AddTask(String file_videocover) {
        final TasksManagerModel taskmodel = TasksManager.getImpl().addTask(video_cover, video_name, video_descrip, file_videocover, video_uuid, video_path);
        if (taskmodel == null) {
            isclick = false;
            return;
        }
        if (taskmodel.getUrl() != null) {
            BaseDownloadTask task = FileDownloader.getImpl().create(taskmodel.getUrl())
                    .setPath(taskmodel.getPath())
                    .setCallbackProgressTimes(100);
            // The download's id is copied into the model before registering and starting it, so
            // later getStatus calls with model.getId() refer to this download.
            taskmodel.setId(task.getId());
            TasksManager.getImpl().addTaskForViewHolder(taskmodel, task);
            task.start();
            ToastHelper.shortShow(activity, "已加入缓存");

        } else {
            isclick = false;
        }
    }

    /**
     * Builds the brief page URL. The host depends on AppConstants.isDev, and sign is the lowercase
     * MD5 of "video_uuid=" plus the uuid plus a fixed suffix. The dialog title is video_name,
     * which belongs to the last loaded video even when the uuid came from another item.
     */
    private void getUrl(String video_uuid) {
        if (!StringUtils.isEmpty(video_uuid)) {
            String url = "";

            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/video/link_brief_intro?video_uuid=" + video_uuid + "&sign=" + Md5Util.encodeLowerCase("video_uuid=" + video_uuid + "SIGN_SALT_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/video/link_brief_intro?video_uuid=" + video_uuid + "&sign=" + Md5Util.encodeLowerCase("video_uuid=" + video_uuid + "SIGN_SALT_PLACEHOLDER");
            }
            DialogHelper.showjianjie(activity, video_name, url);
        } else {
            ToastHelper.shortShow(activity, "路径为空");
        }

    }

    /**
     * Runs on a new worker thread for each download tap and reads video when it runs, so it uses
     * whichever detail is loaded at that moment. Looper.prepare gives this thread a Looper, so it
     * can wait in Looper.loop until the main-thread handler quits it.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            Looper.prepare();
            // The cover is fetched over the network here, off the main thread.
            final Bitmap bitmap = StringUtils.getHttpBitmap(video.getResult().getVideo().getVideo_cover());
            String imageName =video.getResult().getVideo().getUuid()+".png";
            try {
                // The cover is saved as "<uuid>.png". An IOException skips AddTask, so no download
                // is registered.
                File file = StringUtils.saveFile(bitmap, imageName);
                file_videocover = file.getAbsolutePath()+"";
                Log.e("999999", "onClick: "+file_videocover );
                if (StringUtils.isEmpty(file_videocover)) {
                    file_videocover = "";
                }
                // The Handler binds to the main Looper, so AddTask and its toast run on the UI
                // thread. It then ends this worker thread's loop.
                final Looper workerLooper = Looper.myLooper();
                Handler changeViewHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        AddTask(file_videocover);
                        workerLooper.quit();
                    }
                };
                changeViewHandler.sendEmptyMessage(0);
                // Blocks this thread until the handler quits its loop after AddTask returns.
                Looper.loop();


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reports a play of video_uuid. The reply is only logged and failures are ignored. It is
     * called whenever playback starts fresh, meaning no saved position.
     */
    private void addRecord() {
        //播放视频记录
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("video_uuid", video_uuid);
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.play_video.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            Log.e("1111", "onResponse: 播放了" + video_uuid);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1009) {//选集回来
            if (data != null) {
                String uuid = data.getStringExtra("video_uuid");
                if (!StringUtils.isEmpty(uuid)) {
                    video_uuid = uuid; // collect, praise, comment and records follow the chosen episode
                    page = 0;
                    mSeekPosition = 0;
                    getData(uuid, "1", "1");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


   // 查询单独的任务的下载状态的时候，判断任务是否在运行或者已下载完成
    private void findIfExist(String uuid) {
        DBController.instance().getAllTasks();
        TasksManagerModel model = findDownloadTask(uuid);
        if (model != null) {
            int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
            if (TasksManager.getImpl().isDownloaded(status)) { // 下载完成，播放本地文件
                Log.e("11111", "findIfExist: 000000000");
                ivPlay.setVisibility(View.VISIBLE);
                videoView.setVideoPath(model.getPath());
                if (!StringUtils.isEmpty(model.getFilecover())) {
                    Log.e("88888", "findIfExist: " + model.getFilecover());
                    ImageLoaderHelper.displayImage(ivCover, model.getFilecover());

                }
                if (!StringUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        if (mSeekPosition > 0) {
                            videoView.seekTo(mSeekPosition);
                        } else {
                            addRecord();
                            //查看是否存在当前视频信息
                            findVdFileAndInit();
                            videoView.setAutoRotation(true);
                            videoView.enableOrientationDetect();
                            videoView.start();
                        }
                        ivCover.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);

                    }
                }

            } else {
                Log.e("11111", "findIfExist: 1111111");
            }
        } else {
            //说明缓存中没有这个视频文件

            Log.e("11111", "findIfExist: 333333");

        }

    }


    /**
     * 寻找该任务对应的文件的初始化，如果存在文件就初始化该文件，否则就初始化在线文件
     */
    private void findVdFileAndInit() {
        if (video != null && video.getResult() != null) {

            TasksManagerModel model = findDownloadTask(video.getResult().getVideo().getUuid());
            if (model == null) {
                videoView.setVideoPath(video.getResult().getVideo().getVideo_path());
            } else {

                int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
                if (TasksManager.getImpl().isDownloaded(status)) { // 下载完成，使用本地文件
                    videoView.setVideoPath(model.getPath());
                }
            }


        }
    }

    /**
     * Looks the task up by the id that FileDownloadUtils.generateId computes with the uuid passed
     * as both of its arguments, and returns what TasksManager.getById gives for that id.
     */
    private TasksManagerModel findDownloadTask(String uuid) {
        int id = FileDownloadUtils.generateId(uuid, uuid);
        return TasksManager.getImpl().getById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("111", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d("111", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("111", "onPause ");
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            Log.d("111", "onPause mSeekPosition=" + mSeekPosition);
            videoView.pause();
        }
    }


    /**
     * Returns true for any call within 5000 ms of the last call that returned false, and only a
     * false result moves lastClickTime. Calls at 0 s, 3 s and 6 s give false, true and false. The
     * field is static and the method synchronized, so the window is shared by every instance.
     */
    public static synchronized boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        boolean isClick;
        if (curTime - lastClickTime < 5000) {
            isClick = true;
        } else {
            lastClickTime = curTime;
            isClick = false;
        }
        return isClick;
    }

    @Override
    public String getCommentText() {
        return tv_comment.getText().toString();
    }

    @Override
    public void setCommentText(String commentTextTemp) {
        Log.e("34567876", "setCommentText: "+commentTextTemp );
        makeComment(commentTextTemp);
    }
}
