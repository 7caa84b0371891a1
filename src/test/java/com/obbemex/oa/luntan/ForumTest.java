/*
 * Drives the forum tab as u2: the latest and recommended list with refresh and paging, sections, a
 * post's page with praise and comments, the picture viewer, creating posts, "my posts" and search.
 * freshForum logs in and opens the tab before each test. The tests seed extra rows into the
 * server's forum tables, then pull and tap through the lists and check what is shown, the toasts
 * and the server's stored rows.
 */
package com.obbemex.oa.luntan;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.luntan.activity.CreatePostActNew;
import com.obbemex.oa.luntan.activity.MyPostAct;
import com.obbemex.oa.luntan.activity.PostDetailAct2;
import com.obbemex.oa.luntan.activity.TreePostActivity;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;

import oaserver.Files;
import oaserver.Server;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The forum tab's jobs, as 李娜 (u2, 示例科技) does them. */
public class ForumTest extends PhoneTestBase {

    @Before
    public void freshForum() {
        // CreatePostActNew keeps its own static tap throttle, which the base class does not reset,
        // so it is cleared here for each test.
        ReflectionHelpers.setStaticField(CreatePostActNew.class, "lastClickTime", 0L);
        logIn("13800000002");
        phone.tap("bb_luntan");
    }

    private boolean shown(String text) {
        return phone.find(text) != null;
    }

    /** A count (tv_comment_count, tv_like_count…) in the list row of the post with this title. */
    private String rowCount(String title, int id) {
        // Goes from the view showing the title to its parent row and reads the count view with the
        // given id in that row.
        return ((TextView) ((View) phone.find(title).getParent()).findViewById(id)).getText().toString();
    }

    private void pullUntil(String list, String text) {
        // Pulls for the next page, with false meaning load more and not refresh, at most 8 times,
        // and stops as soon as the text shows.
        for (int i = 0; i < 8 && !shown(text); i++) {
            phone.pull(list, false);
        }
    }

    /** Taps again, as a person would, until the view shows (the section picker fills its wheels off the main thread). */
    private void tapUntil(String tap, String shows) {
        // Tries at most 30 times with 100 ms between tries, about 3 s in all, and stops once the
        // expected view shows.
        for (int i = 0; i < 30 && !shown(shows); i++) {
            phone.tap(tap);
            if (!shown(shows)) {
                sleep(100);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, so the test thread can still
            // see that it was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    private void addPosts(String title, int n) {
        for (int i = 1; i <= n; i++) {
            // Each post goes to company c1 and section s21 as u1, titled "title i", with
            // create_time rising with i. The highest i is the newest, so "title 1" is the oldest
            // and comes last. The uuids x1, x2… would repeat if this were called twice in one
            // test.
            server.table("forum_posts").add(Server.obj("uuid", "x" + i, "department_lev0_uuid", "c1", "post_level_id", "s21",
                    "create_user", "u1", "title", title + " " + i, "content", "<p>" + i + "</p>", "view_num", "0", "tj", "0",
                    "create_time", 1790000000000L + i));
        }
    }

    @Test
    public void latestAndRecommendedPostsComePageByPage() {
        assertTrue(shown("接口签名的做法"));
        assertTrue(shown("公司附近的午餐推荐"));
        assertNull(phone.find("客户拜访心得"));
        assertNull(phone.find("Swift 与 Kotlin 对比"));
        // The post is added after the first page was fetched, so only the refresh below can bring
        // it in.
        addPosts("另一位同事的新帖", 1);   // reaches the server after the list was shown
        phone.pull("recycler_view", true);
        RecyclerView list = (RecyclerView) phone.find("recycler_view");
        // After the refresh the new post sits at adapter position 1, and the refresh indicator
        // must have stopped.
        assertEquals(1, list.getChildAdapterPosition((View) phone.find("另一位同事的新帖 1").getParent()));
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        pullUntil("recycler_view", "Swift 与 Kotlin 对比");
        assertTrue(shown("Swift 与 Kotlin 对比"));
    }

    @Test
    public void pagingPastTheEndKeepsTheList() {
        pullUntil("recycler_view", "Swift 与 Kotlin 对比");
        // Pulling past the last page four more times must leave the list at its 13 items rather
        // than adding or clearing rows.
        for (int i = 0; i < 4; i++) {
            phone.pull("Swift 与 Kotlin 对比", false);
        }
        View list = (View) phone.find("Swift 与 Kotlin 对比").getParent().getParent();
        assertEquals(13, ((RecyclerView) list).getAdapter().getItemCount());
    }

    @Test
    public void aSectionShowsItsPostsBySubSection() {
        // Opens a section from the forum tab. Its sub-tabs show only that section's posts, so a
        // post from another section is absent.
        phone.tap("移动开发");
        assertTrue(phone.current() instanceof TreePostActivity);
        assertTrue(shown("全部") && shown("Android") && shown("iOS"));
        assertTrue(shown("Gradle 构建提速"));
        assertNull(phone.find("接口签名的做法"));
        phone.back();
        phone.tap("美食");
        assertTrue(shown("全部"));
        assertTrue(shown("公司附近的午餐推荐"));
    }

    @Test
    @Config(qualifiers = "h1000dp")   // the recommended list shows whole
    public void readingAPostShowsItsPageCommentsAndTakesPraiseAndComments() {
        phone.tap("RecyclerView 分页加载的写法");
        assertTrue(phone.current() instanceof PostDetailAct2);
        assertTrue(phone.screen().contains("滑到底部再请求下一页"));
        // Opening the post makes the server raise its view_num, here to "11".
        assertEquals("11", Server.str(server.find("forum_posts", "uuid", "p1"), "view_num"));
        assertTrue(shown("页码从 0 开始这点要注意。"));
        phone.tap("ll_pro_count");
        assertEquals("1", ((TextView) phone.find("tv_pro_count")).getText().toString());
        phone.tap("tv_input_button");
        // A comment of only spaces is refused.
        phone.type("et_comment_input", "  ");
        phone.tap("btn_comment");
        assertEquals("评论不能为空", toast());
        phone.type("et_comment_input", "学到了");
        phone.tap("btn_comment");
        assertEquals("评论成功", toast());
        assertTrue(shown("学到了"));
        // After the comment, the comment count is 3 and the praise count stays 1. Going back, the
        // list row shows the same counts.
        assertEquals("3", ((TextView) phone.find("tv_comment_count")).getText().toString());
        assertEquals("1", ((TextView) phone.find("tv_pro_count")).getText().toString());
        phone.back();
        assertEquals("3", rowCount("RecyclerView 分页加载的写法", R.id.tv_comment_count));
        assertEquals("1", rowCount("RecyclerView 分页加载的写法", R.id.tv_like_count));
    }

    @Test
    public void commentsComePageByPageUntilThereAreNoMore() {
        // Adds 12 comments to p5 with rising create_time, which makes "第1条" the oldest.
        for (int i = 1; i <= 12; i++) {
            server.table("forum_comments").add(Server.obj("uuid", "k" + i, "post_uuid", "p5", "comment_user_uuid", "u1",
                    "content", "第" + i + "条", "create_time", 1790000000000L + i));
        }
        phone.tap("公司附近的午餐推荐");
        RecyclerView list = (RecyclerView) phone.find("info_recyclerView");
        // The first page holds 12 items, and paging until the oldest comment shows brings the
        // count to 14.
        assertEquals(12, list.getAdapter().getItemCount());
        pullUntil("info_recyclerView", "第1条");
        assertEquals(14, list.getAdapter().getItemCount());
        // One more pull past the end gives the no-more-data toast and leaves the count at 14.
        phone.pull("info_recyclerView", false);
        assertEquals("没有更多数据", toast());
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void aPostsPictureOpensInTheViewer() {
        // Puts a picture with a relative src into the post's content.
        server.find("forum_posts", "uuid", "p5").addProperty("content", "<p>面馆</p><img src=\"/v1x/files/noodles.png\" alt=\"\">");
        phone.tap("公司附近的午餐推荐");
        phone.waitFor(1000);
        // The wait lets the content load before the tap on the picture's label.
        phone.tap("图片:noodles.png");
        assertTrue(phone.current() instanceof PhotoPreviewActivity);
        Intent intent = phone.current().getIntent();
        // The viewer gets the src made absolute with the oa.host system property, as a one-item
        // list opened at index 0.
        assertEquals(Arrays.asList(System.getProperty("oa.host") + "/v1x/files/noodles.png"), intent.getStringArrayListExtra("fileList"));
        assertEquals(0, intent.getIntExtra("currentImageIndex", -1));
    }

    @Test
    public void aNewPostGoesToItsSectionAndShowsInTheList() throws Exception {
        // Copies an app drawable into the public Pictures folder as cable.png so the image picker
        // has a file to choose.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        java.nio.file.Files.copy(Paths.get("src/main/res/drawable-xhdpi/forum_create.png"), new File(pictures, "cable.png").toPath());
        phone.tap("ib_create");
        // The section picker fills its wheels off the main thread, so the tap is repeated until
        // its confirm button shows.
        tapUntil("tv_choose_catalog", "确定");
        phone.tap("确定");
        assertEquals("# 选择版块（Android）", ((TextView) phone.find("tv_choose_catalog")).getText().toString());
        phone.type("et_title", "真机调试记录");
        phone.type("editor", "连上数据线后");
        phone.tap("action_bold");
        phone.type("editor", "先授权");
        phone.tap("action_insert_image");
        phone.tap("cable.png");
        phone.tap("确定");
        // The upload runs in the background. The loop waits up to 50 × 100 ms for the "[图片:"
        // placeholder, and waitFor(0) runs whatever the main thread has queued.
        for (int i = 0; i < 50 && !phone.screen().contains("[图片:"); i++) {
            sleep(100);
            phone.waitFor(0);
        }
        phone.tap("发布");
        assertTrue(phone.current() instanceof MainActivity);
        assertTrue(shown("真机调试记录"));
        JsonObject post = server.find("forum_posts", "title", "真机调试记录");
        // Choosing Android in the picker stores section s111 on the post.
        assertEquals("s111", Server.str(post, "post_level_id"));
        // Takes the first uploaded file key, which the test treats as the only upload; the
        // expected content is the typed text, the bold run and an img with that file's URL.
        String picture = server.files.keySet().iterator().next();
        assertEquals("连上数据线后<b>先授权</b><img src=\"" + Files.url(server, picture) + "\" alt=\"\">", Server.str(post, "content"));
    }

    @Test
    public void aPostNeedsATitleAndASection() {
        phone.tap("ib_create");
        phone.type("editor", "没有标题的内容");
        phone.tap("发布");
        assertEquals("请输入标题", toast());
        // Clears the throttle between the two publish taps so the second tap is handled.
        ReflectionHelpers.setStaticField(CreatePostActNew.class, "lastClickTime", 0L);
        phone.type("et_title", "没有版块");
        phone.tap("发布");
        assertEquals("请选择版块", toast());
        assertTrue(phone.current() instanceof CreatePostActNew);
        // A refused post must not reach the server.
        assertNull(server.find("forum_posts", "title", "没有版块"));
    }

    @Test
    public void myPostsAreMineOnly() {
        phone.tap("btn_more");
        phone.tap("我的帖子");
        assertTrue(phone.current() instanceof MyPostAct);
        // Lists a post by u2 but none by other users.
        assertTrue(shown("数据库连接池配置"));
        assertNull(phone.find("接口签名的做法"));
    }

    @Test
    public void searchFindsTitlesAndSaysWhenNothingMatches() {
        phone.tap("搜索帖子");
        phone.type("et_text", "羽毛");
        phone.tap("tv_search");
        assertTrue(shown("羽毛球拍推荐") && shown("周六羽毛球约起"));
        assertNull(phone.find("tv_searchluntan_empty"));
        // The second query is only typed, with no tap on tv_search, and the empty view must still
        // show.
        phone.type("et_text", "不存在的词");
        assertNotNull(phone.find("tv_searchluntan_empty"));
    }

    @Test
    public void searchGoesPastItsFirstPage() {
        // Twelve matching posts fill more than the first page of results, so the oldest, "周报 1",
        // appears only after paging.
        addPosts("周报", 12);
        phone.tap("搜索帖子");
        phone.type("et_text", "周报");
        assertNull(phone.find("周报 1"));
        pullUntil("recycler_view", "周报 1");
        assertTrue(shown("周报 1"));
    }
}
