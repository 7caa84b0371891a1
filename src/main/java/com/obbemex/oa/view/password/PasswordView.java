/*
 * Builds the whole pad in code and keeps the typed digits in a fixed array filled front to back,
 * with index marking the last filled slot. Each key tap goes through press, which appends or
 * removes a digit and redraws the dot row from index. The finish listener fires when the last slot
 * is filled. Callers read the result with getStrPassword and attach their own handlers to the
 * close and forget views.
 */
package com.obbemex.oa.view.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-digit password pad: a close mark, the title and 忘记密码？ on top, one dot per digit, and
 * a number pad (删除 removes the last digit). The sixth digit ends the input (OnPasswordInputFinish).
 * index is this pad's position of the last digit typed, -1 when none (as a new pad starts). The
 * static currentIndex stays for DialogHelper, which resets it; nothing reads it.
 */
public class PasswordView extends LinearLayout {

    public static int currentIndex = -1;
    private int index = -1;
    private static final int LENGTH = 6;
    /**
     * Slots 0 to index hold digits; slots past index are null.
     */
    private final String[] digits = new String[LENGTH];
    private final ImageView cancel;
    private final TextView forget;
    private final TextView dots;
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        cancel = new ImageView(context);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        cancel.setContentDescription("关闭");
        top.addView(cancel, new LayoutParams(dp(40), dp(40)));
        TextView title = cell("请输入密码");
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        forget = cell("忘记密码？");
        top.addView(forget);
        addView(top);
        dots = cell("");
        dots.setTextSize(24);
        addView(dots);
        // Read row by row into a 4 x 3 grid; the empty key gets no listener, which leaves a blank
        // cell under 7.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // final so that each click listener captures its own key.
                final String key = keys[row * 3 + col];
                TextView button = cell(key);
                button.setTextSize(20);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                // A weight of 1 with zero width splits each row into three equal cells.
                line.addView(button, new LayoutParams(0, dp(52), 1));
            }
            addView(line);
        }
        showDots();
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setPadding(dp(10), dp(10), dp(10), dp(10));
        return cell;
    }

    private int dp(int dp) {
        // Truncates the result: 52 dp at density 2.75 gives 143 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void press(String key) {
        // Delete does nothing when no digit is typed; otherwise it clears the last digit and steps
        // index back.
        if ("删除".equals(key)) {
            if (index >= 0) {
                digits[index--] = null;
            }
        } else if (index < LENGTH - 1) {
            digits[++index] = key;
            // The dots are redrawn before the listener runs, so the sixth dot is filled when it
            // reads the password. Without a listener the pad simply stays full.
            if (index == LENGTH - 1 && onFinish != null) {
                showDots();
                onFinish.inputFinish();
                return;
            }
        }
        showDots();
    }

    private void showDots() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // With index 2 the row reads ●●●○○○.
            shown.append(i <= index ? "●" : "○");
        }
        dots.setText(shown);
    }

    public void setOnFinishInput(OnPasswordInputFinish pass) {
        this.onFinish = pass;
    }

    /** The digits typed so far. */
    public String getStrPassword() {
        StringBuilder password = new StringBuilder();
        // With index -1 the result is an empty string.
        for (int i = 0; i <= index && i < LENGTH; i++) {
            password.append(digits[i]);
        }
        return password.toString();
    }

    public ImageView getCancelImageView() {
        return cancel;
    }

    public TextView getForgetTextView() {
        return forget;
    }
}
