/*
 * Shows five tab items from an inflated layout and keeps one of them highlighted. findViews stores
 * the items in a list whose positions are the tab indices, 0 for mMessage through 4 for mMine.
 * Each item's click listener passes its index to updateView. updateView resets the previous item,
 * highlights the new one and notifies the OnTabSelectListener. preIndex is the only selection
 * state: it starts at -1, and tab 0 is selected during construction.
 */
package com.obbemex.oa.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbemex.oa.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private String TAG = "BottomBar";
    private BottomBarItem mMessage;
    private BottomBarItem mConatnt;
    private BottomBarItem mWork;
    private BottomBarItem mLuntan;
    private BottomBarItem mMine;
    private OnTabSelectListener listener;
    /**
     * Items in tab-index order; updateView indexes straight into this list, so its order must
     * match the indices the click listeners pass.
     */
    private List<BottomBarItem> bars=new ArrayList<>();
    /**
     * -1 means nothing is selected yet, which tells updateView to skip resetting a previous item.
     */
    private int preIndex=-1;
    public BottomBar(Context context) {
        this(context,null);
    }
    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_widget_bottom_bar,this,true);
        // findViews must run first, because initViews attaches listeners to the found items and
        // calls updateView, which reads bars.
        findViews();
        initViews();
    }

    private void initViews() {
        mMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                updateView(0);
            }
        });
        mConatnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(1);
            }
        });
        // mLuntan passes 3 and mWork passes 2; indices follow the bars order, not the order the
        // listeners are attached here.
        mLuntan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(3);
            }
        });
        mWork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(2);
            }
        });
        mMine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(4);
            }
        });
        // Selects tab 0 during construction, before any listener can be set, so the listener is
        // never told about this initial selection.
        updateView(0);
    }

    /**
     * Selecting the current tab again does nothing and sends no notification. Example: from tab 1,
     * updateView(3) resets item 1, highlights item 3, notifies with 3 and stores 3. An index
     * outside 0 to 4 that differs from preIndex throws IndexOutOfBoundsException from bars.get.
     */
    public void updateView(int index) {
        if (preIndex!=index){
            if (preIndex!=-1){
                bars.get(preIndex).setNormal();
            }
            bars.get(index).setSelected();
            if (listener!=null){
                listener.onTabSelected(index);
            }
            preIndex = index;
        }
    }

    private void findViews() {
        mMessage = (BottomBarItem)findViewById(R.id.bb_msg);
        mConatnt = (BottomBarItem)findViewById(R.id.bb_contant);
        mWork = (BottomBarItem)findViewById(R.id.bb_work);
        mLuntan = (BottomBarItem)findViewById(R.id.bb_luntan);
        mMine  = (BottomBarItem)findViewById(R.id.bb_mine);
        // Insertion order fixes each item's tab index.
        bars.add(mMessage);
        bars.add(mConatnt);
        bars.add(mWork);
        bars.add(mLuntan);
        bars.add(mMine);
    }
    public interface OnTabSelectListener{
        public void onTabSelected(int index);
    }
    /**
     * Can be set after construction; only selections made afterwards are reported.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener){
        this.listener = listener;
    }
}
