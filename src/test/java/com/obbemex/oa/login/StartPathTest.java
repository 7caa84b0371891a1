/*
 * Tests the path from launch to the main screen: the splash hand-off, the SMS code and its
 * countdown, login checks, choosing one of several companies, and reopening with a stored login.
 * Each test starts the app, or logs in through the base class, and then checks the current
 * activity, the toast, NetBarConfig's stored user, or the server's records.
 */
package com.obbemex.oa.login;

import android.view.View;
import android.widget.TextView;

import com.obbemex.oa.PhoneTestBase;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.login.activity.ChooseCompanyActivity;
import com.obbemex.oa.login.activity.LoginActivity;
import com.obbemex.oa.login.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartPathTest extends PhoneTestBase {

    @Test
    public void withoutStoredLoginTheSplashLeadsToLogin() {
        // With no stored login, the splash shows first and moves to LoginActivity once 1600 ms of
        // clock time have passed.
        phone.start();
        assertTrue(phone.current() instanceof SplashActivity);
        phone.waitFor(1600);
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void smsCodeReachesTheServerAndTheButtonCountsDown() {
        phone.start();
        phone.waitFor(1600);
        phone.type("et_phone_num", "13800000002");
        phone.tap("tv_get_code");
        // The server keeps the code it sent for each number, and it must be four digits.
        assertTrue(server.smsCodes.get("13800000002").matches("\\d{4}"));
        assertEquals("验证码已发送", toast());
        TextView button = (TextView) phone.find("tv_get_code");
        assertFalse(button.isEnabled());
        // The button stays disabled for the 60 s countdown and then gets back its enabled state
        // and its first label.
        phone.waitFor(60000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void oneCompanyLogsStraightIn() {
        // u2 belongs to one company, so login skips ChooseCompanyActivity. It stores the user, the
        // version name and the location fields read below.
        logIn("13800000002");
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("u2", NetBarConfig.getUser().getUser_uuid());
        assertEquals("1.0", NetBarConfig.getString("versionName"));
        assertEquals(116.3975, MainActivity.lp.getLatitude(), 1e-6);
        assertEquals("北京市", MainActivity.location_name);
    }

    @Test
    public void twoCompaniesAskForOneFirst() {
        // 13800000003 belongs to two companies, so nothing is stored until one is picked. The
        // cb_choose#2 tap picks the second company, c2.
        logIn("13800000003");
        assertTrue(phone.current() instanceof ChooseCompanyActivity);
        assertNull(NetBarConfig.getUser());
        phone.tap("cb_choose#2");
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("c2", NetBarConfig.getUser().getD_uuid());
    }

    @Test
    public void storedLoginOnTheJobOpensTheMainScreen() {
        logIn("13800000001");
        // After restart the splash finds the stored login, checks it against the server, and goes
        // to the main screen.
        phone.restart();
        phone.waitFor(1600);
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("1", NetBarConfig.getUser().getD_is_admin());
    }

    @Test
    public void storedLoginMarkedGoneGoesBackToLogin() {
        logIn("13800000002");
        // Marking u2's member row as off the job before restart makes the stored-login check fail,
        // which sends the app to login and clears the stored user.
        server.find("members", "user_uuid", "u2").addProperty("is_on_job", "0");
        phone.restart();
        phone.waitFor(1600);
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(NetBarConfig.getUser());
    }

    @Test
    public void theFiveTabsSwitchWithTheirTitles() {
        logIn("13800000002");
        String[] tabs = {"bb_msg", "bb_contant", "bb_work", "bb_luntan", "bb_mine"};
        String[] titles = {"ll_msg_title", "ll_contant_title", "ll_work_title", "ll_luntan_title", "ll_mine_title"};
        // Taps the tabs from last to first. For each tab, exactly the title bar with the same
        // index must be shown, and the assertion message names the title id that failed.
        for (int i = tabs.length - 1; i >= 0; i--) {
            phone.tap(tabs[i]);
            for (int j = 0; j < titles.length; j++) {
                assertEquals(titles[j], i == j, phone.current().findViewById(
                        phone.current().getResources().getIdentifier(titles[j], "id", "com.obbemex.oa")).isShown());
            }
        }
    }

    @Test
    public void backTwiceOnLoginLeavesTheApp() {
        phone.start();
        phone.waitFor(1600);
        phone.back();
        // The first back only toasts; the second back closes the app.
        assertEquals("再按一次退出程序", toast());
        assertFalse(phone.isClosed());
        phone.back();
        assertTrue(phone.isClosed());
    }

    @Test
    public void loginRefusesABadPhoneAShortCodeAndAWrongCode() {
        phone.start();
        phone.waitFor(1600);
        // Ten digits, one short of a mobile number, so the phone format is refused before any code
        // is checked.
        phone.type("et_phone_num", "1380000000");
        phone.tap("tv_login");
        assertEquals("手机号码格式有误", toast());
        // Resets the 3 s tap throttle so the next login tap isn't dropped.
        afterThreeSeconds();
        phone.type("et_phone_num", "13800000002");
        phone.type("et_ver", "123");
        phone.tap("tv_login");
        assertEquals("验证码格式有误", toast());
        phone.tap("tv_get_code");
        afterThreeSeconds();
        // Picks a code that differs from the one the server sent: "4321" when the real code is
        // "1234", and "1234" otherwise.
        String wrong = server.smsCodes.get("13800000002").equals("1234") ? "4321" : "1234";
        phone.type("et_ver", wrong);
        phone.tap("tv_login");
        assertEquals("验证码错误", toast());
        assertTrue(phone.current() instanceof LoginActivity);
    }
}
