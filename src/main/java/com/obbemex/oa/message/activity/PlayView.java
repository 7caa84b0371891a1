package com.obbemex.oa.message.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The preview's video view; once the video's size is known (setSizeW/setSizeH) it keeps that
 * aspect ratio within the space it is given.
 */
public class PlayView extends VideoView {
    private int sizeW, sizeH;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeW(int sizeW) {
        this.sizeW = sizeW;
    }

    public void setSizeH(int sizeH) {
        this.sizeH = sizeH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (sizeW > 0 && sizeH > 0) {
            if (sizeW * height > width * sizeH) {
                height = width * sizeH / sizeW;
            } else {
                width = height * sizeW / sizeH;
            }
        }
        setMeasuredDimension(width, height);
    }
}
