/*
 * Loads another user's profile into an editable form and lets the user pick a sex and open
 * department selection. initData reads the target user's uuid from the launching intent. getData
 * then sends it, with the logged-in user's d_uuid, to the edit-data endpoint. A response with code
 * "0" flows into setData, which fills the text fields, the sex label and the department list. The
 * sex field holds "1" or "2" and is kept in step with tv_sex both by setData and by the sex
 * dialog.
 */
package com.obbemex.oa.lianxiren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPersonActivity extends NewBaseActivity {
    EditText et_name, et_phone, et_email, et_post;
    AddUserDepartAdapter addUserDepartAdapter;
    /**
     * Sent as extras to SetDepartActivity; within this class they keep their empty initial values.
     */
    String depart_uuid = "", depart_name = "";
    TextView tv_set_depart, tv_sex;
    ListView list_adduser;
    RelativeLayout rl_choose_sex;
    private RadioButton rb_nan, rb_nv;
    String other_user_uuid = "";
    /**
     * Sex code matching tv_sex: "1" for 男, "2" for 女, or empty until setData or the dialog sets
     * it.
     */
    String sex = "";
    /**
     * Backing list for the department adapter; setData replaces this reference with the server's
     * list instead of copying into it.
     */
    List<DepartmentList> list = new ArrayList<>();

    @Override
    protected void findViews() {
        rl_choose_sex = (RelativeLayout) findViewById(R.id.rl_choose_sex);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_sex = (TextView) findViewById(R.id.tv_usersex);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_post = (EditText) findViewById(R.id.et_post);
        list_adduser = (ListView) findViewById(R.id.list_adduserdepart);
        // The adapter is bound to the empty list so the ListView has an adapter before data
        // arrives; setData later swaps in a new adapter.
        addUserDepartAdapter = new AddUserDepartAdapter(instance, list);
        list_adduser.setAdapter(addUserDepartAdapter);
        addUserDepartAdapter.notifyDataSetChanged();
        tv_set_depart = (TextView) findViewById(R.id.tv_set_depart);

        rl_choose_sex.setOnClickListener(this);
        tv_set_depart.setOnClickListener(this);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_editperson;
    }

    @Override
    protected void initData() {
        // Null if the intent carries no such extra; the value goes into the request map unchanged.
        other_user_uuid = getIntent().getStringExtra("other_user_uuid");
        getData();
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", other_user_uuid);
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest request = new StringRequest(1, Url.edit_user_get_data.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                // An empty response body is ignored with no toast at all.
                if (!StringUtils.isEmpty(s)) {
                    Person editpersonBean = JSONObject.parseObject(s, Person.class);
                    // Only code "0" fills the form; any other code shows the server's msg as a
                    // toast.
                    if (editpersonBean != null && editpersonBean.getCode().equals("0")) {
                        setData(editpersonBean);
                    } else {
                        ToastHelper.shortShow(instance, editpersonBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "加载失败，请检查网络");
            }
        });
        // Parameters must be attached before execute so they are part of the sent request.
        request.setPostParameters(parameter);
        request.execute();
    }

    private void setData(Person editpersonBean) {
        et_name.setText(editpersonBean.getResult().getUser().getD_user_name());
        et_phone.setText(editpersonBean.getResult().getUser().getUser_mobile());
        et_email.setText(editpersonBean.getResult().getUser().getD_mail_box());
        // Server codes "1" and "2" map to 男 and 女; any other value leaves both tv_sex and sex as
        // they were.
        if (editpersonBean.getResult().getUser().getUser_sex().equals("1")) {//1 男  2 女
            tv_sex.setText("男");
            sex = "1";
        } else if (editpersonBean.getResult().getUser().getUser_sex().equals("2")) {
            tv_sex.setText("女");
            sex = "2";
        }
        et_post.setText(editpersonBean.getResult().getUser().getD_duties());
        // If the server returns null or an empty list, this field takes that value, but the
        // ListView keeps showing the earlier adapter because it is only rebuilt for a non-empty
        // list.
        list = editpersonBean.getResult().getUser().getDepartments();
        if (list != null && list.size() > 0) {
            addUserDepartAdapter = new AddUserDepartAdapter(instance, list);
            list_adduser.setAdapter(addUserDepartAdapter);
            addUserDepartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_choose_sex:
                showRemindDialog();
                break;
            case R.id.tv_set_depart:
                // Opens department selection with type "1" and the current depart_uuid and
                // depart_name; on return, onResume only clears NotifyCenter.isAddDepart.
                Intent intent = new Intent(instance, SetDepartActivity.class);
                intent.putExtra("depart_uuid", depart_uuid);
                intent.putExtra("depart_name", depart_name);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * A fresh dialog is built on each call, so rb_nan and rb_nv always refer to the buttons of the
     * most recently opened dialog.
     */
    private void showRemindDialog() {
        final Dialog dialog = new Dialog(instance, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_choose_sex);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rb_nan = (RadioButton) dialog.findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) dialog.findViewById(R.id.rb_nv);
        // Male is pre-checked every time the dialog opens, whatever the current value of sex.
        rb_nan.setChecked(true);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming writes both label and code, e.g. choosing rb_nv sets tv_sex to 女 and
                // sex to "2"; cancel leaves both unchanged.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on resume without reloading the form.
        if (NotifyCenter.isAddDepart) {
            NotifyCenter.isAddDepart = false;
        }
    }
}
