/*
 * Shows the details of one submitted approval form and, depending on the viewer role and the
 * form's state, offers up to three action buttons at the bottom. initData reads the form id and
 * role from the Intent and calls getData. getData posts to the detail endpoint, stores the
 * returned form in bean, and records the first approver whose approve_state is "1". setData then
 * relabels the buttons and shows or hides the button bar, and the adapter fills the list. onClick
 * turns each button into an urge, cancel or resubmit request, or into launching ApplyActivity or
 * TurnTrialActiivty. Each request reloads through getData, and the static NotifyCenter flags
 * raised elsewhere make onResume reload too.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.ApplyDetailAdapter;
import com.obbemex.oa.work.bean.TemplateResult;

import java.util.HashMap;

public class ApplyDetailActivity extends NewBaseActivity {
    RecyclerView recycler_detail;
    ApplyDetailAdapter detailAdapter;
    /**
     * Id of the form on screen, taken from the Intent in initData and sent with every request this
     * class makes.
     */
    String template_result_uuid = "";
    /**
     * Role code from the Intent: "2" selects the applicant actions, and "1" or "3" select the
     * approver actions; setData and onClick give any other value no buttons and no actions.
     */
    String approvetype = "";
    /**
     * Filled only by getData from the first approver in state "1". It is never cleared, so a later
     * response with no such approver keeps the previous id.
     */
    String approveuserId = "";//正在审批人id
    String approvestate = "";//正在审批人状态
    /**
     * Empty placeholder until the first successful detail response replaces it; onClick and the
     * resubmit Intent read whatever object is here at that moment.
     */
    TemplateResult.ResultBean.TemplateResultBean bean;
    LinearLayout ll_appro_btns;
    TextView tv_btn_one, tv_btn_two, tv_btn_three;
    String template_title = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_applydetail;
    }

    @Override
    protected void findViews() {
        // The list uses a vertical LinearLayoutManager and starts with an empty adapter, which
        // getData fills later.
        recycler_detail =
                (RecyclerView) findViewById(R.id.recycler_detail);
        bean = new TemplateResult.ResultBean.TemplateResultBean();
        detailAdapter = new ApplyDetailAdapter();
        recycler_detail.setLayoutManager(new LinearLayoutManager(instance));
        recycler_detail.setAdapter(detailAdapter);
        ll_appro_btns = (LinearLayout) findViewById(R.id.ll_appro_btns);
        tv_btn_one = (TextView) findViewById(R.id.tv_btn_one);
        tv_btn_two = (TextView) findViewById(R.id.tv_btn_two);
        tv_btn_three = (TextView) findViewById(R.id.tv_btn_three);
        // All three buttons route to this activity's onClick; their labels and meaning are set by
        // setData according to role and state.
        tv_btn_one.setOnClickListener(this);
        tv_btn_two.setOnClickListener(this);
        tv_btn_three.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button's behaviour depends on the role first and then on the form state, mirroring
        // the labels chosen in setData.
        switch (v.getId()) {
            case R.id.tv_btn_one:
                // Applicant, button one: in state "1" it urges the current approver, and in state
                // "2" it reopens the form for a new application.
                if (approvetype.equals("2")) {//申请人
                    if (bean.getState().equals("1")) {
                        // An urge is allowed once; is_urge "1" only shows a toast and sends
                        // nothing.
                        if (bean.getIs_urge().equals("1")) {
                            ToastHelper.shortShow(instance, "已经催办过啦");
                        } else {
                            // With no approver found in state "1" there is nobody to urge, so the
                            // click does nothing.
                            if (!StringUtils.isEmpty(approveuserId)) {
                                urge_approve(approveuserId);
                            }
                        }


                        //重新申请
                    } else if (bean.getState().equals("2")) {
                        // ApplyActivity is opened in resubmit mode (apply_type "2") with the whole
                        // current form, the same Intent that getData builds after a successful
                        // resubmit.
                        Intent intent = new Intent(instance, ApplyActivity.class);
                        intent.putExtra("apply_type", "2");//重新提交
                        intent.putExtra("templateBean", bean);
                        intent.putExtra("template_uuid", bean.getTemplate_uuid());
                        intent.putExtra("template_name", bean.getTemplate_name());
                        intent.putExtra("is_append", bean.getTemplate_is_append());
                        startActivity(intent);
                    }
                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    // Approver, button one (labelled as agree in setData): it opens
                    // TurnTrialActiivty with type "2" only when the logged-in user is the current
                    // approver, and otherwise does nothing.
                    if (StringUtils.isEmpty(approveuserId)) {

                    } else if (approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {//同意
                        Intent intent = new Intent(instance, TurnTrialActiivty.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("template_result_uuid", template_result_uuid);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_btn_two:
                if (approvetype.equals("2")) {
                    if (bean.getState().equals("1")) {
                        // is_cancel "1" means the form is already cancelled, so only a toast is
                        // shown.
                        if (bean.getIs_cancel().equals("1")) {
                            ToastHelper.shortShow(instance, "已经撤销啦");
                        } else {
                            // Cancelling waits for the confirm button of the dialog, and only that
                            // button calls cancle_approve.
                            DialogHelper.showTwoChoiceDialog(instance, "", "确认撤销该申请"
                                    , "取消", "确定", null, new DialogListener() {
                                        @Override
                                        public void handleMessage() {
                                            cancle_approve();
                                        }
                                    });
                        }
                    }
                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    // Approver, button two (labelled as reject) opens TurnTrialActiivty with type
                    // "3". Unlike button one, it does not check that the user is the current
                    // approver.
                    Intent intent = new Intent(instance, TurnTrialActiivty.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("template_result_uuid", template_result_uuid);
                    startActivity(intent);
                }

                break;
            case R.id.tv_btn_three:
                if (approvetype.equals("2")) {
                    if (bean.getState().equals("1")) {
                        // The dialog warns that resubmitting cancels the current approval;
                        // commit_newly runs only after the user confirms.
                        DialogHelper.showTwoChoiceDialog(instance, ""
                                , "重新提交后，当前审批将自动撤销，确认继续？"
                                , "取消", "确定", null, new DialogListener() {
                                    @Override
                                    public void handleMessage() {
                                        commit_newly();
                                    }
                                });

                    }
                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    // Approver, button three (labelled as transfer) opens TurnTrialActiivty with
                    // type "1". The type codes map as one→"2", two→"3", three→"1".
                    Intent intent = new Intent(instance, TurnTrialActiivty.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("template_result_uuid", template_result_uuid);
                    startActivity(intent);
                }
                break;
        }
    }

    //重新提交
    private void commit_newly() {
        // Posts only the form id to the resubmit endpoint. The editor for the new application is
        // opened later by getData, not here.
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("template_result_uuid", template_result_uuid);
        StringRequest request = new StringRequest(1, Url.resubmit_template_result.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (StringUtils.isEmpty(response))
                            return;
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        // Code "0" raises isHasCommitNewly before reloading, so the next detail
                        // response opens ApplyActivity in resubmit mode with the fresh form.
                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            NotifyCenter.isNeedRefresh = true;
                            NotifyCenter.isHasCommitNewly = true;
                            getData(template_result_uuid);
                        } else if (responseResult != null && responseResult.getCode().equals("2")) {
                            NotifyCenter.isNeedRefresh = true;
                            getData(template_result_uuid);
                        }

                    }

                    @Override
                    public void onFailure(HttpError error) {
                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    //撤销申请流程
    private void cancle_approve() {
        // Sends the user, department and form ids to the cancel endpoint. Code "0" and code "2"
        // both mark lists for refresh and reload this form; only the toast text differs.
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        StringRequest request = new StringRequest(1, Url.approve_cancel.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (StringUtils.isEmpty(response))
                            return;
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            ToastHelper.shortShow(instance, "撤销成功");
                            NotifyCenter.isNeedRefresh = true;
                            getData(template_result_uuid);
                        } else if (responseResult != null && responseResult.getCode().equals("2")) {
                            ToastHelper.shortShow(instance, "其他人已操作");
                            NotifyCenter.isNeedRefresh = true;
                            getData(template_result_uuid);
                        }

                    }

                    @Override
                    public void onFailure(HttpError error) {
                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    //催办申请流程
    private void urge_approve(String approveuserId) {
        // The urge request also names the approver to urge, taken from approveuserId at click
        // time.
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("approve_user_uuid", approveuserId);
        StringRequest request = new StringRequest(1, Url.urge_approve.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (StringUtils.isEmpty(response))
                            return;
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        // Unlike the other requests, this one starts the reload before it sets the
                        // refresh flag and shows the toast.
                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            getData(template_result_uuid);
                            NotifyCenter.isNeedRefresh = true;
                            ToastHelper.shortShow(instance, "催办成功");
                        } else if (responseResult != null && responseResult.getCode().equals("2")) {
                            ToastHelper.shortShow(instance, "其他人已操作");
                            getData(template_result_uuid);
                            NotifyCenter.isNeedRefresh = true;
                        }

                    }

                    @Override
                    public void onFailure(HttpError error) {
                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void initData() {
        // These extras must be present, because approvetype is compared with equals in setData and
        // onClick.
        template_result_uuid = getIntent().getStringExtra("template_result_uuid");
        approvetype = getIntent().getStringExtra("approvetype");
        template_title = getIntent().getStringExtra("template_title");
        // The title is the template name followed by a fixed suffix, for example "Leave" plus the
        // suffix for "application details".
        commonTitleView.setTitle(template_title + "申请详情");
        getData(template_result_uuid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag that is set triggers its own reload and is then cleared. With two flags set,
        // getData runs twice.
        if (NotifyCenter.isZSsuccess) {
            getData(template_result_uuid);
            NotifyCenter.isZSsuccess = false;
        }
        if (NotifyCenter.ishasrubut) {
            getData(template_result_uuid);
            NotifyCenter.ishasrubut = false;
        }
        if (NotifyCenter.isAgreeSuc) {
            getData(template_result_uuid);
            NotifyCenter.isAgreeSuc = false;
        }
    }


    /**
     * Every successful response replaces bean, updates the current-approver fields, redraws the
     * buttons and refills the list.
     */
    private void getData(String template_result_uuid) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);

        StringRequest request = new StringRequest(1, Url.approve_detail.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        // The resubmit flag is read and cleared before the empty-body check, so it
                        // applies only to the first response after commit_newly; an empty body
                        // drops it.
                        boolean isCommitNewly = NotifyCenter.isHasCommitNewly;
                        NotifyCenter.isHasCommitNewly = false;
                        if (StringUtils.isEmpty(response)) {
                            return;
                        }
                        TemplateResult result = JSONObject.parseObject(response, TemplateResult.class);
                        if (result != null && result.getCode().equals("0")) {
                            bean = result.getResult().getTemplateResult();
                            // The loop takes the first approver with approve_state "1" and stops.
                            // For example, with states "2", "1", "1" it records the second
                            // approver.
                            if (bean != null && bean.getApproveUsers().size() > 0) {
                                for (int i = 0; i < bean.getApproveUsers().size(); i++) {
                                    if (bean.getApproveUsers().get(i).getApprove_state().equals("1")) {
                                        approveuserId = bean.getApproveUsers().get(i).getUser_uuid();
                                        approvestate = bean.getApproveUsers().get(i).getApprove_state();
                                        break;
                                    }
                                }
                            }
                            // setData runs before the adapter refresh and uses the approver fields
                            // that the loop just set.
                            setData(bean);
                            detailAdapter.setData(instance, result.getResult().getTemplateResult());
                            // The resubmit editor opens only after the form has been reloaded, so
                            // it receives the server's current copy rather than the old one.
                            if (isCommitNewly){
                                Intent intent = new Intent(instance, ApplyActivity.class);
                                intent.putExtra("apply_type", "2");//重新提交
                                intent.putExtra("templateBean", bean);
                                intent.putExtra("template_uuid", bean.getTemplate_uuid());
                                intent.putExtra("template_name", bean.getTemplate_name());
                                intent.putExtra("is_append", bean.getTemplate_is_append());
                                startActivity(intent);
                                NotifyCenter.isHasCommitNewly = false;
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // Clearing the flag on failure keeps a later, unrelated reload from
                        // opening the resubmit editor.
                        NotifyCenter.isHasCommitNewly = false;
                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void setData(TemplateResult.ResultBean.TemplateResultBean bean) {
        // Approver roles see the bar only when the form state is "1", the logged-in user is the
        // current approver, and approvestate is "0" or "1". Every other case hides the bar.
        if (approvetype.equals("1") || approvetype.equals("3")) {
            if (bean.getState().equals("1")) {
                if (StringUtils.isEmpty(approveuserId)) {
                    ll_appro_btns.setVisibility(View.GONE);
                    StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
                } else if (approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                    if (StringUtils.isEmpty(approvestate)) {
                        ll_appro_btns.setVisibility(View.GONE);
                        StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
                    } else if (approvestate.equals("0") || approvestate.equals("1")) {
                        ll_appro_btns.setVisibility(View.VISIBLE);
                        tv_btn_one.setText("同意");
                        tv_btn_two.setText("驳回");
                        tv_btn_three.setText("转审");
                        // While the bar is visible, a bottom margin of dp_50 keeps the last list
                        // item above it. Each branch that hides the bar resets the margin to 0.
                        StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
                    } else {
                        ll_appro_btns.setVisibility(View.GONE);
                        StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
                    }
                } else {
                    ll_appro_btns.setVisibility(View.GONE);
                    StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
                }
            } else {
                ll_appro_btns.setVisibility(View.GONE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
            }
        } else if (approvetype.equals("2")) {
            // Applicant role: state "1" offers urge, cancel and resubmit, and state "2" offers
            // only a new application on button one.
            if (bean.getState().equals("1")) {
                tv_btn_one.setText("催办");
                tv_btn_two.setText("撤销");
                tv_btn_three.setText("重新提交");
                ll_appro_btns.setVisibility(View.VISIBLE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
            } else if (bean.getState().equals("2")) {
                tv_btn_one.setText("重新申请");
                // In state "2" buttons two and three are hidden, and this method's state "1"
                // branch does not set their visibility back.
                tv_btn_two.setVisibility(View.GONE);
                tv_btn_three.setVisibility(View.GONE);
                ll_appro_btns.setVisibility(View.VISIBLE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
            } else {
                ll_appro_btns.setVisibility(View.GONE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
            }

        }
    }

}
