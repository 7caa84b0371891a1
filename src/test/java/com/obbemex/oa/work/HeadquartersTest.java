/*
 * Drives the headquarters screens of the work tab through a simulated phone against the test
 * server. Each test logs in, opens the introduction, and moves on through the title-bar pull-down,
 * the search, or a department page. The helpers share that navigation, and members() and text()
 * read what the current screen shows. Because text() fails on a missing view, absence is checked
 * with phone.find returning null. Paging and refresh are driven with phone.pull on the detail
 * list, with false for the next page and true for a refresh.
 */
package com.obbemex.oa.work;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.R;
import com.obbemex.oa.work.activity.HeadquartersfunctionsActivity;
import com.obbemex.oa.work.activity.SearchUserInfoDetailActivity;
import com.obbemex.oa.work.activity.TwodepartmentDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that a department's page shows whole without scrolling. */
@Config(qualifiers = "h2000dp")
public class HeadquartersTest extends PhoneTestBase {

    private void openHeadquarters() {
        logIn("13800000002");
        phone.tap("bb_work");
        phone.tap("总部介绍");
        assertTrue(phone.current() instanceof HeadquartersfunctionsActivity);
    }

    /** Opens a second-level department from the headquarters pull-down. */
    private void openDepartment(String headquarters, String department) {
        openHeadquarters();
        phone.tap("title_right_icon2");
        phone.tap(headquarters);
        phone.tap(department);
        assertTrue(phone.current() instanceof TwodepartmentDetailActivity);
    }

    /**
     * Opens the search field from the title bar first; searchAgain types into a field that is
     * already open, so it can only follow a search.
     */
    private void search(String key) {
        phone.tap("title_right_icon");
        searchAgain(key);
    }

    private void searchAgain(String key) {
        phone.type("nav_et_search", key);
        phone.submit("nav_et_search");
    }

    /**
     * Counts the adapter's items, so members scrolled off screen count too.
     */
    private int members() {
        return ((RecyclerView) phone.find("recycle_users")).getAdapter().getItemCount();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theIntroPageIsTheServers() {
        openHeadquarters();
        assertTrue(phone.screen().contains("集团总部设在北京"));
    }

    @Test
    public void thePullDownKeepsOneHeadquartersOpenAndOpensADepartment() {
        openHeadquarters();
        phone.tap("title_right_icon2");
        phone.tap("北京总部");
        assertTrue(phone.find("财务部") != null);
        phone.tap("上海研发中心");
        // Opening a second headquarters folds the first one's departments away.
        assertNull(phone.find("财务部"));
        phone.tap("技术中心");
        assertTrue(phone.current() instanceof TwodepartmentDetailActivity);
        assertEquals("技术中心", text("title_text"));
    }

    @Test
    public void aDepartmentShowsItsIntroLeadersTabsAndFirstTabsMembers() {
        openDepartment("北京总部", "人力资源部");
        assertTrue(text("tv_intro_detail").startsWith("负责招聘"));
        assertEquals("周明", text("leader_name"));
        assertEquals("人力资源总监", text("leader_duty"));
        assertEquals("招聘组", text("departuser_name"));
        assertEquals("招聘组负责校园与社会招聘。", text("tv_users_intro_detail"));
        assertEquals(2, members());
        phone.tap("培训组");
        // Tapping the second tab replaces the first tab's two members with its own one.
        assertEquals(1, members());
        assertEquals("吴丽", text("leader_name#3"));
    }

    @Test
    public void membersPageUntilNoneAreLeft() {
        openDepartment("上海研发中心", "技术中心");
        assertEquals(5, members());
        phone.pull("recycler_detail", false);
        // The first page holds 5 members; one pull-up adds the remaining 2.
        assertEquals(7, members());
        phone.pull("recycler_detail", false);
        // A further pull finds nothing new, reports it in a toast and keeps the 7 members already
        // shown.
        assertEquals("没有更多了", toast());
        assertEquals(7, members());
    }

    @Test
    public void aLeadersIntroOpensAndCloses() {
        openDepartment("北京总部", "财务部");
        phone.tap("see_more");
        assertEquals("注册会计师，负责集团财务管理。", text("leader_intro"));
        assertEquals("收回介绍﹥", text("see_more"));
        phone.tap("see_more");
        assertNull(phone.find("leader_intro"));
    }

    @Test
    public void aDepartmentWithoutThirdLevelHasNoTabsAndLoadsNoMore() {
        openDepartment("北京总部", "财务部");
        assertEquals("钱程", text("leader_name"));
        // With no third-level departments there is neither a tab row nor a member list, and a
        // pull-up leaves the page as it was.
        assertNull(phone.find("list_three_department"));
        phone.pull("recycler_detail", false);
        assertEquals("钱程", text("leader_name"));
        assertNull(phone.find("recycle_users"));
    }

    @Test
    public void searchFindsPeopleAndDepartmentsAndOpensAThirdLevelOneInItsParent() {
        openHeadquarters();
        search("组");
        assertEquals("部门", text("tv_items"));
        phone.tap("平台组");
        // A third-level hit opens its parent's page, titled with the parent's name and showing the
        // hit's own intro.
        assertEquals("技术中心", text("title_text"));
        assertEquals("平台组负责办公平台的服务端与移动端开发。", text("tv_users_intro_detail"));
        phone.back();
        searchAgain("吴");
        assertEquals("员工", text("tv_items"));
        // A person's department line joins the second- and third-level names with 、.
        assertEquals("人力资源部、培训组", text("tv_depart_name"));
    }

    @Test
    public void aSearchWithoutHitShowsTheEmptyLabel() {
        openHeadquarters();
        search("无此人");
        assertTrue(phone.find("tv_searchuser_empty") != null);
        assertNull(phone.find("tv_items"));
    }

    @Test
    public void aPersonsInfoDialsAndCopies() {
        openHeadquarters();
        search("吴丽");
        phone.tap("吴丽#2");
        assertTrue(phone.current() instanceof SearchUserInfoDetailActivity);
        assertEquals("负责薪酬绩效体系。", text("user_info"));
        assertEquals("13900000002", text("tv_user_telphone_value"));
        phone.tap("tv_user_phone_value");
        phone.tap("拨打");
        // The dial goes out as the newest intent that no app handled; it uses the office number,
        // not the mobile number shown in tv_user_telphone_value.
        Intent dial = phone.unhandled.get(phone.unhandled.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-80000002", dial.getDataString());
        phone.tap("tv_copy");
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the person's email on the clipboard.
        assertEquals("p2@example.com", clipboard.getText().toString());
    }

    @Test
    public void refreshAfterASearchReloadsTheParentDepartment() {
        openHeadquarters();
        search("平台");
        phone.tap("平台组");
        phone.pull("recycler_detail", true);
        // Refreshing after opening from search reloads the parent department itself, with its own
        // intro and its 5 members.
        assertTrue(text("tv_intro_detail").startsWith("负责集团产品"));
        assertEquals(5, members());
    }

    @Test
    public void refreshShowsTheFirstTabHighlighted() {
        openDepartment("北京总部", "人力资源部");
        phone.tap("培训组");
        phone.pull("recycler_detail", true);
        assertEquals(2, members());
        // A refresh goes back to the first tab, shows its two members and colours that tab with
        // nav_bg_color.
        assertEquals(phone.current().getResources().getColor(R.color.nav_bg_color), ((TextView) phone.find("招聘组")).getCurrentTextColor());
    }

    @Test
    public void aCachedTabPagesOnFromItsOwnPage() {
        openDepartment("上海研发中心", "技术中心");
        phone.pull("recycler_detail", false);
        phone.tap("测试组");
        phone.tap("平台组");
        // Returning to the tab shows its 7 cached members instead of reloading page one.
        assertEquals(7, members());
        phone.pull("recycler_detail", false);
        assertEquals("没有更多了", toast());
        assertEquals(7, members());
        // A further pull-up on the cached tab continues from its own second page, so it finds no
        // more and the screen stays open.
        assertFalse(phone.isClosed());
    }
}
