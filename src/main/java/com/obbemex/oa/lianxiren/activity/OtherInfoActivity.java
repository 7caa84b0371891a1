/*
 * Shows another user's profile card: name, company, duty, avatar, sex icon, mobile, departments
 * and optional English name, tel, email and join date. initData reads the target uuid from the
 * intent and hides the send-message button when that uuid is the logged-in user's own. It then
 * calls getData, whose successful response reaches setData. setData also caches name, company and
 * avatar URL in fields that the title's more icon, the send-message button and the chat user info
 * reuse. Only the first department is listed until see-more copies in the full list, and onResume
 * reloads the profile when NotifyCenter.isEditUser is set.
 */
package com.obbemex.oa.lianxiren.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.AddUserDepartAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.lianxiren.bean.Person;
import com.obbemex.oa.message.activity.ChatActivity;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherInfoActivity extends NewBaseActivity {
    TextView tv_username, tv_userrole, tv_company, tv_user_tel, tv_english_name, tv_user_joindate, tv_user_phone, tv_user_email, tv_send_msg, tv_seemore;
    RoundImageView userhead;
    ImageView iv_sex;
    ListView list_deart;
    AddUserDepartAdapter addUserDepartAdapter;
    String other_user_uuid = "";
    /**
     * Departments currently displayed; every adapter in this class is built over this list, which
     * is filled from list.
     */
    List<DepartmentList> departs;
    /**
     * Full department list from the last successful response, stored by setData and copied into
     * departs by see-more.
     */
    List<DepartmentList> list;
    LinearLayout ll_user_tel, ll_user_phone, ll_user_email, ll_english_name, ll_user_joindate;
    /**
     * name, pic_url and company start empty and are filled by setData; the more icon and
     * send-message button pass whatever these fields hold at click time.
     */
    String name = "";
    String pic_url = "";
    String company = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("个人信息");
        // The more icon passes the target uuid plus the company, name and avatar cached by setData
        // to OtherInfoMoreActivity; if it is tapped before data loads, those extras are empty
        // strings.
        commonTitleView.setRightIcon(R.drawable.group_more, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, OtherInfoMoreActivity.class);
                intent.putExtra("other_user_uuid", other_user_uuid);
                intent.putExtra("Company", company);
                intent.putExtra("CardName", name);
                intent.putExtra("HeadPic", pic_url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void findViews() {
        userhead = (RoundImageView) findViewById(R.id.user_head_pic);
        tv_username = (TextView) findViewById(R.id.tv_user_name);
        tv_userrole = (TextView) findViewById(R.id.tv_user_role);
        tv_company = (TextView) findViewById(R.id.tv_user_company);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);

        tv_user_tel = (TextView) findViewById(R.id.tv_user_tel);
        ll_user_joindate = (LinearLayout) findViewById(R.id.ll_user_joindate);
        tv_user_joindate = (TextView) findViewById(R.id.tv_user_joindate);
        ll_english_name = (LinearLayout) findViewById(R.id.ll_englishname);
        tv_english_name = (TextView) findViewById(R.id.tv_user_englishname);

        ll_user_tel = (LinearLayout) findViewById(R.id.ll_user_tel);
        ll_user_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_email = (TextView) findViewById(R.id.tv_user_email);
        list_deart = (ListView) findViewById(R.id.list_userdepart);

        ll_user_email = (LinearLayout) findViewById(R.id.ll_user_email);
        // Starts empty so the ListView is bound before any response arrives.
        departs = new ArrayList<>();
        addUserDepartAdapter = new AddUserDepartAdapter(instance, departs);
        list_deart.setAdapter(addUserDepartAdapter);
        addUserDepartAdapter.notifyDataSetChanged();
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registers the target's name and avatar with the chat layer before opening the
                // chat, then finishes this screen so it is removed from the back stack.
                UserInfo userInfo = new UserInfo(other_user_uuid, name, Uri.parse(pic_url));
                RongYunConnectUtils.setUserInfo(userInfo);//用户信息的更新
                Intent intent = new Intent(instance, ChatActivity.class);
                intent.putExtra("targetId", other_user_uuid);
                intent.putExtra("title", name);
                startActivity(intent);
                finish();
            }
        });
        tv_seemore = (TextView) findViewById(R.id.tv_seemore);
        tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the single shown department with all of list and hides the button, e.g.
                // three departments go from one row to three.
                departs.clear();
                departs.addAll(list);
                addUserDepartAdapter = new AddUserDepartAdapter(instance, departs);
                list_deart.setAdapter(addUserDepartAdapter);
                addUserDepartAdapter.notifyDataSetChanged();
                tv_seemore.setVisibility(View.GONE);
            }
        });

        // The mobile row and the tel row each dial the text currently shown in their own label.
        ll_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServicePhone(tv_user_phone.getText().toString());
            }
        });
        ll_user_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServicePhone(tv_user_tel.getText().toString());
            }
        });
    }

    /**
     * Shows a two-choice dialog with the number; its listener opens the dialer with a tel: URI,
     * which pre-fills the number without placing the call.
     */
    private void callServicePhone(final String tel) {
        DialogHelper.showTwoChoiceDialog(instance, "拨打电话", tel, "取消", "拨打", null, new DialogListener() {
            @Override
            public void handleMessage() {
                Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntentDial);
            }
        });
    }

    @Override
    protected void initData() {
        other_user_uuid = getIntent().getStringExtra("other_user_uuid");
        // Visibility is changed only when both uuids are non-empty; otherwise the button keeps its
        // layout default.
        if (!StringUtils.isEmpty(other_user_uuid) && !StringUtils.isEmpty(NetBarConfig.getUser().getUser_uuid())) {
            if (other_user_uuid.equals(NetBarConfig.getUser().getUser_uuid())) {
                tv_send_msg.setVisibility(View.GONE);
            } else {
                tv_send_msg.setVisibility(View.VISIBLE);
            }
        }
        // The request is sent even when the uuid is empty or null.
        getData(other_user_uuid);
    }

    /**
     * Posts d_uuid and the target uuid to the other-home-page endpoint; an empty body is ignored,
     * code "0" goes to setData, and any other code toasts the server msg.
     */
    private void getData(String other_user_uuid) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("other_user_uuid", other_user_uuid);
        StringRequest request = new StringRequest(1, Url.other_home_page.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                if (!StringUtils.isEmpty(s)) {
                    Person person = JSONObject.parseObject(s, Person.class);
                    if (person != null && person.getCode().equals("0")) {
                        setData(person);
                    } else {
                        ToastHelper.shortShow(instance, person.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络错误，请稍后重试");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_otherinfo;
    }


    private void setData(Person person) {
        company = person.getResult().getUser().getD_name();
        name = person.getResult().getUser().getD_user_name();
        pic_url = person.getResult().getUser().getD_user_head_pic();
        // A null avatar URL becomes an empty string because Uri.parse throws on null, and the more
        // icon's extras then get a non-null value.
        if (pic_url == null) {
            pic_url = "";
        }
        // The chat layer's user info is refreshed on every load, not only when a chat is opened.
        UserInfo userInfo = new UserInfo(other_user_uuid, name, Uri.parse(pic_url));
        RongYunConnectUtils.setUserInfo(userInfo);//用户信息的更新
        // Each optional row (English name, tel, email, join date) is shown only when its value is
        // non-empty and hidden otherwise, so a reload also hides rows whose value became empty.
        if (!StringUtils.isEmpty(person.getResult().getUser().getEnglish_user_name())) {
            ll_english_name.setVisibility(View.VISIBLE);
            tv_english_name.setText(person.getResult().getUser().getEnglish_user_name());
        } else {
            ll_english_name.setVisibility(View.GONE);
        }
        tv_username.setText(person.getResult().getUser().getD_user_name());
        tv_company.setText(person.getResult().getUser().getD_name());
        tv_userrole.setText(person.getResult().getUser().getD_duties());
        ImageLoaderHelper.displayHeaderImage(instance, true, other_user_uuid, userhead, person.getResult().getUser().getD_user_head_pic());
        // Only "1" gets the man icon; any other value, including "2", shows the women icon.
        if (person.getResult().getUser().getUser_sex().equals("1")) {
            iv_sex.setImageResource(R.drawable.man);
        } else {
            iv_sex.setImageResource(R.drawable.women);
        }
        if (!StringUtils.isEmpty(person.getResult().getUser().getTel())) {
            ll_user_tel.setVisibility(View.VISIBLE);
            tv_user_tel.setText(person.getResult().getUser().getTel());
        } else {
            ll_user_tel.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(person.getResult().getUser().getD_mail_box())) {
            ll_user_email.setVisibility(View.VISIBLE);
            tv_user_email.setText(person.getResult().getUser().getD_mail_box());
        } else {
            ll_user_email.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(person.getResult().getUser().getJoined_date())) {
            ll_user_joindate.setVisibility(View.VISIBLE);
            tv_user_joindate.setText(person.getResult().getUser().getJoined_date());
        } else {
            ll_user_joindate.setVisibility(View.GONE);
        }
        // Mobile is set on every load and its row is never hidden here, unlike the optional rows.
        tv_user_phone.setText(person.getResult().getUser().getUser_mobile());
        list = person.getResult().getUser().getDepartments();
        // With a null or empty list, the departments already shown and the see-more state stay as
        // they were.
        if (list != null && list.size() > 0) {
            departs.clear(); // a reload after an edit listed the first department twice
            // Only the first department is shown at first, e.g. a list of 3 shows one row plus
            // see-more, while a list of 1 shows one row and hides see-more.
            departs.add(list.get(0));
            addUserDepartAdapter = new AddUserDepartAdapter(instance, departs);
            list_deart.setAdapter(addUserDepartAdapter);
            addUserDepartAdapter.notifyDataSetChanged();
            if (list.size() > 1) {
                tv_seemore.setVisibility(View.VISIBLE);
            } else {
                tv_seemore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded once and the flag cleared, so later resumes do not refetch.
        if (NotifyCenter.isEditUser) {
            getData(other_user_uuid);
            NotifyCenter.isEditUser = false;
        }
    }
}
