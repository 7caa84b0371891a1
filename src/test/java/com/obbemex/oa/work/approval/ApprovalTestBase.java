package com.obbemex.oa.work.approval;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.work.activity.ApproveActivity;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** A tall screen, so that a form or a detail shows whole without scrolling. */
@Config(qualifiers = "h2400dp")
public abstract class ApprovalTestBase extends PhoneTestBase {

    /** Logs in and opens the approvals from the work tab. */
    protected void openApprovals(String mobile) {
        logIn(mobile);
        phone.tap("bb_work");
        phone.tap("审批");
        assertTrue(phone.current() instanceof ApproveActivity);
    }

    /** 李娜 (13800000002) opens her leave application r1 from 我提交的. */
    protected void openMyLeave() {
        openApprovals("13800000002");
        phone.tap("ll_uploadbyme");
        phone.tap("李娜的请假申请");
    }

    /** Another person on the same phone: the app again, log out in the mine tab, log in. */
    protected void logInAs(String mobile) {
        phone.restart();
        phone.waitFor(1600);
        phone.tap("bb_mine");
        phone.tap("ll_setting");
        phone.tap("tv_quit");
        phone.tap("确定");
        afterThreeSeconds();
        phone.type("et_phone_num", mobile);
        phone.tap("tv_get_code");
        phone.type("et_ver", server.smsCodes.get(mobile));
        phone.tap("tv_login");
        phone.tap("bb_work");
        phone.tap("审批");
    }

    protected JsonObject application(String uuid) {
        return server.find("template_results", "template_result_uuid", uuid);
    }

    /** The newest application on the server. */
    protected JsonObject newest() {
        com.google.gson.JsonArray all = server.table("template_results");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** The value of a field of the application's group. */
    protected static String value(JsonObject application, int group, String column) {
        for (JsonElement k : application.getAsJsonArray("groups").get(group).getAsJsonArray()) {
            if (column.equals(k.getAsJsonObject().get("column_name").getAsString())) {
                return k.getAsJsonObject().get("column_value").getAsString();
            }
        }
        return null;
    }

    protected String state(String uuid) {
        return application(uuid).get("state").getAsString();
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Notices of this type for this person. */
    protected int notices(String recipient, String type) {
        int n = 0;
        for (JsonElement e : server.table("approve_news")) {
            JsonObject notice = e.getAsJsonObject();
            if (recipient.equals(notice.get("recipient").getAsString()) && type.equals(notice.get("type").getAsString())) {
                n++;
            }
        }
        return n;
    }
}
