/*
 * UI tests for forwarding collected items, sending contact cards, places and short videos,
 * searching colleagues, and paging system notices. Each test logs in, drives screens through
 * `phone`, and then checks either the messages stored for the conversation with u2 or the activity
 * and extras that a tap opens. `forwardToLiNa` is the shared last step of each forward.
 * `pullUpUntil` repeats list pulls until a condition holds or three pulls are used up.
 */
package com.obbemex.oa.message;

import android.view.View;
import android.widget.ListView;

import com.obbemex.oa.WebViewActivity;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.lianxiren.activity.ContantsActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.message.activity.ChatActivity;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.activity.LittlesecretaryActivity;
import com.obbemex.oa.message.activity.LocationActivity;
import com.obbemex.oa.message.activity.PlayActivity;
import com.obbemex.oa.message.activity.RecordActivity;
import com.obbemex.oa.message.activity.VideoViewActivity;
import com.obbemex.oa.message.activity.SearchActivity;
import com.obbemex.oa.message.activity.SendLocationActivity;
import com.obbemex.oa.message.view.CustomizeMessage;
import com.obbemex.oa.message.view.LocMessage;
import com.obbemex.oa.message.view.VideoMessage;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forwarding, cards, places, searches and system notices. */
public class MessageToolsTest extends MessageTestBase {

    /**
     * Every message check here reads the private conversation with u2.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    /** On the contact picker: 研发部, then 李娜 in it, then 完成. */
    private void forwardToLiNa() {
        // Resetting the static click time lets consecutive forwards in one test pass the debounce.
        ReflectionHelpers.setStaticField(ChooseChatContantActivity.class, "lastClickTime", 0L);   // 完成 ignores a tap within 3 s of the last
        phone.tap("ll_jump");
        phone.tap("cb_choose#2");
        phone.tap("tv_complete");
        // Each forward must end with this toast before the next starts.
        assertEquals("发送成功", toast());
    }

    @Test
    public void collectedTextVideoAndPictureAreForwarded() {
        logInAs("13800000001");
        phone.tap("bb_mine");
        phone.tap("ll_collection");
        phone.tap("周五下午三点在三楼会议室开项目评审会");
        phone.tap("title_right_icon");
        phone.tap("转发");
        forwardToLiNa();
        phone.back();
        phone.tap("视频");
        phone.tap("title_right_icon");
        phone.tap("转发");
        forwardToLiNa();
        phone.back();
        phone.tap("图片");
        phone.tap("title_right_icon");
        phone.tap("转发");
        forwardToLiNa();
        // Polls at most 40 × 250 ms = 10 s until all three forwards are stored.
        for (int i = 0; i < 40 && messages(PRIVATE, "u2").size() < 3; i++) {
            phone.waitFor(250);   // the picture is downloaded first, off the main thread
        }
        List<Message> sent = messages(PRIVATE, "u2");
        // The stored order matches the forwarding order (text, video, picture), even though the
        // picture arrives last after its download.
        assertTrue(sent.get(2).getContent() instanceof ImageMessage);
        assertEquals("周五下午三点在三楼会议室开项目评审会", ((TextMessage) sent.get(0).getContent()).getContent());
        VideoMessage video = (VideoMessage) sent.get(1).getContent();
        // The video keeps the server file's URL.
        assertTrue(video.getVideoUrl().endsWith("/files/videos/v1.mp4"));
        // The video's duration is kept in mm:ss form.
        assertEquals("00:15", video.getVideoTime());
    }

    @Test
    public void aCardOpensItsOwnersProfile() {
        logInAs("13800000001");
        openChatWith("李娜");
        tapPlugin("名片");
        assertTrue(phone.current() instanceof ContantsActivity);
        phone.tap("市场部");
        phone.tap("王芳");
        phone.tap("确定");
        assertTrue(phone.current() instanceof ChatActivity);
        // A card message carries the chosen colleague's uuid, u3 for 王芳.
        CustomizeMessage card = (CustomizeMessage) messages(PRIVATE, "u2").get(0).getContent();
        assertEquals("u3", card.getUser_uuid());
        assertTrue(shown("个人名片"));
        // Tapping the card's name opens that colleague's profile with the uuid as an extra.
        phone.tap("王芳");
        assertTrue(phone.current() instanceof OtherInfoActivity);
        assertEquals("u3", phone.current().getIntent().getStringExtra("other_user_uuid"));
    }

    @Test
    public void aPlaceIsSentWithItsMapAndOpens() {
        logInAs("13800000001");
        openChatWith("李娜");
        tapPlugin("位置");
        assertTrue(shown("天安门广场") && shown("故宫博物院"));   // near me, the first one chosen
        phone.type("nav_et_search", "故宫");
        // The search runs on submit, not on typing.
        phone.submit("nav_et_search");
        phone.tap("nav_tv_search_send");
        assertEquals("发送成功", toast());
        assertTrue(phone.current() instanceof ChatActivity);
        LocMessage place = (LocMessage) messages(PRIVATE, "u2").get(0).getContent();
        assertEquals("故宫博物院", place.getPoi_name());
        // The map image was uploaded: the file name after the URL's last '/' is a key in the
        // server's files.
        assertTrue(server.files.containsKey(place.getmImgUri().substring(place.getmImgUri().lastIndexOf('/') + 1)));
        phone.tap("故宫博物院");
        assertTrue(phone.current() instanceof LocationActivity);
        // The place screen receives "lng,lat" in the jingwei extra.
        assertEquals(place.getLng() + "," + place.getLat(), phone.current().getIntent().getStringExtra("jingwei"));
    }

    @Test
    public void aShortVideoIsShotPreviewedAndSent() {
        logInAs("13800000001");
        openChatWith("李娜");
        tapPlugin("拍摄");
        assertTrue(phone.current() instanceof RecordActivity);
        // The second tap after a 3 s wait stops recording, so the duration reads 00:03.
        phone.tap("btn_record");
        phone.waitFor(3000);
        phone.tap("btn_record");
        assertTrue(phone.current() instanceof PlayActivity);
        phone.tap("playBtn");
        // While playing, the play button's label switches to 停止.
        assertEquals("停止", text("playBtn"));
        phone.tap("completeBtn");
        assertEquals("发送成功", toast());
        assertTrue(phone.current() instanceof ChatActivity);   // preview and recorder closed
        VideoMessage video = (VideoMessage) messages(PRIVATE, "u2").get(0).getContent();
        assertEquals("00:03", video.getVideoTime());
        View bubble = phone.find("fr_img");
        // The bubble is 160 dp wide; at density 1.5 that is Math.round(240.0) = 240 px.
        assertEquals(Math.round(160 * bubble.getResources().getDisplayMetrics().density), bubble.getWidth());
        phone.tap("00:03");
        assertTrue(phone.current() instanceof VideoViewActivity);
        // The player receives the message's video URL as the path extra.
        assertEquals(video.getVideoUrl(), phone.current().getIntent().getStringExtra("path"));
    }

    @Test
    public void noPlaceOfMineNoLocationSent() {
        logInAs("13800000001");
        openChatWith("李娜");
        // Clearing the static last position makes the send step fail.
        MainActivity.lp = null;
        tapPlugin("位置");
        assertTrue(phone.current() instanceof SendLocationActivity);
        phone.tap("nav_tv_search_send");
        assertEquals("定位失败，请检查权限是否开启", toast());
        assertTrue(phone.current() instanceof SendLocationActivity);
        // A failed send leaves the screen open and stores nothing.
        assertTrue(messages(PRIVATE, "u2").isEmpty());
    }

    @Test
    public void colleaguesAreFoundByName() {
        logInAs("13800000002");
        phone.tap("bb_contant");
        phone.tap("contant_search");
        assertTrue(phone.current() instanceof SearchActivity);
        // The pinyin query "wang" lists 王芳 before "赵" finds no one.
        phone.type("nav_et_search", "wang");
        phone.type("nav_et_search", "赵");
        assertTrue(shown("tv_search_empty"));
        phone.tap("王芳");               // the last hits stay listed
        assertTrue(phone.current() instanceof OtherInfoActivity);
        assertEquals("u3", phone.current().getIntent().getStringExtra("other_user_uuid"));
    }

    /** A pull up scrolls the list to its end first, as a finger would, so it may take a few. */
    private void pullUpUntil(java.util.function.BooleanSupplier done) {
        // Stops after three pulls or as soon as `done` is true, whichever comes first.
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            phone.pull("list_notice", false);
        }
    }

    @Test
    public void noticesComePageByPageAndOpen() {
        logInAs("13800000002");
        phone.tap("小秘书");
        assertTrue(phone.current() instanceof LittlesecretaryActivity);
        // The pull view wraps the real list, found by android.R.id.list.
        ListView list = (ListView) phone.find("list_notice").findViewById(android.R.id.list);
        assertEquals(10, list.getAdapter().getCount() - 2);   // the pull view's header and footer rows
        pullUpUntil(() -> list.getAdapter().getCount() - 2 > 10);
        // The second page adds 2 notices: 10 + 2 = 12.
        assertEquals(12, list.getAdapter().getCount() - 2);
        // Another pull past the last page brings the toast instead of rows.
        pullUpUntil(() -> "没有更多了".equals(toast()));
        assertEquals("没有更多了", toast());
        phone.tap("系统升级通知");
        assertTrue(phone.current() instanceof WebViewActivity);
        // The notice opens in a web view whose page text includes the notice body.
        assertTrue(oaphone.WebPage.textOf((android.webkit.WebView) phone.find("webView")).contains("系统升级通知：详见正文。"));
    }
}
