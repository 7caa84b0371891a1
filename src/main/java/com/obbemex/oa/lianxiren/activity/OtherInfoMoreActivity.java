/*
 * Offers two actions on another user's card, sharing it and editing the user, and shows the edit
 * row only when the logged-in user's d_is_admin is "1". initData stores the uuid, company, card
 * name and avatar passed in the intent, and onClick forwards them. Sharing opens ContantsActivity
 * with type "4". Editing opens AddUserActivity with flag "1" and the logged-in user's d_uuid and
 * d_name as the department.
 */
package com.obbemex.oa.lianxiren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;

public class OtherInfoMoreActivity extends NewBaseActivity {
    LinearLayout ll_edit_person, ll_share_person;
    String other_user_uuid = "";
    String card_name = "";
    String company = "";
    String head_pic = "";

    @Override
    protected void findViews() {
        ll_edit_person = (LinearLayout) findViewById(R.id.ll_edit_person);
        ll_share_person = (LinearLayout) findViewById(R.id.ll_share_person);
        ll_edit_person.setOnClickListener(this);
        ll_share_person.setOnClickListener(this);
        // The admin check uses the logged-in user, not the user being viewed.
        if (NetBarConfig.getUser().getD_is_admin().equals("1")) {
            ll_edit_person.setVisibility(View.VISIBLE);
        } else {
            ll_edit_person.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_otherinfomore;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_share_person: {
                // Keys sent here (company, Head_Pic) differ in case and spelling from those read
                // in initData (Company, HeadPic).
                Intent intent = new Intent(instance, ContantsActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("title", NetBarConfig.getUser().getD_name());
                intent.putExtra("other_user_uuid", other_user_uuid);
                intent.putExtra("company", company);
                intent.putExtra("CardName", card_name);
                intent.putExtra("Head_Pic", head_pic);
                startActivity(intent);
                break;
            }
            case R.id.ll_edit_person: {
                Intent intent = new Intent(instance, AddUserActivity.class);
                intent.putExtra("other_user_uuid", other_user_uuid);
                intent.putExtra("flag", "1");
                intent.putExtra("depart_uuid", NetBarConfig.getUser().getD_uuid());
                intent.putExtra("depart_name", NetBarConfig.getUser().getD_name());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("个人信息");
    }

    @Override
    protected void initData() {
        other_user_uuid = getIntent().getStringExtra("other_user_uuid");
        // A missing extra leaves the field null rather than its empty initial value.
        company = getIntent().getStringExtra("Company");
        card_name = getIntent().getStringExtra("CardName");
        head_pic = getIntent().getStringExtra("HeadPic");
    }
}
