/*
 * Sends a free-text feedback message for the signed-in user and closes the screen once the server
 * accepts it. The title's complete button checks that the trimmed text is not empty, then commit
 * posts the user's uuid and the trimmed content. A response with code "0" shows a success toast
 * and finishes the activity.
 */
package com.obbemex.oa.mine.activity;

import android.view.View;
import android.widget.EditText;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import java.util.HashMap;

public class UserFanKuiActivity extends NewBaseActivity {
    EditText editText;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("意见反馈");
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // Trims first, so text made only of spaces or line breaks counts as empty and
                // sends nothing.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastHelper.shortShow(instance, "内容不能为空哦");
                } else {
                    commit();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        editText = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_fankui;
    }

    /**
     * 提交意见反馈
     */
    private void commit() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        // The trimmed text checked in the title click is the same text that gets sent.
        parameter.put("content", editText.getText().toString().trim());
        // 1 = POST
        StringRequest request = new StringRequest(1, Url.fankui.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError error) {

            }

            @Override
            public void onResponse(String string) {
                // The screen closes only on a parsed response whose code is "0"; an empty body or
                // any other code leaves it open with the text still in place.
                if (StringUtils.isEmpty(string)) {
                    return;
                }
                ResponseResult mResult = JSONUtils.jsonObjectToBean(
                        ResponseResult.class, string);
                boolean flag = false;
                if (null != mResult) {
                    flag = mResult.getCode().equals("0");
                    if (flag) {
                        ToastHelper.shortShow(instance,"提交成功");
                        finish();
                    }
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
}
