package com.obbemex.oa.work.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.view.UniversalVideoView;
import com.obbemex.oa.work.activity.DownloadActivity;
import com.obbemex.oa.work.activity.EpisodeActivity;
import com.obbemex.oa.work.activity.PlayRecordActivity;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.activity.VideoSearchActivity;
import com.obbemex.oa.work.activity.WorkVideoActivity;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obbemex.oa.work.download.TasksManager;
import com.obbemex.oa.work.download.TasksManagerModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that a class's grid and a video's comments show whole. */
@Config(qualifiers = "h2000dp")
public class VideoJobsTest extends VideoTestBase {

    /**
     * Casting null succeeds, so this returns null when no videoView is shown.
     */
    private UniversalVideoView player() {
        return (UniversalVideoView) phone.find("videoView");
    }

    /**
     * Counts the adapter's items, not the cells drawn, so items scrolled out of sight still count.
     */
    private int gridCount() {
        return ((AdapterView<?>) phone.find("grid_videos")).getAdapter().getCount();
    }

    /**
     * Counts the server rows whose field, read as a string, equals the value. Every row must carry
     * the field, or get returns null and the call throws.
     */
    private int rows(String table, String key, String value) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** Waits (real time, up to 20 s) until the newest download has the status (completed, error). */
    private void waitForDownload(int expected) throws InterruptedException {
        // Up to 200 rounds of 100 ms, about 20 s. On timeout the loop just ends, and the caller's
        // next assertion fails instead.
        for (int i = 0; i < 200; i++) {
            // Index 0 of TasksManager is taken as the newest task. It may still be null before the
            // first task is recorded.
            TasksManagerModel model = TasksManager.getImpl().get(0);
            if (model != null && TasksManager.getImpl().getStatus(model.getId(), model.getPath()) == expected) {
                break;
            }
            Thread.sleep(100);
            // Lets the main looper run, so FileDownloader's messages reach the app between polls.
            phone.settle();
        }
        phone.waitFor(200); // FileDownloader hands its news to the screen a few milliseconds later
    }

    @Test
    public void eachClassHasItsTabBannerAndPagedGrid() {
        openVideos();
        assertTrue(phone.current() instanceof WorkVideoActivity);
        assertNotNull(phone.find("培训"));
        assertNotNull(phone.find("企业文化"));
        assertNull(phone.find("产品"));
        // The first page holds six videos. Pushing up at the grid's bottom loads one more, then
        // the server has nothing left.
        assertEquals(6, gridCount());
        assertTrue(shown("bannerContainer"));
        phone.pull("grid_videos", false);
        assertEquals(7, gridCount());
        // A second of phone time passes before the next push, so that push is handled as a new
        // load rather than during the first.
        phone.waitFor(1000);
        phone.pull("grid_videos", false);
        assertEquals("没有更多了", toast());
        assertEquals(7, gridCount());
        phone.tap("企业文化");
        assertNotNull(phone.find("公司发展历程"));
        phone.tap("安全生产须知");
        assertTrue(phone.current() instanceof VideoDetail2Activity);
        assertEquals("安全生产须知", text("video_name"));
        phone.back();
        // A local address on port 9, where this test expects no answer, so the refresh fails. The
        // banner that was already loaded must still open the detail screen.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x";
        phone.pull("grid_videos", true);
        phone.tap("banner_image");
        assertTrue(phone.current() instanceof VideoDetail2Activity);
    }

    @Test
    public void aVideoPlaysIsCountedResumesAndGoesFullScreen() {
        openVideos();
        phone.tap("安全生产须知");
        // The play count shows 8 before playing. Playing raises the server's count to 9 and leaves
        // two video_records rows for u2.
        assertTrue(text("video_viewcount").startsWith("8次播放"));
        phone.tap("iv_play");
        phone.waitFor(200);
        assertTrue(player().isPlaying());
        assertEquals("9", server.find("videos", "uuid", "vd4").get("play_count").getAsString());
        assertEquals(2, rows("video_records", "user_uuid", "u2"));
        // Record vr1's play_date, in milliseconds, must now be past the fixed threshold.
        assertTrue(Long.parseLong(server.find("video_records", "uuid", "vr1").get("play_date").getAsString()) > 1717500000000L);
        phone.waitFor(2000);
        // Two seconds of phone time move the player at least 2000 ms along.
        assertTrue(player().getCurrentPosition() >= 2000);
        // Covering the detail screen with another activity and coming back must pause the player
        // and keep its position in the activity's mSeekPosition.
        phone.open(new Intent(phone.current(), VideoSearchActivity.class));
        phone.back();
        assertFalse(player().isPlaying());
        int saved = ReflectionHelpers.getField(phone.current(), "mSeekPosition");
        assertTrue(saved >= 2000);
        phone.tap("iv_play");
        assertTrue(player().isPlaying());
        // Playing again resumes from the saved position instead of the start.
        assertTrue(player().getCurrentPosition() >= saved);
        // Full screen hides the fr_pull area and asks for landscape. Back leaves full screen but
        // stays on the detail screen.
        phone.tap("uvv_fullscreen");
        assertFalse(shown("fr_pull"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.current().getRequestedOrientation());
        phone.back();
        assertTrue(shown("fr_pull"));
        assertTrue(phone.current() instanceof VideoDetail2Activity);
    }

    @Test
    public void episodesSwitchInlineAndFromTheGridAndTheActionsFollow() {
        openVideos();
        phone.tap("新员工入职培训");
        // This video is a series of three episodes.
        assertEquals("共3个", text("eposode_count"));
        phone.tap("iv_play");
        phone.waitFor(1000);
        // The episode list is opened and left once before switching, so the later inline switch
        // starts from a detail screen that has been covered and resumed.
        phone.tap("eposode_count");
        phone.back();
        // The inline episode button swaps the detail screen to vd2 in place: the same activity,
        // with its video_uuid changed.
        phone.tap("2");
        assertEquals("vd2", ReflectionHelpers.getField(phone.current(), "video_uuid"));
        phone.tap("iv_play");
        phone.waitFor(200);
        assertTrue(player().isPlaying());
        // Playing the switched episode writes exactly one record for vd2.
        assertEquals(1, rows("video_records", "video_uuid", "vd2"));
        phone.tap("video_collect");
        assertEquals("收藏成功", toast());
        // A collection row of type "5" for vd2 and u2 must now exist on the server.
        assertNotNull(Mine_collection("vd2"));
        phone.tap("eposode_count");
        assertTrue(phone.current() instanceof EpisodeActivity);
        // The episode list marks the episode now shown. Tapping 3 goes back to the detail screen
        // for vd3.
        assertTrue(phone.find("2").isSelected());
        phone.tap("3");
        assertTrue(phone.current() instanceof VideoDetail2Activity);
        phone.tap("iv_play");
        assertEquals(1, rows("video_records", "video_uuid", "vd3"));
        // A praise adds one video_praises row for vd3, and the counter shows it.
        phone.tap("tv_parise");
        assertEquals(1, rows("video_praises", "video_uuid", "vd3"));
        assertTrue(text("video_viewcount").contains("1次点赞"));
        // Two backs leave the detail screen and the video list, back to the desk's tab bar.
        phone.back();
        phone.back();
        phone.tap("bb_mine");
        phone.tap("ll_collection");
        // The collection list loads from the server, so the test waits until the collected
        // episode's title shows.
        waitFor("第2集 规章制度");
        assertNotNull(phone.find("第2集 规章制度"));
    }

    /**
     * Returns the u2 collection row of type "5" for this video, or null when there is none.
     */
    private JsonObject Mine_collection(String video) {
        for (com.google.gson.JsonElement e : server.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if ("5".equals(c.get("type").getAsString()) && video.equals(c.get("video_uuid").getAsString())
                    && "u2".equals(c.get("collector_uuid").getAsString())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void collectPraiseCommentCopyAndReadTheBrief() {
        openVideos();
        phone.tap("新员工入职培训");
        // This video starts with one praise and two comments. Each tap on tv_parise toggles the
        // user's praise, so the count goes to 2 and back to 1.
        assertTrue(text("video_viewcount").contains("1次点赞▪2次评论"));
        phone.tap("tv_parise");
        assertTrue(text("video_viewcount").contains("2次点赞"));
        phone.tap("tv_parise");
        assertTrue(text("video_viewcount").contains("1次点赞"));
        // Collecting toggles too. After the second tap no collection row remains on the server.
        phone.tap("video_collect");
        assertTrue(phone.find("video_collect").isSelected());
        phone.tap("video_collect");
        assertFalse(phone.find("video_collect").isSelected());
        assertNull(Mine_collection("vd1"));

        phone.tap("tv_comment");
        // Sending with an empty field is refused with a toast, and nothing is posted.
        phone.tap("发送");
        assertEquals("评论不能为空", toast());
        // The comment box is opened again before typing the comment that is really sent.
        phone.tap("tv_comment");
        phone.type("et_comment", "内容很实用");
        phone.tap("发送");
        assertEquals("发布成功", toast());
        assertTrue(text("video_viewcount").contains("3次评论"));
        // The new comment is the first tv_leave_content found on the screen, and the comment count
        // rises to 3.
        assertEquals("内容很实用", text("tv_leave_content"));

        // A long-press on the comment offers 复制, which puts its text on the system clipboard.
        phone.hold("tv_leave_content");
        phone.tap("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("内容很实用", clipboard.getText().toString());

        phone.tap("video_brief");
        assertEquals("新员工入职培训", text("tv_jianjie"));
        assertTrue(phone.screen().contains("三集带新同事了解公司"));

        // the network drops while a video opens, and is back for the praise
        phone.back();
        phone.back();
        // The host is kept so it can be restored once the detail screen has opened without the
        // network.
        String host = AppConstants.HOST_NAME;
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x";
        phone.tap("安全生产须知");
        AppConstants.HOST_NAME = host;
        phone.tap("tv_parise");
        assertTrue(phone.find("tv_parise").isSelected());
    }

    @Test
    public void commentsComeByPages() {
        // Adds twelve comments on vd4, each with a create_date one millisecond later than the
        // last.
        for (int i = 0; i < 12; i++) {
            server.table("video_comments").add(oaserver.Server.obj("uuid", "c" + i, "video_uuid", "vd4", "user_uuid", "u1",
                    "content", "第" + i + "条", "create_date", String.valueOf(1717000000000L + i)));
        }
        openVideos();
        phone.tap("安全生产须知");
        RecyclerView comments = (RecyclerView) phone.find("video_comment_recyclerView");
        // Before paging, the list holds one item more than ten comments.
        assertEquals(1 + 10, comments.getAdapter().getItemCount());
        // Pushing up at the list's bottom loads the next page, for one item more than all twelve
        // comments.
        phone.pull("video_comment_recyclerView", false);
        assertEquals(1 + 12, comments.getAdapter().getItemCount());
        phone.waitFor(1000);
        // Scrolls to the last index, 12 of 13 items, so the next push starts at the list's end.
        comments.scrollToPosition(12);
        phone.waitFor(100);
        phone.pull("video_comment_recyclerView", false);
        assertEquals("没有更多了", toast());
        assertEquals(1 + 12, comments.getAdapter().getItemCount());
    }

    @Test
    public void playRecordsListReplayAndDelete() {
        openVideos();
        // Playing a video adds a record dated now, so the 今天 section shows. No seeded record falls
        // on the day before, while older ones fill the earlier section.
        phone.tap("沟通的艺术");
        phone.tap("iv_play");
        phone.back();
        phone.tap("title_right_icon2");
        phone.tap("播放记录");
        assertTrue(phone.current() instanceof PlayRecordActivity);
        assertTrue(shown("ll_today"));
        assertFalse(shown("ll_yesterday"));
        assertTrue(shown("ll_more_early"));
        // play_now in a record row reopens that video's detail screen and starts it playing.
        phone.tap("play_now");
        assertTrue(phone.current() instanceof VideoDetail2Activity);
        phone.waitFor(300);
        assertTrue(player().isPlaying());
        phone.back();
        // Ticking a row and leaving without deleting must not stop the list from working when it
        // is reopened.
        phone.tap("编辑");
        phone.tap("tv_choose");          // ticked, then left without deleting
        phone.back();
        phone.tap("title_right_icon2");
        phone.tap("播放记录");
        // A long-press and 确定 delete a single record, and that row leaves the list.
        phone.hold("公司发展历程");
        phone.tap("确定");
        assertEquals("删除成功", toast());
        assertNull(phone.find("公司发展历程"));
        phone.tap("编辑");
        // Select all ticks the two records left, and the button shows their count. Deleting them
        // empties the table for u2 and shows the empty view.
        phone.tap("全选");
        assertEquals("删除(2)", text("tv_delete"));
        phone.tap("tv_delete");
        assertEquals(0, rows("video_records", "user_uuid", "u2"));
        assertTrue(shown("common_empty_view"));
    }

    @Test
    public void aDownloadIsListedPlayedOfflineDeletedAndCleared() throws Exception {
        openVideos();
        String host = AppConstants.HOST_NAME;
        // With the host unreachable, the detail screen opens without the video's data, so the
        // download button has nothing to fetch.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x";
        phone.tap("安全生产须知");
        phone.tap("img_download");   // nothing to download yet
        AppConstants.HOST_NAME = host;
        // Pulling the comment list down reloads the detail screen once the host is back, and the
        // download then starts.
        phone.pull("video_comment_recyclerView", true);
        phone.tap("img_download");
        waitForDownload(FileDownloadStatus.completed);
        // The finished file's path is read from the newest task, and the file must exist on disk.
        String path = TasksManager.getImpl().get(0).getPath();
        assertTrue(new File(path).exists());
        phone.back();
        phone.tap("title_right_icon2");
        phone.tap("离线缓存");
        assertTrue(phone.current() instanceof DownloadActivity);
        assertEquals("已完成", text("task_status_tv"));

        // The network drops again. Opening the video from the cache list must still play the
        // downloaded file.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x";
        phone.tap("安全生产须知");
        phone.waitFor(300);
        // Reads the MediaPlayer out of the UniversalVideoView by reflection, to compare its data
        // source with the local path.
        MediaPlayer media = ReflectionHelpers.getField(player(), "player");
        assertTrue(player().isPlaying());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(path),
                org.robolectric.Shadows.shadowOf(media).getDataSource());
        phone.back();

        // A long-press and 确定 delete the download's file and its row.
        phone.hold("安全生产须知");
        phone.tap("确定");
        assertFalse(new File(path).exists());
        assertEquals(0, ((RecyclerView) phone.find("recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void aSlowDownloadPausesAndResumesFromTheCacheList() throws Exception {
        // Sets the server's pace to 400. The finally block resets it to 0 so later tests run at
        // the normal pace.
        server.pace = 400;
        try {
            openVideos();
            phone.tap("安全生产须知");
            phone.tap("img_download");
            // Waits only until the download is in progress, so it is still running when its row is
            // tapped.
            waitForDownload(FileDownloadStatus.progress);
            phone.back();
            phone.tap("title_right_icon2");
            phone.tap("离线缓存");
            // Tapping a running download's row pauses it, and tapping it again resumes it through
            // to completion.
            phone.tap("安全生产须知");
            waitForDownload(FileDownloadStatus.paused);
            waitFor("已暂停"); // the row hears of it a moment after FileDownloader
            assertEquals("已暂停", text("task_status_tv"));
            phone.tap("安全生产须知");
            waitForDownload(FileDownloadStatus.completed);
            waitFor("已完成");
            assertEquals("已完成", text("task_status_tv"));
            assertTrue(new File(TasksManager.getImpl().get(0).getPath()).exists());
        } finally {
            server.pace = 0;
        }
    }

    @Test
    public void aVideoMissingOnTheServerFailsToDownloadAndATapTriesAgain() throws Exception {
        // Points vd5 at a file the server does not store, so its download ends in error.
        server.find("videos", "uuid", "vd5").addProperty("file", "videos/gone.mp4");
        openVideos();
        phone.tap("办公软件技巧");
        phone.tap("img_download");
        waitForDownload(FileDownloadStatus.error);
        phone.back();
        phone.tap("title_right_icon2");
        phone.tap("离线缓存");
        assertEquals("下载失败", text("task_status_tv"));
        // Stores the bytes of videos/v1.mp4 under the missing name, so the retry tapped next can
        // succeed.
        oaserver.Files.store(server, "videos/gone.mp4", "gone.mp4", oaserver.Files.file(server, "videos/v1.mp4").bytes);
        phone.tap("办公软件技巧");
        waitForDownload(FileDownloadStatus.completed);
        assertEquals("已完成", text("task_status_tv"));
        // 清空 and 确定 clear every task, leaving TasksManager with none.
        phone.tap("清空");
        phone.tap("确定");
        assertEquals(0, TasksManager.getImpl().getTaskCounts());
    }

    @Test
    // a phone-sized screen, where the short hit list is pulled up as the other lists are
    @Config(qualifiers = "h470dp")
    public void searchFindsByNameAndSaysWhenNothingMatches() {
        openVideos();
        phone.tap("title_right_icon");
        assertTrue(phone.current() instanceof VideoSearchActivity);
        // A key that matches no name shows the empty view and its message.
        phone.type("nav_et_search", "不存在的视频");
        phone.submit("nav_et_search");
        assertTrue(shown("common_empty_view"));
        assertNotNull(phone.find("没有符合条件的视频"));
        // Adds seven more videos whose names contain 安全, in class vc1.
        for (int i = 1; i <= 7; i++) {
            server.table("videos").add(oaserver.Server.obj("uuid", "vs" + i, "class_uuid", "vc1", "name", "安全第" + i + "课",
                    "file", "videos/v2.mp4", "cover", "covers/c2.png", "series", "", "several", ""));
        }
        phone.type("nav_et_search", "安全");
        phone.submit("nav_et_search");
        // two pages of hits (the list counts its header and footer too), then a new key starts at its first page
        ListView found = ((PullToRefreshListView) phone.find("list_search_collection")).getRefreshableView();
        // The list counts a header and a footer, so 2 + 6 means only the first page of six is
        // shown. The loop pushes up, at most 30 times with half a second between, until the count
        // changes.
        for (int i = 0; i < 30 && found.getCount() == 2 + 6; i++) {
            phone.pull("list_search_collection", false);
            phone.waitFor(500);
        }
        // Eight hits in all: the seven added and 安全生产须知.
        assertEquals(2 + 8, found.getCount());
        // A new key replaces the earlier hits instead of adding to them.
        phone.type("nav_et_search", "培训");
        phone.submit("nav_et_search");
        assertFalse(shown("common_empty_view"));
        assertNotNull(phone.find("新员工入职培训"));
        assertNull(phone.find("安全生产须知"));
        // play_now on a hit opens its detail screen for vd1.
        phone.tap("play_now");
        assertTrue(phone.current() instanceof VideoDetail2Activity);
        assertEquals("vd1", ReflectionHelpers.getField(phone.current(), "video_uuid"));
    }
}
