/*
 * A LinearLayout that inflates the shared empty-state layout into itself and then shows an icon
 * and a message picked from a CommonEmptyType through setType.
 */
package com.obbemex.oa.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;

public class CommonEmptyView extends LinearLayout {

    private ImageView emptyIcon;
    private TextView textContent;

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and view lookup
     * run once however the view is created.
     */
    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this root puts the inflated children inside this layout, which is what lets
        // findViews find them, so findViews must come after this line.
        LayoutInflater.from(context).inflate(R.layout.common_empty_adapter_view, this, true);
        findViews();
    }

    private void findViews() {
        emptyIcon = (ImageView) findViewById(R.id.iv_empty_icon);
        textContent = (TextView) findViewById(R.id.tv_empty_content);
    }

    /**
     * 根据特定条件设置空视图
     *
     * @param emptyType 为空的类型,
     */
    public void setType(CommonEmptyType emptyType) {
        int resId = 0;
        String showText = null;
        // All eight CommonEmptyType constants have a case, so showText is always set; a null
        // emptyType throws NullPointerException here.
        switch (emptyType) {
            case depart:
                showText = "该部门还没有成员";
                break;
            case collection:
                showText = "还没有收藏";
                break;
            case search_collection:
                showText = "没有您搜索的内容";
                break;
            case searchvideo:
                showText = "没有符合条件的视频";
                break;
            case video:
                showText = "还没有视频";
                break;
            case record:
                showText = "还没有记录";
                break;
            case comment:
                showText = "还没有评论";
                break;
            case notice:
                showText = "还没有通知";
                break;
        }
        // resId is never changed from 0, so every type passes resource id 0 to the icon.
        emptyIcon.setImageResource(resId);
        textContent.setText("" + showText);
    }
}
