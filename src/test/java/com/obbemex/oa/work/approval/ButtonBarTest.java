/*
 * Reads which buttons the application detail shows for each pairing of role and state. bar()
 * rewrites r1's state on the server, opens the detail with that role, collects the visible
 * buttons' texts and goes back. Because it goes back each time, calls can follow one another on
 * the same screen stack.
 */
package com.obbemex.oa.work.approval;

import android.content.Intent;
import android.view.View;

import com.obbemex.oa.work.activity.ApplyDetailActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The detail's button bar by role (approvetype) and the application's state, as setData sets it. */
public class ButtonBarTest extends ApprovalTestBase {

    /** The bar of r1 in this state for this role: its shown buttons' texts, "" when hidden. */
    private String bar(String state, String approvetype) {
        // The state is set before opening, so the detail loads the new state.
        application("r1").addProperty("state", state);
        phone.open(new Intent(RuntimeEnvironment.getApplication(), ApplyDetailActivity2.class)
                .putExtra("template_result_uuid", "r1").putExtra("approvetype", approvetype).putExtra("template_title", "请假"));
        StringBuilder shown = new StringBuilder();
        // A hidden bar counts as no buttons, even where the button views exist.
        if (phone.current().findViewById(com.obbemex.oa.R.id.ll_appro_btns).getVisibility() == View.VISIBLE) {
            for (String id : new String[]{"tv_btn_one", "tv_btn_two", "tv_btn_three"}) {
                if (phone.find(id) != null) {
                    shown.append(shown.length() > 0 ? " " : "").append(text(id));
                }
            }
        }
        phone.back();
        return shown.toString();
    }

    @Test
    public void eachRoleAndStateGetsItsButtons() {
        logIn("13800000001");
        assertEquals("同意 驳回 转审", bar("1", "1"));
        assertEquals("", bar("2", "1"));
        assertEquals("", bar("4", "1"));
        logInAs("13800000004");
        assertEquals("", bar("1", "3"));
        logInAs("13800000002");
        // Only state 1, and for role 2 also state 2, show any buttons.
        assertEquals("催办 撤销 重新提交", bar("1", "2"));
        assertEquals("重新申请", bar("2", "2"));
        assertEquals("", bar("3", "2"));
        assertEquals("", bar("4", "2"));
    }
}
