/*
 * Builds the title bar from common_title_view and keeps its six child views. Each setter fills one
 * child, makes it visible where needed and routes its clicks through wrap to an
 * OnTitleClickListener.
 */
package com.dream.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;

/**
 * The title bar of the base screens: a back button on the left, the title, and on the right an
 * icon, two icons or a text, each with its own click listener.
 */
public class CommonTitleView extends RelativeLayout {

    public TextView rightText;
    private TextView leftText;
    private TextView titleText;
    private ImageView notifyIcon;
    private ImageView rightIcon;
    private ImageView rightIcon2;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this RelativeLayout, which is why
        // findViewById works on this view right after.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        leftText = (TextView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        notifyIcon = (ImageView) findViewById(R.id.title_notify);
        rightIcon = (ImageView) findViewById(R.id.title_right_icon);
        rightIcon2 = (ImageView) findViewById(R.id.title_right_icon2);
        rightText = (TextView) findViewById(R.id.title_right_text);
    }

    public interface OnTitleClickListener {
        void onClick(View view);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Replaces any listener set earlier, including the default back action that BaseActivity
     * installs.
     */
    public void setOnLiftClick(final OnTitleClickListener listener) {
        leftText.setOnClickListener(wrap(listener));
    }

    public void setRightIcon(int drawableRes, OnTitleClickListener listener) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setOnClickListener(wrap(listener));
        showRightIcon();
    }

    public void setRightTwoIcon(int drawableRes, int drawableRes2, OnTitleClickListener listener,
                                OnTitleClickListener listener2) {
        // Reuses setRightIcon, so the first icon also becomes visible with its own listener before
        // the second is set.
        setRightIcon(drawableRes, listener);
        rightIcon2.setImageResource(drawableRes2);
        rightIcon2.setOnClickListener(wrap(listener2));
        rightIcon2.setVisibility(VISIBLE);
    }

    public void setRightString(int stringRes, OnTitleClickListener listener) {
        // Takes a string resource id, not text.
        rightText.setText(stringRes);
        rightText.setOnClickListener(wrap(listener));
        rightText.setVisibility(VISIBLE);
    }

    /**
     * "1" shows the do-not-disturb mark beside the title, "2" hides it.
     */
    public void setNotify(String notify) {
        // Any value but "1", null included, hides the mark.
        notifyIcon.setVisibility("1".equals(notify) ? VISIBLE : GONE);
    }

    public void hideRightIcon() {
        rightIcon.setVisibility(GONE);
    }

    public void showRightIcon() {
        rightIcon.setVisibility(VISIBLE);
    }

    /**
     * A null listener yields a click handler that does nothing, so callers may pass null.
     */
    private static OnClickListener wrap(final OnTitleClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        };
    }
}
