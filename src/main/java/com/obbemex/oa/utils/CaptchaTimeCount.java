package com.obbemex.oa.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obbemex.oa.R;

/**
 * The SMS code button's countdown: while it runs the button shows the seconds left and stays
 * disabled; at the end, or on reset, it offers a new code again.
 */
public class CaptchaTimeCount extends CountDownTimer {

    private final TextView button;
    private final Activity activity;

    public CaptchaTimeCount(long millisInFuture, long countDownInterval, TextView button, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.getver_bt_25px);
        button.setText((millisUntilFinished + 999) / 1000 + activity.getString(R.string.resend_after));
    }

    @Override
    public void onFinish() {
        reset();
    }

    public void reset() {
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.login_bt_25px);
        button.setText(R.string.get_code);
    }
}
