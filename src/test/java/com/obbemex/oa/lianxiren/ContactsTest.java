/*
 * Drives the contacts tab through the phone as the seeded users do: the A-to-Z list with its
 * ruler, department drill-down, profiles with calling and messaging, card sharing, and the admin's
 * member and department editing. Most tests log in through openTab or openAddMember, tap views by
 * id or visible text, and then check the screen, the latest toast, the server's tables or the IM
 * client's stored messages. Two tests open ContantsActivity straight from a caller's intent to
 * check the picker modes. The picker tests leave their results in MainActivity.checked and
 * NotifyCenter flags, which forgetPicks resets after each test.
 */
package com.obbemex.oa.lianxiren;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.lianxiren.activity.AddUserActivity;
import com.obbemex.oa.lianxiren.activity.ContantActivity;
import com.obbemex.oa.lianxiren.activity.ContantsActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoMoreActivity;
import com.obbemex.oa.lianxiren.bean.UserDepartmentList;
import com.obbemex.oa.message.activity.ChatActivity;
import com.obbemex.oa.message.view.CustomizeMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contacts tab's jobs, from the main screen (or a caller's intent for the pickers). */
public class ContactsTest extends PhoneTestBase {

    /** The pickers' picks live in statics; the next test starts like a fresh process. */
    @After
    public void forgetPicks() {
        // The approver picker returns its pick through this shared static list. Clearing it here
        // keeps one test's pick from showing up in the next test's assertions.
        MainActivity.checked.clear();
        NotifyCenter.isChooseSPUser = false;
        NotifyCenter.isChooseZSUser = false;
    }

    /**
     * Logs in with the given number and switches to the contacts tab, which is where each contacts
     * job starts.
     */
    private void openTab(String mobile) {
        logIn(mobile);
        phone.tap("bb_contant");
    }

    /** The admin's 添加成员 form, from 组织架构. */
    private void openAddMember() {
        // Uses 13800000001, the account that StartPathTest shows has d_is_admin "1". Only that
        // account gets the add-member entry under ll_notice.
        openTab("13800000001");
        phone.tap("ll_notice");
        phone.tap("tv_add_contant");
    }

    /**
     * Casts what phone.find returns, so an id that is missing or not a TextView fails the test
     * with an exception rather than an assertion message.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Relies on phone.find returning null when no view matches, so this is also the way to assert
     * that a view is absent.
     */
    private boolean shown(String idOrText) {
        return phone.find(idOrText) != null;
    }

    /** The texts of a list's rows, as its adapter names them. */
    private static List<String> rows(String id, View list) {
        // Builds each row through the adapter with a null convertView, so every row is inflated
        // afresh. Rows scrolled off screen are therefore read as well.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((ListView) list).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ListView) list);
            // Looks up the row's child by its resource name in the app package at run time, so
            // callers pass ids as strings such as "tv_username".
            out.add(((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", "com.obbemex.oa"))).getText().toString());
        }
        return out;
    }

    @Test
    public void companyPeopleAtoZWithHeadersOpenAProfile() {
        // Uses the admin account, which is also u1. u1's own profile is the one opened at the end.
        openTab("13800000001");
        List<String> names = new ArrayList<>();
        ListAdapter adapter = ((ListView) phone.find("my_listview_friend")).getAdapter();
        // Reads the adapter's GroupPerson items directly. The letter headers are items too, with
        // the letter as their name, so the expected list mixes letters and names in the order C,
        // name, L, name, and so on.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((com.obbemex.oa.message.bean.GroupPerson) adapter.getItem(i)).getD_user_name());
        }
        assertEquals(Arrays.asList("C", "陈静", "L", "李娜", "W", "王芳", "Z", "张伟"), names);
        // Tapping a letter header must not open a profile, so the app is still on MainActivity.
        phone.tap("L");
        assertTrue(phone.current() instanceof MainActivity);
        // The ruler shows the touched letter in the tv overlay, which the next line checks.
        ruler("Z");
        assertEquals("Z", text("tv"));
        phone.tap("张伟");
        assertTrue(phone.current() instanceof OtherInfoActivity);
        assertEquals("总经理", text("tv_user_role"));
        assertEquals("示例科技有限公司", text("tv_user_company"));
        assertEquals("2015-03-01", text("tv_user_joindate"));
        // tv_send_msg is hidden because this is the logged-in user's own profile, so there is no
        // one to message.
        assertTrue(shown("tv_user_joindate"));
        assertFalse(shown("tv_send_msg"));
    }

    /** Touches the letter on the contacts tab's ruler. */
    private void ruler(String letter) {
        // Clicks every ruler child whose text equals the letter. There is no break, so duplicate
        // letters would each be clicked.
        ViewGroup ruler = (ViewGroup) phone.find("sidrbar");
        for (int i = 0; i < ruler.getChildCount(); i++) {
            if (letter.equals(((TextView) ruler.getChildAt(i)).getText().toString())) {
                ruler.getChildAt(i).performClick();
            }
        }
        // Lets the posted UI work finish before the caller checks the overlay or taps a row.
        phone.settle();
    }

    @Test
    public void myDepartmentDrillsDownLevelByLevel() {
        // Logs in as u2, who is not an admin, which is why tv_add_user is expected to be missing
        // at the end.
        openTab("13800000002");
        phone.tap("ll_notice");
        assertTrue(phone.current() instanceof ContantActivity);
        // Each level is read with rows(). The first level lists departments, a department tap
        // lists its users, and the sub-department tap narrows the list to that group's members.
        assertEquals(Arrays.asList("研发部", "市场部", "行政部"), rows("tv_username", phone.find("list_departmentList")));
        phone.tap("研发部");
        assertEquals(Arrays.asList("张伟", "李娜"), rows("tv_username", phone.find("list_userDepartment")));
        phone.tap("移动组");
        assertEquals(Arrays.asList("李娜"), rows("tv_username", phone.find("list_userDepartment")));
        assertFalse(shown("tv_add_user"));
    }

    @Test
    public void profileCallsMessagesAndShowsAllDepartments() {
        openTab("13800000001");
        phone.tap("李娜");
        // Before tv_seemore the profile lists only the first department. After the tap it lists
        // all of them, here two.
        assertEquals(Arrays.asList("研发部"), rows("tv_depart_name", phone.find("list_userdepart")));
        phone.tap("tv_seemore");
        assertEquals(Arrays.asList("研发部", "移动组"), rows("tv_depart_name", phone.find("list_userdepart")));
        phone.tap("ll_phone");
        phone.tap("拨打");
        // The dial intent has no activity to handle it, so the phone keeps it in unhandled, and
        // the latest entry is the one just sent.
        Intent dial = phone.unhandled.get(phone.unhandled.size() - 1);
        assertEquals("tel:13800000002", dial.getData().toString());
        phone.tap("tv_send_msg");
        assertTrue(phone.current() instanceof ChatActivity);
        assertEquals("u2", phone.current().getIntent().getStringExtra("targetId"));
    }

    @Test
    public void recommendAPersonAsACardToAColleague() {
        // Runs as u2, a non-admin, so the more menu has a share entry but no edit entry.
        openTab("13800000002");
        phone.tap("陈静");
        phone.tap("title_right_icon");
        assertTrue(phone.current() instanceof OtherInfoMoreActivity);
        assertFalse(shown("ll_edit_person"));
        phone.tap("ll_share_person");
        phone.tap("研发部");
        // The sharer u2 is left out of the recipient picker even though u2 is in this department.
        assertFalse(shown("李娜"));
        phone.tap("张伟");
        phone.tap("确定");
        assertTrue(phone.current() instanceof ChatActivity);
        assertEquals("u1", phone.current().getIntent().getStringExtra("targetId"));
        // The card is stored in the IM client as a CustomizeMessage in u1's private conversation,
        // which lastMessageTo reads back.
        assertTrue(lastMessageTo("u1") instanceof CustomizeMessage);
    }

    @Test
    public void adminAddsAMemberIntoAChosenDepartment() {
        openAddMember();
        assertTrue(phone.current() instanceof AddUserActivity);
        phone.type("et_name", "孙丽");
        phone.type("et_phone", "13800000009");
        phone.type("et_email", "sunli@example.com");
        phone.type("et_post", "设计师");
        phone.tap("tv_set_depart");
        // The two taps address the cb_choose checkboxes in the department picker. After
        // tv_complete, the form's department list must hold only the department those taps leave
        // checked.
        phone.tap("cb_choose");
        phone.tap("cb_choose#3");
        phone.tap("tv_complete");
        assertEquals(Arrays.asList("市场部"), rows("tv_depart_name", phone.find("list_adduserdepart")));
        phone.tap("完成");
        assertEquals("添加成功", toast());
        assertTrue(phone.current() instanceof ContantActivity);
        // Checks the server's users table, keyed by mobile number, so the test proves the email
        // reached the server and not just the form.
        JsonObject user = server.find("users", "user_mobile", "13800000009");
        assertEquals("sunli@example.com", user.get("d_mail_box").getAsString());
        phone.tap("市场部");
        // The new member is listed after the existing member of that department.
        assertEquals(Arrays.asList("王芳", "孙丽"), rows("tv_username", phone.find("list_userDepartment")));
    }

    @Test
    public void aPhoneNumberAlreadyInTheCompanyIsRefused() {
        openAddMember();
        phone.type("et_name", "重复");
        // 13800000002 is already u2's number, so the server refuses it and the form stays open.
        phone.type("et_phone", "13800000002");
        phone.tap("完成");
        assertEquals("该手机号已是本企业成员", toast());
        assertTrue(phone.current() instanceof AddUserActivity);
    }

    @Test
    public void aMemberLeftWithNoDepartmentIsRefusedByTheServer() {
        openAddMember();
        phone.type("et_name", "孙丽");
        phone.type("et_phone", "13800000009");
        phone.tap("tv_set_depart");
        // Checks a department but leaves with back instead of tv_complete, so the form sends no
        // department and the server's refusal shows as a toast.
        phone.tap("cb_choose");
        phone.back();
        phone.tap("完成");
        assertEquals("请选择本企业的部门", toast());
        assertTrue(phone.current() instanceof AddUserActivity);
    }

    @Test
    public void adminEditsThenDeletesAMember() {
        openTab("13800000001");
        phone.tap("王芳");
        phone.tap("title_right_icon");
        phone.tap("ll_edit_person");
        assertEquals("王芳", ((TextView) phone.find("et_name")).getText().toString());
        phone.type("et_post", "市场总监");
        phone.tap("完成");
        assertEquals("编辑成功", toast());
        phone.back();
        assertTrue(phone.current() instanceof OtherInfoActivity);
        assertEquals("市场总监", text("tv_user_role"));
        // After editing, the profile still lists exactly one department, so saving the post field
        // must not drop the member's departments.
        assertEquals(1, ((ListView) phone.find("list_userdepart")).getAdapter().getCount());
        phone.tap("title_right_icon");
        phone.tap("ll_edit_person");
        phone.tap("tv_delete_person");
        phone.tap("确定");
        assertEquals("删除成功", toast());
        // A successful delete goes back to MainActivity, and the deleted person's row is gone from
        // the list.
        assertTrue(phone.current() instanceof MainActivity);
        assertFalse(shown("王芳"));
    }

    @Test
    public void noOneDeletesThemselves() {
        openTab("13800000001");
        // The ruler brings u1's own row into view before it is tapped.
        ruler("Z");
        phone.tap("张伟");
        phone.tap("title_right_icon");
        phone.tap("ll_edit_person");
        phone.tap("tv_delete_person");
        assertEquals("不能删除自己", toast());
        // The refusal must leave the server's member row untouched, with is_on_job still "1".
        assertEquals("1", server.find("members", "user_uuid", "u1").get("is_on_job").getAsString());
    }

    @Test
    public void adminAddsASubDepartmentAndRenamesTheDepartment() {
        openTab("13800000001");
        phone.tap("ll_notice");
        // title_right_icon2 is an admin-only entry; othersSeeNoAdminEntries checks that non-admins
        // don't see it.
        phone.tap("title_right_icon2");
        phone.tap("研发部");
        phone.tap("tv_add_depart");
        // Adding a sub-department and renaming a department both use the same et_content_ field
        // and tv_choose button, one dialog after the other.
        phone.type("et_content_", "测试组");
        phone.tap("tv_choose");
        assertEquals("添加成功", toast());
        assertTrue(shown("测试组"));
        phone.tap("tv_change_departname");
        phone.type("et_content_", "技术部");
        phone.tap("tv_choose");
        assertEquals("修改成功", toast());
        phone.back();
        assertTrue(shown("技术部"));
    }

    @Test
    public void searchColleaguesFromTheContactsTitle() {
        // Runs as u4, a non-admin. The first query matches a person who belongs to two
        // departments, and their names are joined with "、" in tv_depart.
        openTab("13800000004");
        phone.tap("contant_search");
        phone.type("nav_et_search", "li");
        assertEquals("研发部、移动组", ((TextView) phone.find("tv_depart")).getText().toString());
        // An empty query gives a toast rather than an empty result list.
        phone.type("nav_et_search", "");
        assertEquals("请输入搜索内容", toast());
        phone.type("nav_et_search", "王");
        phone.tap("王芳");
        assertTrue(phone.current() instanceof OtherInfoActivity);
        assertEquals("市场经理", text("tv_user_role"));
    }

    @Test
    public void othersSeeNoAdminEntries() {
        // With the non-admin u4, the contact-adding icon, the add-member entry and the
        // department-edit entry are all missing.
        openTab("13800000004");
        assertFalse(shown("contant_right_img"));
        phone.tap("ll_notice");
        assertFalse(shown("tv_add_contant"));
        assertFalse(shown("title_right_icon2"));
    }

    @Test
    public void pickingAnApproverReturnsThroughMainActivityChecked() {
        logIn("13800000001");
        // logIn may leave picks in checked, so it is cleared before the picker runs; the assertion
        // below then reads index 0.
        MainActivity.checked.clear();
        UserDepartmentList chosen = new UserDepartmentList();
        chosen.setUser_uuid("u4");
        ArrayList<UserDepartmentList> already = new ArrayList<>(Arrays.asList(chosen));
        // Type "5" is the approver mode. The userdepart extra passes u4 in as already chosen, so
        // tapping u4 in 行政部 gives a refusal toast instead of a pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContantsActivity.class)
                .putExtra("title", "选择联系人").putExtra("type", "5").putExtra("userdepart", already);
        phone.open(intent);
        phone.tap("行政部");
        phone.tap("陈静");
        assertEquals("已经是审批人了", toast());
        phone.back();
        phone.tap("研发部");
        phone.tap("李娜");
        assertTrue(phone.current() instanceof MainActivity);
        // The picker closes back to MainActivity and hands the pick over through the static
        // checked list and the isChooseSPUser flag.
        assertEquals("u2", MainActivity.checked.get(0).getUser_uuid());
        assertTrue(NotifyCenter.isChooseSPUser);
    }

    @Test
    public void sendingACardIntoAChatGoesThroughTheIm() {
        logIn("13800000001");
        // Type "3" with flag "1" and a targetId sends the chosen person as a card into that chat
        // through the IM client, toasts, and closes instead of opening the chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContantsActivity.class)
                .putExtra("title", "发送名片").putExtra("type", "3").putExtra("flag", "1").putExtra("targetId", "u4");
        phone.open(intent);
        phone.tap("研发部");
        phone.tap("李娜");
        phone.tap("确定");
        assertEquals("发送成功", toast());
        assertTrue(phone.current() instanceof MainActivity);
        assertTrue(lastMessageTo("u4") instanceof CustomizeMessage);
    }

    private static Object lastMessageTo(String target) {
        // Reads the private conversation stored by the IM client. It returns null when the
        // conversation has no messages, and otherwise the content of the last message in the
        // returned list.
        List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, target);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getContent();
    }
}
