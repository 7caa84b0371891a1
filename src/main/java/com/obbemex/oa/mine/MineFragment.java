/*
 * Shows the logged-in user's profile card and routes taps to the profile, favourites, feedback,
 * about and settings screens. findViews binds the widgets and registers the fragment as click
 * listener on the card and the four rows. initViews and onResume both call setData, so the card is
 * redrawn each time the fragment returns to the foreground and picks up changes made in other
 * screens. setData reads the shared user from NetBarConfig and leaves the widgets untouched when
 * there is none. onClick maps each view id to one activity through ActivityUtils.switchTo.
 */
package com.obbemex.oa.mine;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.mine.activity.AboutActivity;
import com.obbemex.oa.mine.activity.MineUserInfoActivity;
import com.obbemex.oa.mine.activity.UserCollectionActivity;
import com.obbemex.oa.mine.activity.UserFanKuiActivity;
import com.obbemex.oa.mine.activity.UserSettingActivity;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These widgets are assigned in findViews; setData dereferences them, so it depends on
     * findViews having run first.
     */
    RoundImageView userhead;
    TextView tv_username,tv_userrole,tv_company;
    ImageView iv_sex;
    CardView cardView;
    LinearLayout ll_setting,ll_about,ll_fankui,ll_collection;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume so edits made in the opened screens show when the user
        // comes back.
        setData();
    }

    @Override
    protected void findViews(View view) {
        userhead = (RoundImageView) view.findViewById(R.id.user_head_pic);
        tv_username = (TextView) view.findViewById(R.id.tv_user_name);
        tv_userrole = (TextView) view.findViewById(R.id.tv_user_role);
        tv_company = (TextView) view.findViewById(R.id.tv_user_company);

        iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
        ll_fankui = (LinearLayout) view.findViewById(R.id.ll_fankui);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        cardView = (CardView) view.findViewById(R.id.employee_info);
        ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(this);

        cardView.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_fankui.setOnClickListener(this);
        ll_about.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setData();
    }

    private void setData(){
        // With no stored user the method returns without touching any view, so the layout defaults
        // stay visible.
        if(NetBarConfig.getUser() != null) {
            User user = NetBarConfig.getUser();
            tv_company.setText(user.getD_name());
            tv_username.setText(user.getD_user_name());
            tv_userrole.setText(user.getD_duties());
            // An empty head-picture value falls back to the bundled default avatar instead of
            // loading a URL.
            if (!StringUtils.isEmpty(user.getD_user_head_pic())) {
                ImageLoaderHelper.displayImage(userhead, user.getD_user_head_pic());
            } else {
                userhead.setImageResource(R.drawable.userhead_login);
            }
            // Sex "1" shows the man icon, any other non-empty value shows the women icon, and an
            // empty value leaves the icon as laid out.
            if(!StringUtils.isEmpty(user.getUser_sex())){
                if(user.getUser_sex().equals("1")){
                    iv_sex.setImageResource(R.drawable.man);
                }else{
                    iv_sex.setImageResource(R.drawable.women);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five registered ids have cases; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.employee_info:
                ActivityUtils.switchTo(instance, MineUserInfoActivity.class);
                break;
            case R.id.ll_collection:
                ActivityUtils.switchTo(instance, UserCollectionActivity.class);
                break;
            case R.id.ll_fankui:
                ActivityUtils.switchTo(instance, UserFanKuiActivity.class);
                break;
            case R.id.ll_about:
                ActivityUtils.switchTo(instance, AboutActivity.class);
                break;
            case R.id.ll_setting:
                ActivityUtils.switchTo(instance, UserSettingActivity.class);
                break;
        }
    }
}
