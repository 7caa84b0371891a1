/*
 * Builds one tab item from an inflated icon and text layout. It reads a normal icon, a selected
 * icon and a text resource from its XML attributes, and starts with the normal icon. setNormal and
 * setSelected swap the icon and text color; BottomBar calls them as the selection moves.
 */
package com.obbemex.oa.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;

public class BottomBarItem extends LinearLayout {
    private ImageView mIcon;
    private TextView mText;
    private int normalIcon;
    private int selectedIcon;

    public BottomBarItem(Context context) {
        this(context,null);
    }

    public BottomBarItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomBarItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_widget_bottom_bar_item,this,true);
        // Stacks the inflated children vertically and centers them inside the item.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = (ImageView)findViewById(R.id.iv_icon);
        mText = (TextView)findViewById(R.id.tv_namee);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.BottomBarItem);
        // attribute indices: 0 normal icon, 1 selected icon, 2 text
        normalIcon = ta.getResourceId(0,-1);
        // Each resource id falls back to -1 when the attribute is not set in the layout.
        selectedIcon = ta.getResourceId(1,-1);
        int textRes = ta.getResourceId(2,-1);
        // Recycled once all three ids are copied out; the TypedArray must not be read after this.
        ta.recycle();
        mText.setText(textRes);
        // Starts with the normal icon, but the text color stays as the layout sets it until
        // setNormal or setSelected is first called.
        mIcon.setImageResource(normalIcon);
    }
    /**
     * setNormal and setSelected change the same two things, text color and icon, so each fully
     * undoes the other.
     */
    public void setNormal(){
        mText.setTextColor(ContextCompat.getColor(getContext(),R.color.app_bottom_bar_normal_color));
        mIcon.setImageResource(normalIcon);
    }
    /**
     * This no-argument overload is separate from View.setSelected(boolean) and does not change the
     * view's own selected state.
     */
    public void setSelected(){
        mText.setTextColor(ContextCompat.getColor(getContext(),R.color.app_bottom_bar_selected_color));
        mIcon.setImageResource(selectedIcon);
    }
}
