/*
 * Logs in as the user with phone 13800000002, opens the work tab and checks that its entries and
 * banners come from the server and open the right screens. The first banner opens a photo preview,
 * the second a web page, and the 审批 entry opens ApproveActivity with no template manager shown to
 * this user.
 */
package com.obbemex.oa.work.approval;

import com.obbemex.oa.WebViewActivity;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.activity.ApproveActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WorkDeskTest extends ApprovalTestBase {

    @Test
    public void theDeskShowsTheServersEntriesAndBannersAndOpensThem() {
        logIn("13800000002");
        phone.tap("bb_work");
        String desk = phone.screen();
        assertTrue(desk, desk.contains("视频学习") && desk.contains("总部介绍") && desk.contains("公司官网"));
        phone.tap("banner_image");
        assertTrue(phone.current() instanceof PhotoPreviewActivity);
        phone.back();
        // The "#2" suffix makes Phone.find return the second view with this id, so this taps the
        // second banner rather than the first.
        phone.tap("banner_image#2");
        assertTrue(phone.current() instanceof WebViewActivity);
        assertTrue(phone.screen().contains("年度表彰大会"));
        phone.back();
        phone.tap("公司官网");
        assertTrue(phone.screen().contains("专注企业移动办公"));
        phone.back();
        phone.tap("审批");
        assertTrue(phone.current() instanceof ApproveActivity);
        assertNull("only admins manage templates", phone.find("ll_templatemanager"));
    }
}
