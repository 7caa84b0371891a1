/*
 * Shows the members and sub-departments of one department, loaded from the server by department
 * id, and acts on a tapped member according to the entry mode in the intent's "type" extra.
 * Tapping a sub-department opens another instance of this screen for it and passes on the mode and
 * that mode's extras, so the hierarchy is walked as a stack of these screens. Depending on the
 * mode, a member tap sends a contact card through RongIM, recommends a user's card to the member,
 * adds the member to the shared MainActivity.checked list, or opens the member's profile. In edit
 * mode a bottom bar lets the user add a member, add a sub-department or rename the current
 * department. initData reads the extras and does the first load, and onResume reloads.
 */
package com.obbemex.oa.lianxiren.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.DepartmentAdapter;
import com.obbemex.oa.lianxiren.adapter.UserDepartmentAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.lianxiren.bean.UserDepartmentList;
import com.obbemex.oa.message.activity.ChatActivity;
import com.obbemex.oa.message.view.CustomizeMessage;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ContantsActivity extends NewBaseActivity {
    ScrollView scrollView;
    CommonEmptyView commonEmptyView;
    TextView tv_adduser, tv_adddepart,tv_changedepartname;

    MyListView list_userDepartment, list_departmentList;

    LinearLayout ll_scroll, ll_add;
    /**
     * Backing list for departmentAdapter; getData refills it in place, and the sub-department
     * click handler indexes it by list position.
     */
    List<DepartmentList> departs;
    /**
     * Backing list for userDepartmentAdapter; the member click handler and its dialog callbacks
     * index it by list position.
     */
    List<UserDepartmentList> users;
    /**
     * Users already chosen, received under "userdepart" in modes 5 and 6. It is used to reject
     * duplicates and is forwarded to sub-department screens; in other modes it stays null.
     */
    List<UserDepartmentList> chooseUsers;

    DepartmentAdapter departmentAdapter;
    UserDepartmentAdapter userDepartmentAdapter;
    /**
     * Department whose content is loaded; if the extra is empty, initData falls back to the
     * logged-in user's department.
     */
    String depart_uuid = "";
    String depart_name = "";
    String depart_parentuuid = "";
    String depart_parentname = "";
    String type = "";//判断是哪个入口的参数1-查看 2-编辑 3-发送消息（名片） 4-推荐好友 5-选择审批人
    String title = "";
    /**
     * Set only in mode 3: "1" sends the card to a private conversation and "2" to a group, both
     * addressed by targetId.
     */
    String flag = "";
    String targetId = "";
    /**
     * Set only in mode 4: the recommended user's id. company, cardname and headpic hold the rest
     * of that user's card.
     */
    String other_user_uuid = "";
    String company = "";
    String cardname = "";
    String headpic = "";
    /**
     * Sub-department screens get "2"; only "1" makes a rename also update the cached user's
     * department name.
     */
    String isfirst = "";

    @Override
    protected void findViews() {
        // The lists and adapters are created empty here, before initData fills anything, so the
        // adapters can be bound once and then refreshed by getData.
        commonEmptyView = findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.depart);
        users = new ArrayList<>();
        departs = new ArrayList<>();
        ll_scroll = findViewById(R.id.ll_scroll);
        ll_add = findViewById(R.id.ll_add);
        scrollView = findViewById(R.id.scrollView);
        list_userDepartment = findViewById(R.id.list_userDepartment);
        list_departmentList = findViewById(R.id.list_departmentList);
        userDepartmentAdapter = new UserDepartmentAdapter(instance, users);
        departmentAdapter = new DepartmentAdapter(instance, departs);
        list_userDepartment.setAdapter(userDepartmentAdapter);
        list_departmentList.setAdapter(departmentAdapter);
        tv_adduser = (TextView) findViewById(R.id.tv_add_user);
        tv_adddepart = (TextView) findViewById(R.id.tv_add_depart);
        tv_changedepartname = (TextView) findViewById(R.id.tv_change_departname);
        tv_adduser.setOnClickListener(this);
        tv_adddepart.setOnClickListener(this);
        tv_changedepartname.setOnClickListener(this);
        list_userDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Mode 3: after confirmation, sends the tapped member's card to the conversation
                // chosen by flag and targetId.
                if (type.equals("3")) {
                    DialogHelper.showTwoChoiceDialog(instance, "发送名片", "确定发送该用户的名片？","取消","确定", null, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // position is final so the dialog callback can read it; users is read
                            // when the user confirms, not when the row is tapped.
                            send(users.get(position).getUser_uuid(),users.get(position).getD_user_name(),users.get(position).getD_user_head_pic(),flag);
                        }
                    });
                } else if (type.equals("4")) {
                    DialogHelper.showTwoChoiceDialog(instance, "推荐好友", "确定推荐给该用户？","取消","确定", null, new DialogListener() {
                        @Override
                        public void handleMessage() {
                           // Mode 4 sends the card of other_user_uuid, not the tapped member's, to
                           // the tapped member.
                           share(other_user_uuid,users.get(position).getUser_uuid(),users.get(position).getD_user_name());
                        }
                    });

                } else if(type.equals("5")||type.equals("6")) {
                    // Duplicate check by user_uuid. For example, if chooseUsers holds "a" and the
                    // tapped member's uuid is "a", a toast is shown and nothing is added.
                    if (chooseUsers!=null&&chooseUsers.size()>0) {
                        for (int i = 0; i < chooseUsers.size(); i++) {
                            if (chooseUsers.get(i).getUser_uuid().equals(users.get(position).getUser_uuid())) {
                                ToastHelper.shortShow(instance,"已经是审批人了");
                                return;
                            }
                        }
                    }

                    // Copies the member's head picture, uuid and name into a User and appends it
                    // to the static MainActivity.checked list. The flag set next tells the caller
                    // which list was chosen for (5 or 6).
                    User user = new User();
                    user.setD_user_head_pic(users.get(position).getD_user_head_pic());
                    user.setUser_uuid(users.get(position).getUser_uuid());
                    user.setD_user_name(users.get(position).getD_user_name());
                    MainActivity.checked.add(user);
                    if(type.equals("5")){
                        NotifyCenter.isChooseSPUser = true;
                    }else if(type.equals("6")){
                        NotifyCenter.isChooseZSUser = true;
                    }
                    // Closes through AppManager by class rather than calling finish() on this
                    // instance.
                    AppManager.getAppManager().finishActivity(ContantsActivity.class);


                }else{
                    // Modes 1 and 2, and any other type value, open the member's profile.
                    Intent intent = new Intent(instance, OtherInfoActivity.class);
                    intent.putExtra("other_user_uuid", users.get(position).getUser_uuid());
                    startActivity(intent);
                }
            }
        });
        list_departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A nested screen for the tapped sub-department keeps the same mode and receives
                // only the extras that mode reads in initData.
                Intent intent = new Intent(instance, ContantsActivity.class);
                intent.putExtra("depart_uuid", departs.get(position).getD_uuid());
                intent.putExtra("depart_name", departs.get(position).getD_name());
                intent.putExtra("depart_parentname", departs.get(position).getD_parent_depart_name());
                intent.putExtra("depart_parentuuid", departs.get(position).getD_parent_depart_uuid());
                intent.putExtra("type", type);
                if(type.equals("3")){
                    intent.putExtra("flag",flag);
                    intent.putExtra("targetId",targetId);
                }
                if(type.equals("4")){
                    intent.putExtra("company",company);
                    intent.putExtra("CardName",cardname);
                    intent.putExtra("Head_Pic",headpic);
                    intent.putExtra("other_user_uuid",other_user_uuid);
                }
                if(type.equals("5")||type.equals("6")){
                    // The list is passed as a Serializable extra so duplicate checks still work on
                    // deeper screens.
                    intent.putExtra("userdepart", (Serializable) chooseUsers);
                }
                // The sub-department's name becomes both the title and the prefill for the rename
                // dialog; isfirst "2" keeps that screen's rename from touching the cached user.
                intent.putExtra("title", departs.get(position).getD_name());
                intent.putExtra("isfirst","2");
                startActivity(intent);
            }
        });
    }

    //推荐好友，分享给别人
    private void share(final String other_user_uuid, final String recived_uuid, final String recived_name) {

        // The card carries the recommended user's id, company, name and head picture taken from
        // the mode-4 extras, and is sent privately to the tapped member.
        CustomizeMessage message = CustomizeMessage.obtain(other_user_uuid,company,cardname, headpic);

        // A failed send shows the error message and the screen stays open.
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, recived_uuid, message, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer i, RongIMClient.ErrorCode errorCode) {
                ToastHelper.shortShow(instance, errorCode.getMessage());
            }

            @Override
            public void onSuccess(Integer o) {
                // After a successful send, opens the chat with the recipient, titled with their
                // name, and closes this screen.
                Intent intent1 = new Intent(instance, ChatActivity.class);
                intent1.putExtra("targetId", recived_uuid);
                intent1.putExtra("title", recived_name);
                startActivity(intent1);
                finish();
            }
        });
    }


    //发送用户名片
    private void send(String user_uuid, String d_user_name, String d_user_head_pic, String flag) {
        // The card describes the tapped member. Where share passes company, this passes the
        // logged-in user's department name.
        CustomizeMessage message = CustomizeMessage.obtain(user_uuid,
                NetBarConfig.getUser().getD_name(), d_user_name, d_user_head_pic);
        // A flag other than "1" or "2" sends nothing and gives no feedback.
        if(flag.equals("1")){
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, targetId, message, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer i, RongIMClient.ErrorCode errorCode) {
                    ToastHelper.shortShow(instance, errorCode.getMessage());
                }

                @Override
                public void onSuccess(Integer o) {
                    ToastHelper.shortShow(instance, "发送成功");
                    AppManager.getAppManager().finishActivity(ContantsActivity.class);
                }
            });
        }else if(flag.equals("2")){
            // Same as the private branch, but targetId is treated as a group id.
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, targetId, message, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer i, RongIMClient.ErrorCode errorCode) {
                    ToastHelper.shortShow(instance, errorCode.getMessage());
                }

                @Override
                public void onSuccess(Integer o) {
                    ToastHelper.shortShow(instance, "发送成功");
                    AppManager.getAppManager().finishActivity(ContantsActivity.class);
                }
            });
        }
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns, for example after AddUserActivity, so new members
        // show up. The flag is true only while getData builds and starts the request.
        NotifyCenter.isAddUser = true;
        getData();
        NotifyCenter.isAddUser = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Hands the current department and its parent to AddUserActivity, with flag "2".
            case R.id.tv_add_user: //添加人员
                Intent intent = new Intent(instance, AddUserActivity.class);
                intent.putExtra("depart_uuid", depart_uuid);
                intent.putExtra("depart_name", depart_name);
                intent.putExtra("depart_parentname", depart_parentname);
                intent.putExtra("depart_parentuuid", depart_parentuuid);
                intent.putExtra("flag", "2");
                startActivity(intent);
                break;
            case R.id.tv_add_depart://添加部门
                DialogHelper.editDialog("添加子部门", "", 1, instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // The edit dialog leaves the typed text in NetBarConfig under
                        // "et_content_". It is read and then cleared so a later dialog does not
                        // pick up old text.
                        String cont = NetBarConfig.getString("et_content_");
                        NetBarConfig.putString("et_content_", "");
                        AddDepart(cont);

                    }
                });
                break;

            case R.id.tv_change_departname://修改部门名称
                // Prefilled with the current title, which is the department name passed in by the
                // opening screen.
                DialogHelper.editDialog("修改部门名称", title, 1, instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        String cont = NetBarConfig.getString("et_content_");
                        NetBarConfig.putString("et_content_", "");
                       changename(cont);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Renames the current department on the server. Only code "0" changes anything locally. An
     * empty or unparsable response is ignored without a message.
     */
    private void changename(final String cont) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("department_uuid", depart_uuid);
        parameter.put("name", cont);
        StringRequest request = new StringRequest(1, Url.edit_department.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (responseResult != null) {
                        String code = responseResult.getCode();
                        if (code.equals("0")) {
                            ToastHelper.shortShow(instance, "修改成功");
                            // The title is changed locally; the list is not reloaded after a
                            // rename.
                            commonTitleView.setTitle(cont);
                            // isfirst "1" marks the logged-in user's own department. Its cached
                            // name is updated, and ischangecompany tells other screens to refresh.
                            if(isfirst.equals("1")){
                                NotifyCenter.ischangecompany = true;
                                User user = NetBarConfig.getUser();
                                user.setD_name(cont);
                                NetBarConfig.setUser(user);
                            }
                        } else {
                            ToastHelper.shortShow(instance, responseResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "修改失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    //添加子部门
    private void AddDepart(final String cont) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("parent_depart_uuid", depart_uuid);
        parameter.put("name", cont);
        StringRequest request = new StringRequest(1, Url.add_child_department.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (responseResult != null) {
                        String code = responseResult.getCode();
                        // Only success reloads. A non-zero code or a network failure shows
                        // a message.
                        if (code.equals("0")) {
                            ToastHelper.shortShow(instance, "添加成功");
                            getData();
                        } else {
                            ToastHelper.shortShow(instance, responseResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "添加失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void initData() {
        // Must run after findViews, because it shows or hides ll_add and sets the margins of
        // ll_scroll.
        depart_uuid = getIntent().getStringExtra("depart_uuid");
        depart_name = getIntent().getStringExtra("depart_name");
        depart_parentname = getIntent().getStringExtra("depart_parentname");
        depart_parentuuid = getIntent().getStringExtra("depart_parentuuid");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        isfirst = getIntent().getStringExtra("isfirst");
        commonTitleView.setTitle(title);
        // An empty type leaves the layout as inflated and reads no mode extras.
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("1")) {
                ll_add.setVisibility(View.GONE);
                StringUtils.setMargins(ll_scroll, 0, 0, 0, 0);
            } else if(type.equals("2")) {
                ll_add.setVisibility(View.VISIBLE);
                // The bottom margin keeps the visible ll_add bar from covering the end of the
                // scrolling lists.
                StringUtils.setMargins(ll_scroll, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
            } else if(type.equals("3")) {
                ll_add.setVisibility(View.GONE);
                StringUtils.setMargins(ll_scroll, 0, 0, 0, 0);
                flag = getIntent().getStringExtra("flag");
                targetId = getIntent().getStringExtra("targetId");
            } else if(type.equals("4")) {
                ll_add.setVisibility(View.GONE);
                StringUtils.setMargins(ll_scroll, 0, 0, 0, 0);
                other_user_uuid = getIntent().getStringExtra("other_user_uuid");
                company = getIntent().getStringExtra("company");
                cardname = getIntent().getStringExtra("CardName");
                headpic = getIntent().getStringExtra("Head_Pic");
            }else if(type.equals("5")||type.equals("6")) {
                ll_add.setVisibility(View.GONE);
                StringUtils.setMargins(ll_scroll, 0, 0, 0, 0);
                // Unchecked cast of the extra sent by the caller or by a parent screen in mode 5
                // or 6.
                chooseUsers = (List<UserDepartmentList>) getIntent().getSerializableExtra("userdepart");
            }
        }
        // The root screen may be opened without a department, so it shows the logged-in user's
        // department.
        if (StringUtils.isEmpty(depart_uuid)) {
            depart_uuid = NetBarConfig.getUser().getD_uuid();
            depart_name = NetBarConfig.getUser().getD_name();
        }

        getData();
    }

    /**
     * Fetches one department's direct members and sub-departments. The response's result object
     * holds the arrays "userDepartmentList" and "departmentList". Both lists are replaced only
     * when code is "0", otherwise the server message is shown.
     */
    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("depart_uuid", depart_uuid);
        StringRequest request = new StringRequest(1, Url.find_depart_and_user.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (responseResult != null) {
                        String code = responseResult.getCode();
                        if (code.equals("0")) {
                            try {
                                List<UserDepartmentList> list = JSONUtils.jsonArrayToListBean(UserDepartmentList.class,
                                        responseResult.getResult().getJSONArray("userDepartmentList"));
                                if (list != null) {
                                    // In mode 4 the logged-in user is removed so no one can
                                    // recommend a card to themselves. Only the first matching
                                    // entry is removed, then the loop stops.
                                    if(type.equals("4")) {//如果是推荐好友，需要移除当前用户
                                        if (list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The list is refilled in place before a new adapter is built
                                    // over it, so the click handlers that index users stay in step
                                    // with the rows.
                                    users.clear();
                                    users.addAll(list);
                                    userDepartmentAdapter = new UserDepartmentAdapter(instance, users);
                                    list_userDepartment.setAdapter(userDepartmentAdapter);
                                    userDepartmentAdapter.notifyDataSetChanged();
                                }
                                List<DepartmentList> list2 = JSONUtils.jsonArrayToListBean(DepartmentList.class,
                                        responseResult.getResult().getJSONArray("departmentList"));
                                if (list2 != null) {
                                    departs.clear();
                                    departs.addAll(list2);
                                    departmentAdapter = new DepartmentAdapter(instance, departs);
                                    list_departmentList.setAdapter(departmentAdapter);
                                    departmentAdapter.notifyDataSetChanged();
                                }

                                // The empty view shows only when both lists are empty. If an array
                                // parses to null, the list from the previous load still counts.
                                if (users.size() == 0 && departs.size() == 0) {
                                    Log.e(TAG, "onResponse: " + users.size() + "=====" + departs.size());
                                    commonEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    Log.e(TAG, "onResponse: " + users.size() + "----" + departs.size());
                                    commonEmptyView.setVisibility(View.GONE);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastHelper.shortShow(instance, responseResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A network failure keeps whatever was shown before and only shows a toast.
                ToastHelper.shortShow(instance, "加载失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_contants;
    }

}
