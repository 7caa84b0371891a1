/*
 * Collects an opinion and, in some modes, chosen users, then posts one decision on the record
 * named by the template_result_uuid extra. The type extra selects the mode in findViews and again
 * in onClick. Mode "1" forwards the record to the first chosen user through commit. Mode "2"
 * approves it through agree, with optional extra approvers. Mode "3" rejects it through rebut and
 * needs a reason. Chosen users come in through onResume from the static MainActivity.checked list,
 * and handled responses set NotifyCenter flags and close the screen.
 */
package com.obbemex.oa.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.work.adapter.AddTurnTrialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnTrialActiivty extends NewBaseActivity {
    LinearLayout ll_chooseuser;
    EditText et_content;
    TextView tv_commit;
    private MyGridView grid_turntrial;
    private AddTurnTrialAdapter addTurnTrialAdapter;
    /**
     * Users picked on another screen, filled only in onResume; this same list object is handed to
     * AddTurnTrialAdapter in findViews.
     */
    private ArrayList<User> users;
    private String template_result_uuid = "";
    private String type = "";
    /**
     * Empty by default; only mode "1" replaces it with the users extra. In every mode it is passed
     * to the adapter along with users and type.
     */
    List<User> userlist = new ArrayList<>();
    TextView tv_title;
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void findViews() {
        ll_chooseuser = (LinearLayout) findViewById(R.id.ll_chooseuser);
        grid_turntrial = (MyGridView) findViewById(R.id.grid_turntrial);
        users = new ArrayList<>();
        // type and template_result_uuid come from the launching intent. type is compared with
        // equals here and in onClick, so the extra must be present.
        type = getIntent().getStringExtra("type");
        template_result_uuid = getIntent().getStringExtra("template_result_uuid");
        tv_title = (TextView) findViewById(R.id.tv_grid_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        // Modes "1" and "2" show the user picker, which in mode "2" is for optional extra
        // approvers. Mode "3" hides it because a rejection takes only a reason. Any other value
        // keeps the layout's defaults.
        if (type.equals("1")) {
            userlist = (List<User>) getIntent().getSerializableExtra("users");
            commonTitleView.setTitle("转审");
            tv_title.setText("转审人");
            et_content.setHint("请填写转审意见");
            ll_chooseuser.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            //同意
            commonTitleView.setTitle("同意");
            tv_title.setText("添加审批人(选填)");
            et_content.setHint("请填写通过意见,选填");
            ll_chooseuser.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            //驳回
            commonTitleView.setTitle("驳回");
            ll_chooseuser.setVisibility(View.GONE);
            et_content.setHint("请填写驳回原因");
        }
        // The adapter is built after the mode branch, so in mode "1" it receives the list from the
        // intent rather than the empty default.
        addTurnTrialAdapter = new AddTurnTrialAdapter(instance, users, type,userlist);
        grid_turntrial.setAdapter(addTurnTrialAdapter);
        addTurnTrialAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                // Each mode checks its own input before sending. Forwarding needs at least one
                // chosen user, approval needs nothing, and rejection needs a non-empty reason. Any
                // other mode returns without a request.
                if (type.equals("1")) {
                    //转审
                    if (users != null && users.size() == 0) {
                        ToastHelper.shortShow(instance, "转审人不能为空");
                        return;
                    }
                    commit();
                } else if (type.equals("2")) {
                    //同意
                    agree();
                } else if (type.equals("3")) {
                    //驳回
                    if(StringUtils.isEmpty(et_content.getText().toString())) {
                        ToastHelper.shortShow(instance,"驳回原因不能为空");
                        return;
                    }
                    rebut();
                } else {
                    return;
                }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The picker signals a finished choice through this static flag and list. The chosen users
        // are appended after those already in users. Then the shared list is cleared and the flag
        // reset, so a later resume does not add the same users again.
        if (NotifyCenter.isChooseZSUser) {
            if (MainActivity.checked != null && MainActivity.checked.size() > 0) {
                for (int i = 0; i < MainActivity.checked.size(); i++) {
                    users.add(MainActivity.checked.get(i));
                }
                addTurnTrialAdapter.notifyDataSetChanged();
            }
            MainActivity.checked.clear();
            NotifyCenter.isChooseZSUser = false;
        }
    }

    //驳回
    private void rebut() {
        // The signed-in user's ids from NetBarConfig, the record id and the typed reason are sent
        // as the request parameters.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        parameter.put("rebut_content", et_content.getText().toString());
        StringRequest request = new StringRequest(1, Url.rebut_template_result.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // Code "0" means success, and code "2" means someone else already acted on the
                    // record. Both set the refresh and rejected flags and close the screen. Any
                    // other code, or an empty response, leaves the screen open.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "驳回成功");
                        NotifyCenter.isNeedRefresh = true;
                        NotifyCenter.ishasrubut = true;
                        finish();
                    } else if (responseResult != null && responseResult.getCode().equals("2")) {
                        ToastHelper.shortShow(instance, "其他人已操作");
                        NotifyCenter.isNeedRefresh = true;
                        NotifyCenter.ishasrubut = true;
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    //同意
    private void agree() {
        // approveUsersjson stays an empty string when no extra approvers were chosen. Otherwise it
        // is a JSON array of objects holding only user_uuid; for example, two chosen users give
        // [{"user_uuid":"a"},{"user_uuid":"b"}].
        String approveUsersjson="";
        JSONArray approveUsersarray = new JSONArray();
            if (users != null && users.size() > 0) {
                for (int j = 0; j < users.size(); j++) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("user_uuid", users.get(j).getUser_uuid());
                        approveUsersarray.put(jsonobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                approveUsersjson=approveUsersarray.toString();
            }
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        parameter.put("addApproveUsers", approveUsersjson);
        parameter.put("agree_content", et_content.getText().toString());
        StringRequest request = new StringRequest(1, Url.agree_template_result.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "同意成功");
                    } else if (responseResult != null && responseResult.getCode().equals("2")) {
                        ToastHelper.shortShow(instance, "其他人已操作");
                    }
                    // This part runs for every non-empty response, whatever its code. The flags
                    // are set and the screen closes, and codes "0" and "2" only add a toast first.
                    NotifyCenter.isNeedRefresh = true;
                    NotifyCenter.isAgreeSuc = true;
                    finish();
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();

    }

    //转审接口
    private void commit() {
        // Only a code "0" response closes the screen. It sets isZSsuccess and isNeedRefresh.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        // Only the first chosen user receives the record. onClick has already returned when users
        // is empty, so get(0) has an element here.
        parameter.put("trun_user_uuid", users.get(0).getUser_uuid());
        parameter.put("content", et_content.getText().toString());
        StringRequest request = new StringRequest(1, Url.turn_trial_template_result.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "转审成功");
                        NotifyCenter.isZSsuccess=true;
                        NotifyCenter.isNeedRefresh = true;
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_turntrial;
    }
}
