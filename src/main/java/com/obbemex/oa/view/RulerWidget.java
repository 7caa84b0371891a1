/*
 * Builds one equally weighted TextView per letter; dispatchTouchEvent takes every touch once
 * letters exist, maps the finger's height to a letter index, reports only when that index changes,
 * and forgets it on release.
 */
package com.obbemex.oa.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.utils.OnTouchingLetterChangedListener;

/**
 * The letter ruler beside a contact list: the letters given to setData, top to bottom. Touching
 * or sliding over it reports the letter under the finger (each change once); tapping a letter
 * reports that letter.
 */
public class RulerWidget extends LinearLayout {

    private OnTouchingLetterChangedListener listener;
    /**
     * Never null, because setData turns null into an empty array.
     */
    private String[] letters = new String[0];
    /**
     * The index last reported in the current touch, -1 between touches.
     */
    private int touched = -1;

    public RulerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setData(String[] data) {
        letters = data == null ? new String[0] : data;
        removeAllViews();
        for (final String letter : letters) {
            TextView text = new TextView(getContext());
            text.setText(letter);
            text.setTextSize(11);
            text.setTextColor(Color.parseColor("#2F80ED"));
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(letter);
                }
            });
            // Zero height with weight 1 gives each letter an equal share, matching the y-to-index
            // arithmetic in dispatchTouchEvent.
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void report(String letter) {
        if (listener != null) {
            listener.onTouchingLetterChanged(letter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters, or before the layout has a height, touches go to the children as usual.
        if (letters.length == 0 || getHeight() == 0) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting lets the next touch report the same letter again.
            touched = -1;
        } else {
            // With a height of 520 px and 26 letters, y 130 gives index 6; y beyond either end
            // gives the first or last letter.
            int index = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
            if (index != touched) {
                touched = index;
                report(letters[index]);
            }
        }
        // Returning true keeps the whole slide coming to this method.
        return true;
    }
}
