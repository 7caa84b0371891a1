/*
 * Fills in application forms of three templates on the simulated phone and checks what the server
 * stored. The checks cover each group's field values, the approver and copy lists, attached files
 * and the notices sent. pickTime drives the time picker shared by date and date-time fields, and
 * the assertions read the newest stored application with helpers from ApprovalTestBase. One test
 * also checks that a submit with a missing field or approver stores nothing, and that the same
 * approver cannot be chosen twice.
 */
package com.obbemex.oa.work.approval;

import com.google.gson.JsonObject;
import com.obbemex.oa.work.activity.ApplyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyTest extends ApprovalTestBase {

    /**
     * Passing null for hour leaves the hour and minute wheels untouched, for fields that take only
     * a date.
     */
    private void pickTime(String field, String year, String month, String day, String hour) {
        phone.tap(field);
        phone.type("ts_year", year);
        phone.type("ts_month", month);
        phone.type("ts_day", day);
        if (hour != null) {
            phone.type("ts_hour", hour);
            phone.type("ts_minute", "0");
        }
        phone.tap("ts_sure");
    }

    @Test
    public void aLeaveWithEveryKindOfFieldGoesToItsApproverAndCopy() {
        openApprovals("13800000002");
        phone.tap("请假");
        assertTrue(phone.current() instanceof ApplyActivity);
        phone.tap("et_template");
        phone.tap("病假");
        phone.tap("seat_sure");
        // Day 4, hour 9 and minute 0 come out as "2027-01-04 09:00" in the stored value.
        pickTime("et_template#2", "2027", "1", "4", "9");
        pickTime("et_template#3", "2027", "1", "5", "18");
        phone.type("et_template#4", "2");
        phone.type("et_template#5", "看病");
        phone.tap("iv_pic");
        phone.tap("tv_takeform_photo");
        phone.tap("photo_1.png");
        phone.tap("确定");
        assertTrue(phone.screen().contains("photo_1.png"));
        phone.tap("round_image");
        phone.tap("研发部");
        phone.tap("张伟");
        // The third round image and ll_jump lead to the copy list, so the person chosen here ends
        // up in cc rather than among the approvers.
        phone.tap("round_image#3");
        phone.tap("ll_jump#3");
        phone.tap("陈静");
        phone.tap("tv_complete");
        phone.tap("提交");
        assertEquals("提交成功", toast());
        JsonObject app = newest();
        assertEquals("病假", value(app, 0, "请假类型"));
        assertEquals("2027-01-04 09:00", value(app, 0, "开始时间"));
        assertEquals("2027-01-05 18:00", value(app, 0, "结束时间"));
        assertEquals("2", value(app, 0, "请假天数"));
        assertEquals("看病", value(app, 0, "请假事由"));
        assertTrue(value(app, 0, "证明材料").contains("\"file_name\":\"photo_1.png\""));
        assertEquals("u1", app.getAsJsonArray("approvers").get(0).getAsJsonObject().get("user_uuid").getAsString());
        assertEquals("u4", app.getAsJsonArray("cc").get(0).getAsString());
        // Counted in approve_news after the submit: three 7_1 notices for the approver and two 7_4
        // notices for the copy recipient.
        assertEquals(3, notices("u1", "7_1"));
        assertEquals(2, notices("u4", "7_4"));
    }

    @Test
    public void anExpenseKeepsEachGroupsValuesAllItsCategoriesAndItsFiles() {
        openApprovals("13800000001");
        phone.tap("费用报销");
        phone.type("et_template", "120");
        phone.tap("et_template#2");
        for (String category : new String[]{"交通", "餐饮", "住宿", "办公用品"}) {
            phone.tap(category);
        }
        // tv_choose confirms all ticked categories at once; they are stored comma-joined in the
        // order they were tapped.
        phone.tap("tv_choose");
        phone.type("et_template#3", "出租车");
        // The added group's fields continue the numbering, so its amount is et_template#4.
        phone.tap("+ 添加明细");
        phone.type("et_template#4", "80");
        phone.tap("et_template#5");
        phone.tap("其他");
        phone.tap("tv_choose");
        phone.tap("et_template#5");
        phone.tap("其他");               // ticked from the value: unticking all clears it
        phone.tap("tv_choose");
        assertEquals("", text("et_template#5"));
        phone.tap("et_template#5");
        phone.tap("其他");
        phone.tap("tv_choose");
        phone.type("et_template#6", "文具");
        // The second picture button belongs to the added group's 票据 field; the fourth one, below,
        // adds to the application's intro_files.
        phone.tap("iv_pic#2");
        phone.tap("tv_takeform_collect");
        phone.tap("季度报告.pdf");
        phone.tap("确定");
        phone.tap("iv_pic#4");
        phone.tap("tv_takeform_loc");
        phone.tap("报价单.pdf");
        phone.tap("round_image");
        phone.tap("市场部");
        phone.tap("王芳");
        phone.tap("提交");
        assertEquals("提交成功", toast());
        JsonObject app = newest();
        assertEquals("交通,餐饮,住宿,办公用品", value(app, 0, "报销类别"));
        assertEquals("出租车", value(app, 0, "费用说明"));
        assertEquals("80", value(app, 1, "报销金额"));
        assertEquals("文具", value(app, 1, "费用说明"));
        assertTrue(value(app, 1, "票据").contains("季度报告.pdf"));
        assertEquals("报价单.pdf", app.getAsJsonArray("intro_files").get(0).getAsJsonObject().get("file_name").getAsString());
    }

    @Test
    public void anEmptyFieldNoApproverOrTheSameApproverTwiceAreRefused() {
        openApprovals("13800000002");
        phone.tap("出差");
        phone.type("et_template", "上海");
        phone.tap("提交");
        // Fields are checked before the approver, so the empty departure date is refused first.
        assertEquals("请选择出发日期", toast());
        pickTime("et_template#2", "2027", "2", "1", null);
        phone.type("et_template#3", "客户会议");
        phone.tap("提交");
        assertEquals("请选择审批人", toast());
        // Neither refused submit stored an application: the table still holds its two rows.
        assertEquals(2, server.table("template_results").size());
        phone.tap("round_image");
        phone.tap("研发部");
        phone.tap("张伟");
        phone.tap("round_image#2");
        phone.tap("研发部");
        phone.tap("张伟");
        assertEquals("已经是审批人了", toast());
        // Two backs leave the picker and return to the form, which already holds the approver.
        phone.back();
        phone.back();
        phone.tap("提交");
        assertEquals("上海", value(newest(), 0, "出差地点"));
    }

    @Test
    public void anAddedGroupCanBeDeletedAgainAndTheLastFileToo() {
        openApprovals("13800000002");
        phone.tap("费用报销");
        phone.type("et_template", "50");
        phone.tap("+ 添加明细");
        phone.type("et_template#4", "60");
        // Deleting the added group removes its fields and keeps the first group's amount.
        phone.tap("删除");
        assertEquals("50", text("et_template"));
        assertTrue(phone.find("et_template#4") == null);
        phone.tap("iv_pic");
        phone.tap("tv_takeform_photo");
        phone.tap("photo_1.png");
        phone.tap("确定");
        phone.tap("rl_delete");
        // rl_delete removes the only attached picture.
        assertTrue(!phone.screen().contains("photo_1.png"));
    }
}
