/*
 * Shows one approval request as a single RecyclerView list and drives a bar of three action
 * buttons from that request's state. initData reads the request id and a mode value (approvetype)
 * from the Intent and calls getData. getData posts to the detail endpoint, rebuilds the item list
 * in a fixed order (header bean, parsed form fields, a flow heading with each approver, then the
 * whole result for the copy row) and calls setData to label and show the buttons. onClick reads
 * the fields getData filled (bean, approveuserId) together with approvetype to open another screen
 * or to send an urge, cancel or resubmit request, and each of these reloads through getData on
 * code "0" or "2". Static NotifyCenter flags carry outcomes between screens: onResume reloads when
 * one is set, and the resubmit flag makes the next reload open the apply form.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.ApplyApproveUserAdapter;
import com.obbemex.oa.work.adapter.ApplyCopyViewHolder;
import com.obbemex.oa.work.adapter.ApplyDetailTitleViewHolder;
import com.obbemex.oa.work.adapter.ApplyTemplateViewHolder;
import com.obbemex.oa.work.bean.TemplateResult;
import com.obbemex.oa.work.bean.Templatekey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能描述：审批详情，以列表展示
 */

public class ApplyDetailActivity2 extends NewBaseActivity {
    /**
     * Request currently on screen; findViews makes it an empty placeholder, and it is replaced
     * only when getData receives a non-null templateResult, so onClick always acts on the last
     * loaded request.
     */
    TemplateResult.ResultBean.TemplateResultBean bean;
    MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list shared with multiTypeAdapter; getData clears and refills it, and the adapter
     * chooses each row's view by the element's class as registered in findViews.
     */
    Items items = new Items();
    RecyclerView recycler_detail;
    TextView tv_btn_one, tv_btn_two, tv_btn_three;
    /**
     * Request id from the Intent; sent with every request here and passed on to the action
     * screens.
     */
    String template_result_uuid = "";
    LinearLayout ll_appro_btns;
    /**
     * approvetype comes from the Intent and selects the button set in setData and onClick ("1" or
     * "3" versus "2"); approveuserId and approvestate hold the first approver whose approve_state
     * is "1", and keep their previous values if a reload finds no such approver.
     */
    String approvetype = "",
            approveuserId = "", approvestate = "",
            template_title = "";
    TemplateResult.ResultBean.TemplateResultBean templateResultBean;
    Templatekey templatekey;
    TemplateResult.ResultBean resultBean;
    TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean approveUsersBean;

    /**
     * Returning true asks the base activity for its title bar, whose text initData later sets
     * through commonTitleView.
     */
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

    }

    /**
     * Creates the adapter around the shared items list, registers one view holder per item class,
     * binds the RecyclerView and routes all three buttons to this activity's onClick.
     */
    @Override
    protected void findViews() {
        recycler_detail = (RecyclerView) findViewById(R.id.recycler_detail);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        templateResultBean = new TemplateResult.ResultBean.TemplateResultBean();
        templatekey = new Templatekey();
        resultBean = new TemplateResult.ResultBean();
        approveUsersBean = new TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean();
        // Registration is by exact class: TemplateResultBean gets the header row, Templatekey a
        // form row, ApproveUsersBean an approver row (also used for the flow heading), and the
        // outer ResultBean the copy row.
        multiTypeAdapter.register(TemplateResult.ResultBean.TemplateResultBean.class, new ApplyDetailTitleViewHolder());
        multiTypeAdapter.register(Templatekey.class, new ApplyTemplateViewHolder());
        multiTypeAdapter.register(TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean.class, new ApplyApproveUserAdapter());
        multiTypeAdapter.register(TemplateResult.ResultBean.class, new ApplyCopyViewHolder());

        // Placeholder so bean is not null before the first detail response arrives.
        bean=new TemplateResult.ResultBean.TemplateResultBean();

        recycler_detail.setLayoutManager(new LinearLayoutManager(instance));
        recycler_detail.setAdapter(multiTypeAdapter);
        ll_appro_btns = (LinearLayout) findViewById(R.id.ll_appro_btns);
        tv_btn_one = (TextView) findViewById(R.id.tv_btn_one);
        tv_btn_two = (TextView) findViewById(R.id.tv_btn_two);
        tv_btn_three = (TextView) findViewById(R.id.tv_btn_three);
        // The three buttons share one handler; what each one does depends on the labels setData
        // last gave them.
        tv_btn_one.setOnClickListener(this);
        tv_btn_two.setOnClickListener(this);
        tv_btn_three.setOnClickListener(this);

    }

    /**
     * Dispatches on button id, then on approvetype and the request state, following the labels
     * setData chose. In mode "2" with state "1" the current user is either the active approver
     * (approve, reject, transfer) or not (urge, cancel, resubmit); in state "2" only the first
     * button, which reopens the form, matters. In modes "1" and "3" the buttons mean approve,
     * reject and transfer.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_one:
                // Button one in mode "2": approve when the current user is the active approver;
                // otherwise urge that approver, or only show an already-urged toast when is_urge
                // is "1".
                if (approvetype.equals("2")) {
                    if (bean.getState().equals("1")) {
                        //当前审批人是自己：同意
                        if (!StringUtils.isEmpty(approveuserId) && approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                            // TurnTrialActiivty receives type "2" for approve; the same screen
                            // gets "3" from button two and "1" from button three.
                            Intent intent = new Intent(instance, TurnTrialActiivty.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("template_result_uuid", template_result_uuid);
                            startActivity(intent);
                        } else if (bean.getIs_urge().equals("1")) {
                            ToastHelper.shortShow(instance, "已经催办过啦");
                        } else if (!StringUtils.isEmpty(approveuserId)) {
                            //催办当前审批人
                            urge_approve(approveuserId);
                        }

                    } else if (bean.getState().equals("2")) {
                        // State "2" leaves only this button, labelled reapply; it opens
                        // ApplyActivity with apply_type "2", the loaded bean, and its template id,
                        // name and append flag.
                        Intent intent = new Intent(instance, ApplyActivity.class);
                        intent.putExtra("apply_type", "2");
                        intent.putExtra("templateBean", bean);
                        intent.putExtra("template_uuid", bean.getTemplate_uuid());
                        intent.putExtra("template_name", bean.getTemplate_name());
                        intent.putExtra("is_append", bean.getTemplate_is_append());
                        startActivity(intent);
                    }
                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    //检查当前审批人是否是自己
                    if (!StringUtils.isEmpty(approveuserId)) {
                        // In these modes the approve tap does something only for the active
                        // approver; for anyone else it does nothing.
                        if (approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                            //是自己可以同意
                            Intent intent = new Intent(instance, TurnTrialActiivty.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("template_result_uuid", template_result_uuid);
                            startActivity(intent);
                        }
                    }
                }

                break;
            case R.id.tv_btn_two:
                // Button two in mode "2" with state "1": reject for the active approver; otherwise
                // cancel after a confirm dialog, or only an already-cancelled toast when is_cancel
                // is "1".
                if (approvetype.equals("2")) {
                    if (bean.getState().equals("1")) {
                        //当前审批人是自己：驳回
                        if (!StringUtils.isEmpty(approveuserId) && approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                            Intent intent = new Intent(instance, TurnTrialActiivty.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("template_result_uuid", template_result_uuid);
                            startActivity(intent);
                        } else if (bean.getIs_cancel().equals("1")) {
                            ToastHelper.shortShow(instance, "已经撤销啦");
                        } else {
                            //撤销
                            DialogHelper.showTwoChoiceDialog(instance, "", "确认撤销该申请", "取消", "确定", null, new DialogListener() {
                                @Override
                                public void handleMessage() {
                                    cancle_approve();
                                }
                            });
                        }

                    }

                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    // Modes "1" and "3" open reject without checking the approver; setData shows
                    // the bar in these modes only when the current user is the active approver.
                    Intent intent = new Intent(instance, TurnTrialActiivty.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("template_result_uuid", template_result_uuid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_btn_three:
                if (approvetype.equals("2")) {
                    // Button three in mode "2" with state "1": transfer for the active approver;
                    // otherwise resubmit, after a dialog warning that it cancels the current
                    // approval.
                    if (bean.getState().equals("1")) {
                        //当前审批人是自己：转审
                        if (!StringUtils.isEmpty(approveuserId) && approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                            Intent intent = new Intent(instance, TurnTrialActiivty.class);
                            intent.putExtra("type", "1");
                            // Copies every approver into a User (head picture, id, name) so the
                            // transfer screen receives the existing flow; an empty approver list
                            // sends an empty list.
                            List<User> users = new ArrayList<>();
                            if (bean.getApproveUsers().size() > 0) {
                                for (int i = 0; i < bean.getApproveUsers().size(); i++) {
                                    User userr = new User();
                                    userr.setD_user_head_pic(bean.getApproveUsers().get(i).getUser_head_pic());
                                    userr.setUser_uuid(bean.getApproveUsers().get(i).getUser_uuid());
                                    userr.setD_user_name(bean.getApproveUsers().get(i).getUser_name());
                                    users.add(userr);
                                }
                            }
                            // The cast selects the Serializable overload of putExtra; the list and
                            // its User elements must be serializable for the extra to be written.
                            intent.putExtra("users", (Serializable) users);
                            intent.putExtra("template_result_uuid", template_result_uuid);
                            startActivity(intent);
                        } else {
                            //请求重新提交
                            DialogHelper.showTwoChoiceDialog(instance, "", "重新提交后，当前审批将自动撤销，确认继续？", "取消", "确定", null, new DialogListener() {
                                @Override
                                public void handleMessage() {
                                    // commit_newly runs only from the dialog's callback.
                                    commit_newly();

                                }
                            });
                        }
                    }


                } else if (approvetype.equals("1") || approvetype.equals("3")) {
                    //转审
                    Intent intent = new Intent(instance, TurnTrialActiivty.class);
                    // Same approver copy as the mode "2" transfer branch, without the approver
                    // check.
                    intent.putExtra("type", "1");
                    List<User> users = new ArrayList<>();
                    if (bean.getApproveUsers().size() > 0) {
                        for (int i = 0; i < bean.getApproveUsers().size(); i++) {
                            User userr = new User();
                            userr.setD_user_head_pic(bean.getApproveUsers().get(i).getUser_head_pic());
                            userr.setUser_uuid(bean.getApproveUsers().get(i).getUser_uuid());
                            userr.setD_user_name(bean.getApproveUsers().get(i).getUser_name());
                            users.add(userr);
                        }
                    }
                    intent.putExtra("users", (Serializable) users);
                    intent.putExtra("template_result_uuid", template_result_uuid);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 描述： 重新提交
     */

    private void commit_newly() {
        // Sends only the request id to the resubmit endpoint. On code "0" it sets isHasCommitNewly
        // before calling getData, so that reload opens the apply form once the fresh detail
        // arrives; on code "2" it reloads without opening the form.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("template_result_uuid", template_result_uuid);
        StringRequest request = new StringRequest(1, Url.resubmit_template_result.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                            if (responseResult != null && responseResult.getCode().equals("0")) {
                                // isNeedRefresh is a static flag for other screens and is not read
                                // in this class.
                                NotifyCenter.isNeedRefresh = true;
                                NotifyCenter.isHasCommitNewly = true;
                                getData(template_result_uuid);
                            } else if (responseResult != null && responseResult.getCode().equals("2")) {
                                NotifyCenter.isNeedRefresh = true;
                                getData(template_result_uuid);

                            }
                        }
                    }

                    // A failed request leaves the screen and the flags as they were.
                    @Override
                    public void onFailure(HttpError error) {

                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * 描述：撤销申请
     */

    private void cancle_approve() {
        // Sends the current user's id, the department id from NetBarConfig and the request id to
        // the cancel endpoint. Code "0" toasts success and code "2" toasts that someone else
        // already acted; both reload so setData relabels the buttons. Other codes and failures
        // show nothing.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        StringRequest request = new StringRequest(1, Url.approve_cancel.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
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
                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }
                });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * 描述：催办
     */

    private void urge_approve(final String approveuserId) {
        // Same parameters as cancel plus the approver to urge; the argument shadows the field, and
        // onClick passes the field's value.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("approve_user_uuid", approveuserId);
        StringRequest request = new StringRequest(1, Url.urge_approve.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                            if (responseResult != null && responseResult.getCode().equals("0")) {
                                // On code "0" and on code "2" the detail is reloaded so the
                                // is_urge state from the server is seen by the next tap on button
                                // one.
                                getData(template_result_uuid);
                                NotifyCenter.isNeedRefresh = true;
                                ToastHelper.shortShow(instance, "催办成功");
                            } else if (responseResult != null && responseResult.getCode().equals("2")) {
                                ToastHelper.shortShow(instance, "其他人已操作");
                                getData(template_result_uuid);
                                NotifyCenter.isNeedRefresh = true;

                            }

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
        // approvetype must be passed by the caller, because setData and onClick call equals on it
        // without a null check.
        template_result_uuid = getIntent().getStringExtra("template_result_uuid");
        approvetype = getIntent().getStringExtra("approvetype");
        template_title = getIntent().getStringExtra("template_title");
        // Title is the template title followed by a "request details" suffix.
        commonTitleView.setTitle(template_title + "申请详情");
        getData(template_result_uuid);

    }

    /**
     * Each flag that another screen set causes one reload and is then cleared, so returning again
     * without a new action does not refetch; if two flags are set, getData runs twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
     * 描述：模板详情获取
     */
    private void getData(String template_result_uuid) {
        // Sends user, department and request ids to the detail endpoint; everything in the list
        // and button bar comes from the response handled below.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_result_uuid", template_result_uuid);
        StringRequest request = new StringRequest(
                1,
                Url.approve_detail.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        // The resubmit flag is read and cleared at once, so any response,
                        // including an empty body or an error code, uses it up; only this one load
                        // can open the apply form.
                        boolean isCommitNewly = NotifyCenter.isHasCommitNewly;
                        NotifyCenter.isHasCommitNewly = false;
                        if (!StringUtils.isEmpty(response)) {
                            // fastjson parses the body straight into TemplateResult; a code other
                            // than "0" leaves the previous list and buttons on screen.
                            TemplateResult result = com.alibaba.fastjson.JSONObject.parseObject(response, TemplateResult.class);
                            if (result != null && result.getCode().equals("0")) {
                                TemplateResult.ResultBean.TemplateResultBean loaded = result.getResult().getTemplateResult();
                                // Returning before bean is assigned keeps the previous request
                                // displayed when the response has no templateResult.
                                if (loaded == null) {
                                    return;
                                }
                                bean = loaded;
                                if (bean != null) {
                                    // Takes the first approver with approve_state "1" as the
                                    // active one; for states ["2","1","1"] the loop stops at the
                                    // second approver.
                                    if (bean.getApproveUsers().size() > 0) {
                                        for (int i = 0; i < bean.getApproveUsers().size(); i++) {
                                            if (bean.getApproveUsers().get(i).getApprove_state().equals("1")) {
                                                approveuserId = bean.getApproveUsers().get(i).getUser_uuid();
                                                approvestate = bean.getApproveUsers().get(i).getApprove_state();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The list is rebuilt from scratch in display order, starting with
                                // the header bean.
                                items.clear();
                                items.add(bean);

                                List<Templatekey> templateList = new ArrayList<>();
                                templateList.clear();
                                // template_result is a JSON array whose elements are themselves
                                // JSON array texts; each inner array is parsed into Templatekey
                                // objects and all are flattened into one list in order.
                                String template_result = bean.getTemplate_result();
                                if (!StringUtils.isEmpty(template_result)) {
                                    List<String> keyjsonlist = getJSONformList(template_result);
                                    if (keyjsonlist != null && keyjsonlist.size() > 0) {
                                        for (int i = 0; i < keyjsonlist.size(); i++) {
                                            templateList.addAll(getPlatformList(keyjsonlist.get(i)));
                                        }
                                    }

                                }
                                // Form fields follow the header in parsed order.
                                if (templateList != null && templateList.size() > 0) {
                                    for (int i = 0; i < templateList.size(); i++) {
                                        items.add(templateList.get(i));
                                    }
                                }
                                if (bean.getApproveUsers() != null) {
                                    if (bean.getApproveUsers().size() > 0) {
                                        // A blank ApproveUsersBean carrying the flow label acts as
                                        // a section heading, drawn by the approver view holder
                                        // ahead of the real approvers.
                                        TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean user = new TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean();
                                        user.setUser_name("审批流程");
                                        items.add(user);
                                        for (int i = 0; i < bean.getApproveUsers().size(); i++) {
                                            items.add(bean.getApproveUsers().get(i));
                                        }
                                    }
                                }
                                // The outer ResultBean goes last, so the copy row's holder
                                // receives the full result rather than only the request bean.
                                items.add(result.getResult());//传递给Copy调用
                                // Every row is redrawn because the list was replaced as a whole.
                                multiTypeAdapter.notifyDataSetChanged();
                                // setData runs after approveuserId and approvestate were updated
                                // above, and its choices depend on them.
                                setData(bean);
                                //重新提交跳转
                                if (isCommitNewly) {
                                    Intent intent = new Intent(instance, ApplyActivity.class);
                                    intent.putExtra("apply_type", "2");
                                    intent.putExtra("templateBean", bean);
                                    intent.putExtra("template_uuid", bean.getTemplate_uuid());
                                    intent.putExtra("template_name", bean.getTemplate_name());
                                    intent.putExtra("is_append", bean.getTemplate_is_append());
                                    startActivity(intent);
                                    NotifyCenter.isHasCommitNewly = false;
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // The flag is also cleared on failure, so a later, unrelated reload never
                        // opens the form.
                        NotifyCenter.isHasCommitNewly = false;
                    }
                });

        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * 描述：表单
     */

    private List<String> getJSONformList(String key) {
        // Parses key as a JSON array and reads each element back as a String through fastjson;
        // each string is then handed to getPlatformList as an array text.
        List<String> templateList = new ArrayList<String>();
        JSONArray platformList = JSON.parseArray(key);
        for (Object jsonObject : platformList) {
            String json = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), String.class);
            templateList.add(json);
        }
        return templateList;
    }

    /**
     * 描述：表单
     */

    private List<Templatekey> getPlatformList(String key) {

        // Turns one JSON array text into one Templatekey per element by converting each element to
        // text with toString and parsing it into the bean; an empty array gives an empty list.
        List<Templatekey> templateList = new ArrayList<Templatekey>();
        JSONArray platformList = JSON.parseArray(key);
        for (Object jsonObject : platformList) {
            Templatekey templateModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), Templatekey.class);
            templateList.add(templateModel);
        }

        return templateList;
    }

    /**
     * Sets the button labels, the visibility of the bar and the list's bottom margin from
     * approvetype, the request state and the active approver. In every branch the margin is dp_50
     * when the bar is shown and zero when it is hidden.
     */
    private void setData(TemplateResult.ResultBean.TemplateResultBean bean) {
        // Modes "1" and "3": the bar appears only when the state is "1" and the current user is
        // the active approver with approve_state "1"; every other combination hides it.
        if (approvetype.equals("1") || approvetype.equals("3")) {
            if (bean.getState().equals("1")) {
                if (!StringUtils.isEmpty(approveuserId)) {
                    //当前审批人是我，显示审批按钮
                    if (approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                        if (!StringUtils.isEmpty(approvestate) && approvestate.equals("1")) {
                            ll_appro_btns.setVisibility(View.VISIBLE);
                            tv_btn_one.setText("同意");
                            tv_btn_two.setText("驳回");
                            tv_btn_three.setText("转审");
                            StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
                        } else {
                            ll_appro_btns.setVisibility(View.GONE);
                            StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
                        }

                    } else {
                        //不是当前审批人，看不到按钮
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
            // Mode "2" first makes buttons two and three visible again, because an earlier state
            // "2" load may have hidden them.
            tv_btn_two.setVisibility(View.VISIBLE);
            tv_btn_three.setVisibility(View.VISIBLE);
            if (bean.getState().equals("1")) {
                if (!StringUtils.isEmpty(approveuserId)) {
                    //审批人是我 有按钮，是转审
                    if (approveuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
                        ll_appro_btns.setVisibility(View.VISIBLE);
                        tv_btn_one.setText("同意");
                        tv_btn_two.setText("驳回");
                        tv_btn_three.setText("转审");
                        StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));

                    } else {
                        //不是我，有按钮 ，是催办
                        tv_btn_one.setText("催办");
                        tv_btn_two.setText("撤销");
                        tv_btn_three.setText("重新提交");
                        ll_appro_btns.setVisibility(View.VISIBLE);
                        StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
                    }

                } else {
                    //审批人为空，有催办撤销和重新提交
                    tv_btn_one.setText("催办");
                    tv_btn_two.setText("撤销");
                    tv_btn_three.setText("重新提交");
                    ll_appro_btns.setVisibility(View.VISIBLE);
                    StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
                }
            } else if (bean.getState().equals("2")) {
                // State "2" shows one button, labelled reapply.
                tv_btn_one.setText("重新申请");
                tv_btn_two.setVisibility(View.GONE);
                tv_btn_three.setVisibility(View.GONE);
                ll_appro_btns.setVisibility(View.VISIBLE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
            } else {
                // Any other state in mode "2" hides the bar.
                ll_appro_btns.setVisibility(View.GONE);
                StringUtils.setMargins(recycler_detail, 0, 0, 0, 0);
            }
        }


    }

    /**
     * The layout must contain recycler_detail, ll_appro_btns and the three tv_btn views that
     * findViews looks up.
     */
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_applydetail;
    }
}
