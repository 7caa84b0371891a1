/*
 * Checks the approval lists: pending and processed applications for an approver, the applicant's
 * submitted list with paging, the copied list, search, notices and template management. rows()
 * counts adapter items, while titles() reads only the rows laid out as child views, so it reflects
 * what is on screen. The tests add or copy rows straight into the server's tables to set up what
 * the lists load.
 */
package com.obbemex.oa.work.approval;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbemex.oa.R;
import com.obbemex.oa.work.activity.ApplyDetailActivity2;
import com.obbemex.oa.work.activity.ApproveSearchActivity;
import com.obbemex.oa.work.activity.MineApproveMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListsTest extends ApprovalTestBase {

    /**
     * Counts every adapter item, including the search row and rows off screen.
     */
    private int rows(String id) {
        return ((RecyclerView) phone.find(id)).getAdapter().getItemCount();
    }

    /** The rows' titles in the list with this id. */
    private String titles(String id) {
        RecyclerView list = (RecyclerView) phone.find(id);
        StringBuilder out = new StringBuilder();
        // Reads apply_title from each laid-out child and ends each title with ';'.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.apply_title)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void myApprovalsArePendingOrProcessed() {
        openApprovals("13800000001");
        phone.tap("ll_approvebyme");
        assertEquals("李娜的请假申请;", titles("recycler_approve"));
        assertEquals("陈静的费用报销申请;", titles("recycler_approve#2"));
        JsonObject meanwhile = application("r1").deepCopy();   // 陈静 applies to 张伟 while the list shows
        meanwhile.addProperty("template_result_uuid", "r9");
        meanwhile.addProperty("user_uuid", "u4");
        // A later update_date than r1's puts the new row first after the refresh.
        meanwhile.addProperty("update_date", "1766000000000");
        server.table("template_results").add(meanwhile);
        phone.pull("recycler_approve", true);
        assertEquals("陈静的请假申请;李娜的请假申请;", titles("recycler_approve"));
        // tv_deal switches to the processed list.
        phone.tap("tv_deal");
        assertTrue(phone.screen().contains("已通过"));
    }

    @Test
    public void mySubmittedPageOnAndTheCopiedOnesShow() {
        for (int i = 0; i < 11; i++) {
            JsonObject copy = application("r1").deepCopy();
            copy.addProperty("template_result_uuid", "p" + i);
            // Distinct, decreasing update_date values give the copies a fixed order.
            copy.addProperty("update_date", String.valueOf(1765000000000L - i));
            server.table("template_results").add(copy);
        }
        openApprovals("13800000002");
        // Opening the submitted list loads r1 and the eleven copies, 12 in all.
        phone.tap("ll_uploadbyme");
        // the search row and ten; the first page's end shows on this tall screen, so the second page follows
        assertEquals(1 + 12, rows("recycler_apply"));
        logInAs("13800000004");
        phone.tap("ll_copybyme");
        assertTrue(phone.screen().contains("李娜的请假申请"));
    }

    @Test
    public void searchFindsByWhatWasFilledIn() {
        openApprovals("13800000001");
        phone.tap("ll_approvebyme");
        phone.tap("nav_ll_search");
        assertTrue(phone.current() instanceof ApproveSearchActivity);
        phone.submit("nav_et_search");
        // An empty query is refused before any search runs.
        assertEquals("请输入要搜索的内容", toast());
        phone.type("nav_et_search", "探亲");
        phone.submit("nav_et_search");
        // A search matches filled-in values: the query appears in r1's leave reason.
        assertEquals(1, rows("recycler_approve"));
        phone.type("nav_et_search", "出国");
        phone.submit("nav_et_search");
        assertTrue(phone.find("还没有您搜索的审批") != null);
        logInAs("13800000002");
        phone.tap("ll_uploadbyme");
        phone.tap("搜索");
        phone.type("nav_et_search", "请假");
        phone.submit("nav_et_search");
        // The applicant's own search finds r1 by its template name.
        assertEquals(1, rows("recycler_approve"));
    }

    @Test
    public void noticesOpenTheirApplication() {
        openMyLeave();
        phone.tap("催办");
        logInAs("13800000001");
        // Goes back from the approvals to the tab bar.
        phone.back();
        phone.tap("bb_msg");
        phone.tap("ll_approve");
        assertTrue(phone.current() instanceof MineApproveMessageActivity);
        assertTrue(phone.screen().contains("李娜的请假申请需要您审批"));
        // The urge notice from the applicant opens the detail with the approver's buttons.
        phone.tap("李娜催您审批请假申请");
        assertTrue(phone.current() instanceof ApplyDetailActivity2);
        assertEquals("同意", text("tv_btn_one"));
    }

    @Test
    public void anAdminHidesATemplateAndItLeavesTheGrid() {
        openApprovals("13800000001");
        phone.tap("ll_templatemanager");
        assertTrue(phone.screen().contains("已停用"));
        phone.tap("出差");
        assertTrue(phone.screen().contains("出差地点"));
        phone.tap("停用模板");
        phone.tap("确定");
        assertEquals("禁用成功", toast());
        // Hiding sets show to "0" on template t3 on the server.
        assertEquals("0", server.find("templates", "template_uuid", "t3").get("show").getAsString());
        phone.back();
        phone.back();
        // After two backs, the grid of templates no longer lists it.
        assertFalse(phone.screen().contains("出差"));
    }
}
