package com.obbemex.oa;

import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.login.activity.LoginActivity;

import oaphone.Phone;
import oaphone.PhoneRunner;
import oaserver.Server;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Runs the app on the phone's stand-in against the server's stand-in. Each test starts like a
 * fresh process: the server back at its seed data, and the app's process-wide state (NotifyCenter's
 * flags, MainActivity's picks, LoginActivity's tap state) as a new process has it.
 */
@RunWith(PhoneRunner.class)
public abstract class PhoneTestBase {

    protected final Server server = PhoneRunner.server();
    protected final Phone phone = new Phone();

    @Before
    public void freshProcess() {
        server.reset();
        afterThreeSeconds();
        ReflectionHelpers.setStaticField(LoginActivity.class, "isExit", false);
        for (Field flag : NotifyCenter.class.getFields()) {
            ReflectionHelpers.setStaticField(flag, false);
        }
        MainActivity.checked.clear();
    }

    /** LoginActivity drops a login tap within 3 s (real time) of the last one. */
    protected static void afterThreeSeconds() {
        ReflectionHelpers.setStaticField(LoginActivity.class, "lastClickTime", 0L);
    }

    /** Starts the app and logs in with the SMS code that the server sends to the phone number. */
    protected void logIn(String mobile) {
        phone.start();
        phone.waitFor(1600);
        phone.type("et_phone_num", mobile);
        phone.tap("tv_get_code");
        phone.type("et_ver", server.smsCodes.get(mobile));
        phone.tap("tv_login");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
