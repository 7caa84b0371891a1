/*
 * UI tests of the mine tab: the user card, profile edits, head picture upload, email check,
 * company switch, logout, feedback, about, and collections. Tests check the fake server's rows,
 * the logged-in user held by NetBarConfig, toasts and the current activity. The class extends
 * PhoneTestBase directly and keeps its own `text` helper. Its @After hook clears static picker
 * picks, so each test starts like a fresh process.
 */
package com.obbemex.oa.mine;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbemex.oa.App;
import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.login.activity.LoginActivity;
import com.obbemex.oa.mine.activity.AboutActivity;
import com.obbemex.oa.mine.activity.CollectionDetailActivity;
import com.obbemex.oa.mine.activity.MineUserInfoActivity;
import com.obbemex.oa.mine.activity.UserCollectionActivity;
import com.obbemex.oa.mine.activity.UserFanKuiActivity;
import com.obbemex.oa.view.MyPullRefreshListView;

import org.junit.After;
import org.junit.Test;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mine tab's jobs, from the main screen. */
public class MineTest extends PhoneTestBase {

    /** The pickers' picks live in statics; the next test starts like a fresh process. */
    @After
    public void forgetPicks() {
        // Static pick state would otherwise carry into the next test in the same process.
        MainActivity.checked.clear();
        NotifyCenter.isChooseSPUser = false;
        NotifyCenter.isChooseZSUser = false;
    }

    /**
     * Calls logIn directly, so it must run before anyone is logged in.
     */
    private void openTab(String mobile) {
        logIn(mobile);
        phone.tap("bb_mine");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Returns the server's row itself; changing it before login changes what the app loads.
     */
    private JsonObject user(String uuid) {
        return server.find("users", "user_uuid", uuid);
    }

    /** Types into the open edit dialog and confirms it. */
    private void answer(String text) {
        // Must follow a tap that opened the edit dialog.
        phone.type("et_content_", text);
        phone.tap("tv_choose");
    }

    @Test
    public void myCardShowsTheLoggedInUser() {
        openTab("13800000002");
        assertEquals("李娜", text("tv_user_name"));
        assertEquals("工程师", text("tv_user_role"));
        assertEquals("示例科技有限公司", text("tv_user_company"));
    }

    @Test
    public void profileChangesAreSavedAndSeenAgain() {
        // "李娜 Christina" is 12 characters, so the 10-character dialog shows "李娜 Christi".
        user("u2").addProperty("d_user_name", "李娜 Christina");
        openTab("13800000002");
        phone.tap("employee_info");
        assertTrue(phone.current() instanceof MineUserInfoActivity);
        assertEquals("lina@example.com", text("et_user_email"));
        phone.tap("tv_user_name");
        assertEquals("李娜 Christi", text("et_content_"));   // the name dialog keeps 10 characters
        answer("李娜娜");
        assertEquals("编辑成功", toast());
        phone.tap("tv_user_englishname");
        answer("Nina");
        phone.tap("et_user_tel");
        answer("010-88886666");
        phone.tap("ll_sex");
        phone.tap("男");
        phone.tap("seat_sure");
        // The sex choice is saved at once, with 男 stored as "1".
        assertEquals("1", user("u2").get("user_sex").getAsString());
        phone.back();
        // Back on the tab, the card shows the new name.
        assertEquals("李娜娜", text("tv_user_name"));
        assertEquals("Nina", user("u2").get("english_user_name").getAsString());
        assertEquals("010-88886666", user("u2").get("tel").getAsString());
        phone.tap("employee_info");
        assertEquals("Nina", text("tv_user_englishname"));
        assertEquals("010-88886666", text("et_user_tel"));
    }

    @Test
    public void aNewHeadPictureIsUploadedAndSaved() throws Exception {
        // A 40×30 PNG in the public pictures folder gives the photo picker a file to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openTab("13800000002");
        phone.tap("employee_info");
        phone.tap("rl_head");
        phone.tap("tv_select_photo");
        phone.tap("me.png");
        phone.tap("确定");
        String head = user("u2").get("d_user_head_pic").getAsString();
        // The message argument prints the actual value if the URL is not under the server's
        // /files/.
        assertTrue(head, head.startsWith(server.base() + "/files/"));
        // The locally stored user gets the same head URL as the server.
        assertEquals(head, NetBarConfig.getUser().getD_user_head_pic());
        try (InputStream in = new URL(head).openStream()) {
            // Fetching the URL proves the upload holds at least one byte.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void anEmailThatIsNoEmailIsNotSaved() {
        openTab("13800000002");
        phone.tap("employee_info");
        phone.tap("et_user_email");
        answer("lina-at-example");
        // An invalid email is refused, the field is left empty and the server keeps the old
        // address.
        assertEquals("邮箱格式不正确", toast());
        assertEquals("", text("et_user_email"));
        assertEquals("lina@example.com", user("u2").get("d_mail_box").getAsString());
        phone.tap("et_user_email");
        answer("nana@example.com");
        assertEquals("nana@example.com", user("u2").get("d_mail_box").getAsString());
    }

    @Test
    public void switchingCompanyRebuildsTheContacts() {
        logIn("13800000003");
        phone.tap("cb_choose");
        phone.tap("bb_mine");
        phone.tap("ll_setting");
        phone.tap("ll_change_depart");
        // Choosing the second company and confirming switches the user's d_uuid to c2.
        phone.tap("cb_choose#2");
        phone.tap("确定");
        assertEquals("切换成功", toast());
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("c2", NetBarConfig.getUser().getD_uuid());
        assertEquals("示例贸易有限公司", text("tv_user_company"));
        phone.tap("bb_contant");
        assertTrue(phone.find("赵强") != null);
        // The contacts now show the new company's people only.
        assertNull(phone.find("张伟"));
        // Waits half a second before counting the saved contacts, which then number 2.
        phone.waitFor(500);
        assertEquals(2, App.getApplication().getPersonDao().count());
    }

    @Test
    public void logOutForgetsTheLogin() {
        openTab("13800000002");
        phone.tap("ll_setting");
        phone.tap("tv_quit");
        phone.tap("确定");
        assertTrue(phone.current() instanceof LoginActivity);
        // Logout clears the stored user.
        assertNull(NetBarConfig.getUser());
        phone.restart();
        phone.waitFor(1600);
        // After a restart and a 1.6 s wait the app still opens on the login screen.
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void feedbackIsSentButNotWhenEmpty() {
        openTab("13800000002");
        phone.tap("ll_fankui");
        phone.tap("完成");
        // Empty feedback is refused and the screen stays open.
        assertEquals("内容不能为空哦", toast());
        assertTrue(phone.current() instanceof UserFanKuiActivity);
        phone.type("et_content", "希望增加夜间模式");
        phone.tap("完成");
        assertEquals("提交成功", toast());
        // The text lands as the first row of the server's feedback table.
        assertEquals("希望增加夜间模式", server.table("feedback").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void aboutPage() {
        openTab("13800000002");
        phone.tap("ll_about");
        assertTrue(phone.current() instanceof AboutActivity);
        assertEquals("关于", text("title_text"));
    }

    private ListView collectionList() {
        // The pull view wraps the actual ListView.
        return ((MyPullRefreshListView) phone.find("list_collection")).getRefreshableView();
    }

    private int collectionRows() {
        // Subtracts the pull view's header and footer rows.
        return collectionList().getAdapter().getCount() - 2;
    }

    /** Drags the list up (it scrolls to its end, then loads more) until rows or a toast come. */
    private void loadMore() {
        // Row and toast counts are taken first, so either one changing ends the loop.
        int rows = collectionRows();
        int toasts = ShadowToast.shownToastCount();
        // Up to 30 pulls 500 ms apart, about 15 s at most.
        for (int i = 0; i < 30 && collectionRows() == rows && ShadowToast.shownToastCount() == toasts; i++) {
            phone.pull("list_collection", false);
            phone.waitFor(500);
        }
    }

    @Test
    public void collectionsComePageByPageUntilThereAreNoMore() {
        openTab("13800000001");
        phone.tap("ll_collection");
        assertTrue(phone.current() instanceof UserCollectionActivity);
        assertEquals(10, collectionRows());
        loadMore();
        // The second page adds 2: 10 + 2 = 12.
        assertEquals(12, collectionRows());
        loadMore();
        assertEquals("没有更多了", toast());
        // The extra pull adds no rows.
        assertEquals(12, collectionRows());
    }

    @Test
    public void searchingCollectionsAndAnEmptySearch() {
        openTab("13800000001");
        phone.tap("ll_collection");
        phone.tap("nav_ll_search");
        phone.submit("nav_et_search");
        // Submitting an empty search gives a toast instead of a query.
        assertEquals("请输入搜索内容", toast());
        phone.type("nav_et_search", "报告");
        phone.submit("nav_et_search");
        // The 报告 search hides the unrelated text item.
        assertNull(phone.find("周五下午三点在三楼会议室开项目评审会"));
        phone.tap("季度报告.pdf");
        assertTrue(phone.current() instanceof CollectionDetailActivity);
        assertEquals("393", text("file_size"));
        phone.tap("rl_file");
        // Opening the file saves 393 bytes, matching the size shown, to external storage.
        assertEquals(393, new File(Environment.getExternalStorageDirectory(), "季度报告.pdf").length());
        // The file is then handed to another app by a content URI.
        assertEquals("content", phone.unhandled.get(phone.unhandled.size() - 1).getData().getScheme());
    }

    @Test
    public void forwardATextCollectionToAColleague() {
        openTab("13800000001");
        phone.tap("ll_collection");
        phone.tap("周五下午三点在三楼会议室开项目评审会");
        phone.tap("title_right_icon");
        phone.tap("tv_zhuanfa");
        phone.tap("ll_jump");
        phone.tap("李娜");
        phone.tap("tv_complete");
        // Waits 1.5 s before reading the send toast.
        phone.waitFor(1500);
        assertEquals("发送成功", toast());
        // Forwarding leaves the detail screen open.
        assertTrue(phone.current() instanceof CollectionDetailActivity);
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2");
        assertEquals("周五下午三点在三楼会议室开项目评审会", ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent());
    }

    @Test
    public void openAndRemoveACollection() {
        openTab("13800000001");
        phone.tap("ll_collection");
        phone.tap("周五下午三点在三楼会议室开项目评审会");
        assertTrue(phone.current() instanceof CollectionDetailActivity);
        assertEquals("周五下午三点在三楼会议室开项目评审会", text("coloect_content"));
        assertEquals("李娜", text("user_name"));
        phone.tap("title_right_icon");
        phone.tap("tv_uncollect");
        assertEquals("取消成功", toast());
        assertTrue(phone.current() instanceof UserCollectionActivity);
        // The server row col1 is deleted.
        assertNull(server.find("collections", "uuid", "col1"));
        assertNull(phone.find("周五下午三点在三楼会议室开项目评审会"));
        // The list reloads its first page, 10 of the remaining 11 items.
        assertEquals(10, collectionRows());
    }
}
