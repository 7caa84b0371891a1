/*
 * Draws a filled circle of the set colour centred in the view, then a grey hairline ring on the
 * same circle; setColor stores the colour and redraws.
 */
package com.obbemex.oa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A colour swatch: a round dot of its colour, ringed in grey so white shows too.
 */
public class ColorImage extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public ColorImage(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 0.7 of half the shorter side: a 100 by 80 view gives 28.
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        // The one paint switches to stroke after the fill, so the ring lies over the colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBDBDBD);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
