/*
 * Follows r1, a pending leave application, through each action an approver or the applicant can
 * take on its detail page. The tests check the server's state field, the notices sent and what the
 * page shows afterwards. openPendingLeave reaches the application as the approver and openMyLeave
 * as the applicant. logInAs switches person mid-test, so a single test can carry an action on to
 * the next role.
 */
package com.obbemex.oa.work.approval;

import com.google.gson.JsonArray;
import com.obbemex.oa.work.activity.ApplyActivity;
import com.obbemex.oa.work.activity.ApplyDetailActivity2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** r1: 李娜 (13800000002) applied for leave; 张伟 (13800000001) decides it now; 陈静 has a copy. */
public class FlowTest extends ApprovalTestBase {

    private void openPendingLeave() {
        openApprovals("13800000001");
        phone.tap("ll_approvebyme");
        phone.tap("李娜的请假申请");
        assertTrue(phone.current() instanceof ApplyDetailActivity2);
    }

    @Test
    public void approversDecideInTurnAndTheApplicantSeesItApproved() {
        openPendingLeave();
        assertTrue(phone.screen().contains("回家探亲"));
        phone.tap("同意");
        phone.tap("round_image");
        phone.tap("行政部");
        phone.tap("陈静");
        phone.type("et_content", "好的");
        phone.tap("tv_commit");
        assertEquals("同意成功", toast());
        // Agreeing while adding a next approver leaves r1 at state 1 and sends that approver a 7_1
        // notice.
        assertEquals("1", state("r1"));
        assertNull(phone.find("tv_btn_one"));
        assertEquals(1, notices("u4", "7_1"));
        logInAs("13800000004");
        phone.tap("ll_approvebyme");
        phone.tap("李娜的请假申请");
        phone.tap("同意");
        phone.tap("tv_commit");
        // The last approver agreeing, with no one added, moves r1 to state 4.
        assertEquals("4", state("r1"));
        assertEquals("已通过", text("tv_status"));
        logInAs("13800000002");
        phone.tap("ll_uploadbyme");
        assertTrue(phone.screen().contains("已通过"));
        assertEquals(1, notices("u2", "7_5"));
    }

    @Test
    public void actingOnAnApplicationThatMovedOnSaysSoAndShowsItsState() {
        openMyLeave();
        // The state changes on the server behind the open page, so the withdrawal meets an
        // application that has moved on.
        application("r1").addProperty("state", "4");
        phone.tap("撤销");
        phone.tap("确定");
        assertEquals("其他人已操作", toast());
        assertEquals("已通过", text("tv_status"));
    }

    @Test
    public void aRejectionNeedsAReasonAndTheApplicantAppliesAgain() {
        openPendingLeave();
        phone.tap("驳回");
        phone.tap("tv_commit");
        assertEquals("驳回原因不能为空", toast());
        phone.type("et_content", "时间冲突");
        phone.tap("tv_commit");
        // A rejection with a reason moves r1 to state 2.
        assertEquals("2", state("r1"));
        logInAs("13800000002");
        phone.tap("ll_uploadbyme");
        phone.tap("李娜的请假申请");
        assertTrue(phone.screen().contains("时间冲突"));
        assertNull(phone.find("tv_btn_two"));
        phone.tap("重新申请");
        assertTrue(phone.current() instanceof ApplyActivity);
        phone.type("et_template#5", "改期探亲");
        phone.tap("提交");
        assertEquals("改期探亲", value(newest(), 0, "请假事由"));
        // Applying again starts from the old form, so the unchanged leave type and the copy
        // recipient carry over.
        assertEquals("年假", value(newest(), 0, "请假类型"));
        assertEquals("u4", newest().getAsJsonArray("cc").get(0).getAsString());
    }

    @Test
    public void aTransferNeedsSomebodyAndHandsTheApplicationOn() {
        openPendingLeave();
        phone.tap("转审");
        phone.tap("tv_commit");
        assertEquals("转审人不能为空", toast());
        phone.tap("round_image");
        phone.tap("市场部");
        phone.tap("王芳");
        phone.type("et_content", "请王芳处理");
        phone.tap("tv_commit");
        assertEquals("转审成功", toast());
        JsonArray chain = application("r1").getAsJsonArray("approvers");
        assertEquals("4", chain.get(0).getAsJsonObject().get("approve_state").getAsString());
        // The transferring approver's entry gets approve_state 4, and the new approver is appended
        // after it.
        assertEquals("u3", chain.get(1).getAsJsonObject().get("user_uuid").getAsString());
        assertTrue(phone.screen().contains("已转审"));
        assertNull(phone.find("tv_btn_one"));
        assertEquals(1, notices("u3", "7_3"));
        phone.back();
        // Back in the list, the pending tab is empty and the application shows as transferred.
        assertNotNull(phone.find("还没有待处理的审批"));
        assertTrue(phone.screen().contains("已转审"));
    }

    @Test
    public void theApplicantUrgesOnceThenWithdraws() {
        openMyLeave();
        phone.tap("催办");
        assertEquals("催办成功", toast());
        assertEquals(1, notices("u1", "7_2"));
        phone.tap("催办");
        // A second urge is refused with a toast.
        assertEquals("已经催办过啦", toast());
        phone.tap("撤销");
        phone.tap("确定");
        assertEquals("撤销成功", toast());
        // Withdrawing moves r1 to state 3 and hides the buttons.
        assertEquals("3", state("r1"));
        assertNull(phone.find("tv_btn_one"));
    }

    @Test
    public void resubmittingWithdrawsAndOpensTheFormFilledIn() {
        openMyLeave();
        phone.tap("重新提交");
        phone.tap("确定");
        // Resubmitting withdraws r1 first, then opens the form filled in from it.
        assertEquals("3", state("r1"));
        assertTrue(phone.current() instanceof ApplyActivity);
        assertEquals("回家探亲", text("et_template#5"));
        phone.tap("提交");
        assertEquals("提交成功", toast());
        // The new application is pending at state 1 and keeps r1's start time.
        assertEquals("1", state(newest().get("template_result_uuid").getAsString()));
        assertEquals("2025-12-18 09:00", value(newest(), 0, "开始时间"));
    }
}
