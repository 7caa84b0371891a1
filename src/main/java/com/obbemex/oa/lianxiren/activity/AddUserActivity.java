/*
 * Adds a new member or edits an existing one, picking the mode from whether an "other_user_uuid"
 * extra was passed in. initData sets flag and seeds the chosen-department list. In edit mode it
 * also loads the member from the server, and MakeData fills the form from that response. The title
 * bar's complete action validates the form, then posts it to the add or edit endpoint. The delete
 * row posts a removal request. Results reach other screens through NotifyCenter flags, and
 * onResume rebuilds the department list view whenever NotifyCenter.isAddDepart has been set.
 */
package com.obbemex.oa.lianxiren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.AppManager;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.AddUserDepartAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.lianxiren.bean.Person;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.TimeSelector;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: AddUserActivity
 * @Description: 添加或者编辑用户
 */
public class AddUserActivity extends NewBaseActivity {
    /**
     * Replaced in setData and MakeData, so it may be bound either to choosed or to the
     * server-loaded list.
     */
    AddUserDepartAdapter addUserDepartAdapter;
    LinearLayout ll_delete, ll_joined_date;
    RelativeLayout rl_choose_sex;
    EditText et_name, et_phone, et_email, et_tel, et_englishname, et_post;
    TextView tv_joined_date, tv_sex, tv_set_depart, tv_delete;
    ListView list_adduser;
    /**
     * sex holds "1" or "2" and is kept in step with the text of tv_sex; the depart_ fields are
     * overwritten from intent extras in initData and describe the department the screen was opened
     * from.
     */
    String sex = "1", depart_uuid = "", depart_name = "", depart_parentname = "", depart_parentuuid = "";
    private RadioButton rb_nan;
    private RadioButton rb_nv;
    /**
     * Static, so it is shared by every instance and outlives this screen; its d_uuid values become
     * the depart_uuids parameter. It is cleared and refilled in initData (add mode), in the
     * tv_set_depart click and in MakeData.
     */
    public static List<DepartmentList> choosed = new ArrayList<DepartmentList>();
    /**
     * Holds the member's departments from the server in edit mode; stays empty in add mode and
     * becomes null if the response carries no departments.
     */
    private List<DepartmentList> list = new ArrayList<DepartmentList>();
    /**
     * Set only in initData; while it is still "", the complete button validates the form but
     * neither complete() nor edit() runs.
     */
    String flag = "";//2表示添加  1表示编辑
    /**
     * Comes from the intent and is null when the extra is absent; a non-empty value selects edit
     * mode, which is the only mode that shows the delete row.
     */
    String other_user_uuid = "";
    LinearLayout ll_phone;


    @Override
    protected boolean isShowTitleView() {
        return true;
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_adduser;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Validation runs in this order and stops at the first failure: the name is required; the
        // phone is required and format-checked only in add mode, because its row is hidden in edit
        // mode; the email is optional but must be well-formed when present. Only then does flag
        // pick the request to send.
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastHelper.shortShow(instance, "姓名不能为空");
                    return;
                } else {
                    if (flag.equals("2")) {
                        if (StringUtils.isEmpty(et_phone.getText().toString().trim())) {
                            ToastHelper.shortShow(instance, "手机不能为空");
                            return;
                        } else if (!StringUtils.isPhone(et_phone.getText().toString().trim())) {
                            ToastHelper.shortShow(instance, "手机号格式不对");
                            return;
                        }
                    }
                    if (!StringUtils.isEmpty(et_email.getText().toString().trim())) {
                        if (!StringUtils.isEmail(et_email.getText().toString().trim())) {
                            ToastHelper.shortShow(instance, "邮箱格式不正确");
                            return;
                        } else {
                            if (flag.equals("2")) {
                                complete();
                            } else if (flag.equals("1")) {
                                edit();
                            }
                        }
                    } else {
                        if (flag.equals("2")) {
                            complete();
                        } else if (flag.equals("1")) {
                            edit();
                        }
                    }


                }
            }
        });
    }

    /**
     * Posts the edited member to edit_user_save_data. No mobile is sent, matching the hidden phone
     * row. On code "0" it sets NotifyCenter.isEditUser and closes the screen. Any other code shows
     * the server message. An empty response or an unparsable one is ignored without feedback.
     */
    private void edit() {
        String uuid = "";
        for (int i = 0; i < choosed.size(); i++) {
            uuid += choosed.get(i).getD_uuid() + ";";
        }
        // Strips the trailing ";" so that two chosen departments with ids a and b are sent as
        // "a;b". When choosed is empty, uuid stays "".
        if (uuid.length() > 0) {
            uuid = uuid.substring(0, uuid.length() - 1);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", other_user_uuid);
        params.put("user_name", et_name.getText().toString().trim());
        // The department id sent here is the logged-in user's, not one taken from choosed.
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        params.put("sex", sex);
        params.put("email_box", et_email.getText().toString().trim());
        params.put("duties", et_post.getText().toString().trim());
        params.put("depart_uuids", uuid);
        // English name, tel and joined date are added only when non-empty, while email and duties
        // are always sent, possibly as "".
        if (!StringUtils.isEmpty(et_englishname.getText().toString().trim())) {
            params.put("english_user_name", et_englishname.getText().toString().trim());
        }
        if (!StringUtils.isEmpty(et_tel.getText().toString().trim())) {
            params.put("tel", et_tel.getText().toString().trim());
        }
        if (!StringUtils.isEmpty(tv_joined_date.getText().toString().trim())) {
            params.put("joined_date", tv_joined_date.getText().toString().trim());
        }

        StringRequest request = new StringRequest(1, Url.edit_user_save_data.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // "0" is the only code treated as success; onFailure covers transport errors
                    // only.
                    if (result != null && result.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "编辑成功");
                        NotifyCenter.isEditUser = true;
                        finish();
                    } else if (result != null) {
                        ToastHelper.shortShow(instance, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络错误，请稍后重试");
            }
        });
        request.setPostParameters(params);
        request.execute();
    }

    /**
     * Posts a new member to add_user. user_uuid carries the logged-in user's id here, while edit()
     * sends the edited member's id. Departments are joined the same way, so choosed holding ids x
     * and y gives "x;y". On success it sets NotifyCenter.isAddUser and finishes.
     */
    private void complete() {
        String uuid = "";
        for (int i = 0; i < choosed.size(); i++) {
            uuid += choosed.get(i).getD_uuid() + ";";
        }
        if (uuid.length() > 0) {
            uuid = uuid.substring(0, uuid.length() - 1);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        params.put("user_name", et_name.getText().toString().trim());
        // Mobile is sent only when adding; the click handler has already required it and checked
        // its format.
        params.put("mobile", et_phone.getText().toString().trim());
        if (!StringUtils.isEmpty(et_englishname.getText().toString().trim())) {
            params.put("english_user_name", et_englishname.getText().toString().trim());
        }
        if (!StringUtils.isEmpty(et_tel.getText().toString().trim())) {
            params.put("tel", et_tel.getText().toString().trim());
        }
        if (!StringUtils.isEmpty(tv_joined_date.getText().toString().trim())) {
            params.put("joined_date", tv_joined_date.getText().toString().trim());
        }

        params.put("sex", sex);
        params.put("email_box", et_email.getText().toString().trim());
        params.put("duties", et_post.getText().toString().trim());
        params.put("depart_uuids", uuid);
        StringRequest request = new StringRequest(1, Url.add_user.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (result != null && result.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "添加成功");
                        NotifyCenter.isAddUser = true;
                        finish();
                    } else if (result != null) {
                        ToastHelper.shortShow(instance, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络错误，请稍后重试");
            }
        });
        request.setPostParameters(params);
        request.execute();
    }

    /**
     * The department list view is bound directly to the static choosed list, so it shows whatever
     * that list holds when the view is created. tv_sex starts as 男 to match the initial sex value
     * "1".
     */
    @Override
    protected void findViews() {
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_delete = (TextView) findViewById(R.id.tv_delete_person);
        rl_choose_sex = (RelativeLayout) findViewById(R.id.rl_choose_sex);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_englishname = (EditText) findViewById(R.id.et_englishname);
        tv_joined_date = (TextView) findViewById(R.id.tv_joined_date);
        ll_joined_date = (LinearLayout) findViewById(R.id.ll_joined_date);
        ll_joined_date.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_sex = (TextView) findViewById(R.id.tv_usersex);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_post = (EditText) findViewById(R.id.et_post);
        list_adduser = (ListView) findViewById(R.id.list_adduserdepart);
        // The adapter receives choosed itself, so later in-place changes to choosed are seen on
        // the next refresh.
        addUserDepartAdapter = new AddUserDepartAdapter(instance, choosed);
        list_adduser.setAdapter(addUserDepartAdapter);
        addUserDepartAdapter.notifyDataSetChanged();
        tv_set_depart = (TextView) findViewById(R.id.tv_set_depart);
        rl_choose_sex.setOnClickListener(this);
        tv_set_depart.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_sex.setText("男");
    }

    /**
     * Rebinds a fresh adapter to choosed; onResume calls it after departments may have changed on
     * another screen.
     */
    private void setData() {
        addUserDepartAdapter = new AddUserDepartAdapter(instance, choosed);
        list_adduser.setAdapter(addUserDepartAdapter);
        addUserDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_choose_sex:
                showRemindDialog();
                break;
            // The picker range is fixed from 1990 to 2050, and the chosen string is written into
            // tv_joined_date unchanged, to be sent later as joined_date.
            case R.id.ll_joined_date:
                Date currentDate = new Date();
                String currentTime = StringUtils.getDateString(currentDate).substring(0, 4);
                int later = Integer.parseInt(currentTime) + 32;
                String beginTime = "1990-01-01 00:00:00";
                String endTime = "2050-01-01 00:00:00";
                TimeSelector timeSelector = new TimeSelector(instance, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        tv_joined_date.setText(time);
                    }
                }, beginTime, endTime);
                timeSelector.show("1");
                break;

            // Rebuilds choosed before opening SetDepartActivity. In edit mode with loaded
            // departments, each entry of list is copied field by field into a new object, so two
            // server departments give two copies. Otherwise choosed gets a single entry built from
            // the intent's department extras. The starting department's id and name travel as
            // extras with type "1".
            case R.id.tv_set_depart:
                choosed.clear();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DepartmentList list1 = new DepartmentList();
                        list1.setD_name(list.get(i).getD_name());
                        list1.setD_uuid(list.get(i).getD_uuid());
                        list1.setD_parent_depart_name(list.get(i).getD_parent_depart_name());
                        list1.setD_parent_depart_uuid(list.get(i).getD_parent_depart_uuid());
                        choosed.add(list1);
                    }
                } else {
                    DepartmentList list1 = new DepartmentList();
                    list1.setD_name(depart_name);
                    list1.setD_uuid(depart_uuid);
                    list1.setD_parent_depart_name(depart_parentname);
                    list1.setD_parent_depart_uuid(depart_parentuuid);
                    choosed.add(list1);
                }
                intent = new Intent(instance, SetDepartActivity.class);
                intent.putExtra("depart_uuid", depart_uuid);
                intent.putExtra("depart_name", depart_name);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.tv_delete_person:
                // Comparing the member's id with the logged-in user's id stops a user from
                // deleting themselves; otherwise delete() runs only after the confirm button of
                // the two-choice dialog.
                if (other_user_uuid.equals(NetBarConfig.getUser().getUser_uuid())) {
                    ToastHelper.shortShow(instance, "不能删除自己");
                } else {
                    DialogHelper.showTwoChoiceDialog(instance, "删除成员", "确定要删除该成员？", "取消", "确定", null, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            delete();
                        }
                    });


                }
                break;
        }
    }

    /**
     * Posts the member and the current user's department to delete_user_department. On success it
     * sets NotifyCenter.isDeleteUser and finishes every activity except MainActivity.mainActivity,
     * not just this one.
     */
    private void delete() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", other_user_uuid);
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());

        StringRequest request = new StringRequest(1, Url.delete_user_department.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (result != null && result.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "删除成功");
                        NotifyCenter.isDeleteUser = true;
                        AppManager.getAppManager().finishAllExceptActivity(MainActivity.mainActivity);
                    } else if (result != null) {
                        ToastHelper.shortShow(instance, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络错误，请稍后重试");
            }
        });
        request.setPostParameters(params);
        request.execute();

    }

    /**
     * Builds a new sex dialog on every click, always opening with 男 checked whatever the current
     * value is. sex and tv_sex change only when the confirm button is pressed; cancel, back or a
     * touch outside leaves them as they were.
     */
    private void showRemindDialog() {
        final Dialog dialog = new Dialog(instance, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_choose_sex);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rb_nan = (RadioButton) dialog.findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) dialog.findViewById(R.id.rb_nv);
        rb_nan.setChecked(true);
        View cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        View btn = dialog.findViewById(R.id.btn_sure);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Any state other than 男 checked maps to 女 and "2".
                if (rb_nan.isChecked()) {
                    tv_sex.setText("男");
                    sex = "1";
                } else {
                    tv_sex.setText("女");
                    sex = "2";
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A non-empty other_user_uuid means edit mode: the title, delete row and hidden phone row are
     * set, and the member is fetched. Otherwise add mode resets choosed to the single department
     * the screen was opened from. In edit mode choosed is left as found here and refilled by
     * MakeData.
     */
    @Override
    protected void initData() {
        depart_name = getIntent().getStringExtra("depart_name");
        depart_uuid = getIntent().getStringExtra("depart_uuid");
        depart_parentname = getIntent().getStringExtra("depart_parentname");
        depart_parentuuid = getIntent().getStringExtra("depart_parentuuid");
        other_user_uuid = getIntent().getStringExtra("other_user_uuid");
        if (!StringUtils.isEmpty(other_user_uuid)) {
            commonTitleView.setTitle("编辑成员");
            // getData only starts an asynchronous request, so flag is already "1" by the time its
            // response is handled.
            getData();
            flag = "1";
            ll_delete.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);

        } else {
            flag = "2";
            commonTitleView.setTitle("添加成员");
            ll_phone.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);

        }
        if (flag.equals("2")) {
            choosed.clear();
            DepartmentList list = new DepartmentList();
            list.setD_name(depart_name);
            list.setD_uuid(depart_uuid);
            list.setD_parent_depart_name(depart_parentname);
            list.setD_parent_depart_uuid(depart_parentuuid);
            choosed.add(list);
        }

    }

    /**
     * Loads the member for editing; the response body is parsed straight into Person, and network
     * failures are ignored without a message.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_uuid", other_user_uuid);
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest request = new StringRequest(1, Url.edit_user_get_data.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Person person = JSONObject.parseObject(response, Person.class);
                    if (person != null && person.getCode().equals("0")) {
                        MakeData(person);
                    } else if (person != null) {
                        ToastHelper.shortShow(instance, person.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(params);
        request.execute();

    }

    /**
     * Copies the member's fields into the form. sex is updated only for "1" or "2"; any other
     * value keeps the previous choice.
     */
    private void MakeData(Person person) {
        et_name.setText(person.getResult().getUser().getD_user_name());
        et_phone.setText(person.getResult().getUser().getUser_mobile());
        et_email.setText(person.getResult().getUser().getD_mail_box());
        et_englishname.setText(person.getResult().getUser().getEnglish_user_name());
        et_tel.setText(person.getResult().getUser().getTel());
        tv_joined_date.setText(person.getResult().getUser().getJoined_date());
        if (person.getResult().getUser().getUser_sex().equals("1")) {
            tv_sex.setText("男");
            sex = "1";
        } else if (person.getResult().getUser().getUser_sex().equals("2")) {
            tv_sex.setText("女");
            sex = "2";
        }
        et_post.setText(person.getResult().getUser().getD_duties());
        // choosed is cleared and then refilled with the same department objects, not copies. When
        // the server returns no departments, choosed stays empty and a later save sends
        // depart_uuids as "".
        list = person.getResult().getUser().getDepartments();
        choosed.clear();
        if (list != null && list.size() > 0) {
            // The list view is rebound to list rather than choosed, and only when departments
            // exist.
            addUserDepartAdapter = new AddUserDepartAdapter(instance, list);
            list_adduser.setAdapter(addUserDepartAdapter);
            addUserDepartAdapter.notifyDataSetChanged();

            for (int i = 0; i < list.size(); i++) {
                choosed.add(list.get(i));
            }

        }


    }


    /**
     * The flag is cleared right after use, so the list view is rebuilt once each time it is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NotifyCenter.isAddDepart) {
            setData();
            NotifyCenter.isAddDepart = false;
        }
    }
}
