/*
 * A scroll wheel of text rows: drags add to totalScrollY, a fling hands the velocity to a 10 ms
 * Timer task, and a release that is not a fling snaps to the nearest row through b. Drawing and
 * getSelectItem both turn totalScrollY into a row offset from positon, wrapping the index when
 * looping and clamping it otherwise.
 */
package com.obbemex.oa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of text items, seven in view, the middle one selected. Dragging turns it, a fling keeps
 * it turning and slowing down (LoopTimerTask), and when it stops it settles on the nearest item
 * and tells the LoopListener which one. It wraps around unless setNotLoop was called.
 * totalScrollY is how far it has turned in pixels from positon, the item first in the middle; each
 * item is l times the text height h tall.
 */
public class LoopView extends View {

    Handler handler;
    /**
     * Grows when dragging up, towards later rows; setArrayList and setPosition reset it to 0.
     */
    int totalScrollY;
    boolean isLoop = true;
    int positon;
    /**
     * A row is l times h tall; with 16 sp text at a scaled density of 3, h is 57 and a row is 114
     * px.
     */
    float l = 2.0f;
    int h;
    List arrayList = new ArrayList();
    private LoopListener loopListener;
    private Timer timer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private static final int VISIBLE = 7;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        h = (int) (paint.getTextSize() * 1.2f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so moving the finger up turns
                // to later rows.
                totalScrollY += (int) distanceY;
                keepInRange();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only one timer runs at a time, and the task is given that timer too.
                cancelTimer();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }
        });
    }

    public void setArrayList(List<String> items) {
        arrayList = new ArrayList<>(items);
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void keepInRange() {
        if (!isLoop && !arrayList.isEmpty()) {
            int itemHeight = (int) (l * h);
            // Keeps the middle row between the first and last: positon 2, five rows and 114 px
            // rows allow -228 to 228.
            totalScrollY = Math.max(-positon * itemHeight, Math.min((arrayList.size() - 1 - positon) * itemHeight, totalScrollY));
        }
    }

    /** The index of the item nearest the middle. */
    static int getSelectItem(LoopView view) {
        int size = view.arrayList.size();
        if (size == 0) {
            return -1;
        }
        // Float division, then rounding to the nearest row: a scroll of 170 over 114 px rows adds
        // 1.
        int index = view.positon + Math.round(view.totalScrollY / (view.l * view.h));
        // The double modulo keeps looped indices non-negative: index -2 among five rows gives 3.
        return view.isLoop ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    /** The wheel has stopped: it settles on the nearest item, then reports it (message 3000). */
    static void b(LoopView view) {
        float itemHeight = view.l * view.h;
        // Snaps to whole rows, e.g. 170 becomes 114, before clamping, redrawing and posting the
        // message.
        view.totalScrollY = (int) (Math.round(view.totalScrollY / itemHeight) * itemHeight);
        view.keepInRange();
        view.invalidate();
        view.handler.sendEmptyMessage(3000);
    }

    /** Tells the listener the selected item. */
    void c() {
        // Skipped on an empty list, so the -1 from getSelectItem is never reported.
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is handled by the detector and keeps its timer; a release the detector leaves
        // unhandled, such as the end of a drag, snaps here.
        if (!gestures.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            b(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: seven rows, 798 px for 114 px rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (l * h * VISIBLE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = l * h;
        // Whole rows plus a pixel remainder: a scroll of 170 over 114 px rows gives steps 1 and
        // shift 56.
        int steps = Math.round(totalScrollY / itemHeight);
        float shift = totalScrollY - steps * itemHeight;
        float middle = getHeight() / 2f;
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        // One extra row on each side of the seven, so rows sliding in at the edges are drawn.
        for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
            int index = positon + steps + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = middle + k * itemHeight - shift;
            // Only the row within half a row of the middle is dark.
            paint.setColor(Math.abs(y - middle) < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Offsetting by half of descent plus ascent centres the text vertically on y.
            canvas.drawText(String.valueOf(arrayList.get(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
