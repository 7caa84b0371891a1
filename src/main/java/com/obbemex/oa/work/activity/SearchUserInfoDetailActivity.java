/*
 * Shows one employee's profile, using user_uuid and depart_uuid from the launching intent. It
 * posts both ids to the person-info endpoint and fills the avatar, intro, landline, mobile and
 * email views from the returned personInfo object. setData writes into the views bound in
 * findViews, so those views must exist before a response arrives. Tapping either phone number
 * opens a confirm dialog that leads to the dialer. The copy button puts the shown email on the
 * clipboard.
 */
package com.obbemex.oa.work.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.bean.PersonInfo;

import java.util.HashMap;

import org.json.JSONException;

public class SearchUserInfoDetailActivity extends BaseActivity {

    ImageView img_userhead;
    TextView tv_userinfo,tv_user_phone,tv_user_telphone,tv_user_email,tv_copy;
    /**
     * Both ids are overwritten from the intent in initData. getStringExtra returns null when an
     * extra is absent.
     */
    String user_uuid = "",depart_uuid = "";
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
    protected int setLayoutRes() {
        return R.layout.activity_search_userinfodetail;
    }

    @Override
    protected void findViews() {
        img_userhead = (ImageView) findViewById(R.id.user_head);
        tv_userinfo = (TextView) findViewById(R.id.user_info);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone_value);
        tv_user_telphone = (TextView) findViewById(R.id.tv_user_telphone_value);
        tv_user_email = (TextView) findViewById(R.id.tv_user_email_value);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
    }

    @Override
    protected void initData() {
        user_uuid = getIntent().getStringExtra("user_uuid");
        depart_uuid = getIntent().getStringExtra("depart_uuid");
        // No request is sent unless both ids are non-empty, so a bad launch leaves every view at
        // its layout default.
        if(!StringUtils.isEmpty(user_uuid) && !StringUtils.isEmpty(depart_uuid)){
            getData(user_uuid,depart_uuid);
        }
    }

    private void getData(String user_uuid,String depart_uuid) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("user_uuid",user_uuid);
        hashMap.put("depart_uuid",depart_uuid);
        // Only a non-empty response whose code is "0" and whose result holds a personInfo object
        // reaches setData. Every other case, including failure, leaves the screen unchanged.
        StringRequest stringRequest = new StringRequest(1, Url.person_info.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                // getJSONObject throws when personInfo is missing; the exception
                                // is caught below and nothing is displayed.
                                PersonInfo personInfo = JSONUtils.jsonObjectToBean(PersonInfo.class, responseResult.getResult().getJSONObject("personInfo"));
                                if(personInfo != null){
                                    setData(personInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        stringRequest.setPostParameters(hashMap);
        stringRequest.execute();
    }

    private void setData(PersonInfo personInfo) {
        // Loads the avatar URL into the head image, using this activity as the loading context.
        ImageLoaderHelper.displayImagebyGlide(img_userhead, personInfo.getPic(), instance);
        tv_userinfo.setText(personInfo.getIntro()); //简介
        tv_user_phone.setText(personInfo.getTel());//座机
        tv_user_telphone.setText(personInfo.getMobile());//手机
        tv_user_email.setText(personInfo.getMail_box());//邮箱
        // The click listeners are attached only once data has arrived, so taps before that do
        // nothing.
        tv_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view at tap time, so it is the displayed text, which
                // may be empty, that is dialled.
                callServicePhone(tv_user_phone.getText().toString());
            }
        });   //拨打座机
        tv_user_telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServicePhone(tv_user_telphone.getText().toString());
            }
        });   //拨打手机
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The displayed email text is copied as is, even when it is empty, and the success
                // toast still shows.
                cm.setText(tv_user_email.getText());//复制到剪切板
                ToastHelper.shortShow(instance, "复制成功");  //复制邮箱
            }
        });
    }

    private void callServicePhone(final String tel) {
        DialogHelper.showTwoChoiceDialog(instance, "拨打电话", tel, "取消", "拨打", null, new DialogListener() {
            @Override
            public void handleMessage() {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The tel: prefix turns the raw text into a phone URI.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // NEW_TASK starts the dialer in its own task rather than on top of this screen's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
