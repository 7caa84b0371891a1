/*
 * A title bar with five sections, of which setTitle shows only one. Five icon and text views are
 * kept in static fields, so all instances share one set of them. The constructor always points
 * those fields at its own views. On attach an instance reclaims them only if they are null. On
 * detach it clears them only if it still owns them. The listener setters work on the static
 * fields, so they bind to whichever instance claimed the views last.
 */
package com.obbemex.oa.base.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;

import java.util.ArrayList;
import java.util.List;

public class MainTitleView extends FrameLayout {
    /**
     * Static, so every instance and any outside code see one shared set; the most recently
     * constructed or reattached owner wins.
     */
    public static ImageView msg_search;
    public static ImageView msg_right;
    public static ImageView contant_search;
    public static ImageView contant_right;
    public static TextView tv_depart;
    private RelativeLayout title_msg;
    private RelativeLayout title_contant;
    private LinearLayout title_work;
    private LinearLayout title_luntan;
    private RelativeLayout titleMine;
    private RelativeLayout rl_msg_right;
    private String TAG=MainTitleView.class.getSimpleName();
    /**
     * Title sections in index order, the same order as BottomBar's tabs.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reclaims the shared views only when no instance holds them, such as after the previous
        // owner detached and cleared them.
        if (msg_search == null) {
            findSharedViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only if the shared fields still point at this instance's views, so detaching an
        // older instance leaves a newer owner's references intact. msg_search stands in for all
        // five, since findSharedViews always sets them together.
        if (msg_search == findViewById(R.id.msg_search)) {
            msg_right = null;
            msg_search = null;
            contant_search = null;
            contant_right = null;
            tv_depart = null;
        }
    }

    public MainTitleView(@NonNull Context context) {
        this(context, null);
    }

    public MainTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated before initViews, because initViews looks up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.app_widget_main_title,this,true);
        initViews();
        setListeners();
    }

    private void setListeners() {

    }

    /**
     * These setters act on the static views, so they attach to whichever instance last claimed
     * them, which may not be this one; call them only while the fields are non-null.
     */
    public void setContantAddListener(OnClickListener listener){
        contant_right.setOnClickListener(listener);
    }

    public void setContantSearchListener(OnClickListener listener){

        contant_search.setOnClickListener(listener);
    }

    public void setStartMsgSearchListener(OnClickListener listener){
        msg_search.setOnClickListener(listener);
    }

    public void setStartChatListener(OnClickListener listener){
        msg_right.setOnClickListener(listener);
    }
    /** Points the static fields at this instance's views. */
    private void findSharedViews() {
        msg_right = (ImageView)findViewById(R.id.message_right_img);
        msg_search = (ImageView)findViewById(R.id.msg_search);
        contant_search = (ImageView)findViewById(R.id.contant_search);
        contant_right = (ImageView)findViewById(R.id.contant_right_img);
        tv_depart = (TextView) findViewById(R.id.tv_depart);
    }

    private void initViews() {

        // Runs at every construction, so a newly built instance takes over the shared fields from
        // any existing one.
        findSharedViews();
        title_msg = (RelativeLayout) findViewById(R.id.ll_msg_title);
        title_contant = (RelativeLayout)findViewById(R.id.ll_contant_title);
        title_work = (LinearLayout)findViewById(R.id.ll_work_title);
        title_luntan = (LinearLayout)findViewById(R.id.ll_luntan_title);
        titleMine = (RelativeLayout)findViewById(R.id.ll_mine_title);
        viewList.add(title_msg);
        viewList.add(title_contant);
        viewList.add(title_work);
        viewList.add(title_luntan);
        viewList.add(titleMine);
        // Shows the first section by default.
        setTitle(0);
    }

    /**
     * Shows only the section at index and hides the rest with GONE; an index outside 0 to 4 hides
     * all five.
     */
    public void setTitle(int index) {
        for (int i = 0; i <viewList.size() ; i++) {
            if (i==index){
            viewList.get(i).setVisibility(VISIBLE);
            }else{
                viewList.get(i).setVisibility(GONE);
            }
        }
    }
}
