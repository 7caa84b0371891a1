/*
 * Lists the companies the current user belongs to, so one can be chosen. findViews first attaches
 * an adapter over an empty list. initData then posts the user's uuid to the get_companys endpoint.
 * On a successful reply the top-level departments replace the list, the entry matching the user's
 * current d_uuid is stored in ChangeDepartAdapter.currentposition, and a new adapter is set.
 */
package com.obbemex.oa.mine.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.login.bean.Admin;
import com.obbemex.oa.mine.adapter.ChangeDepartAdapter;
import com.obbemex.oa.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeDepartActivity extends NewBaseActivity {

    ListView list_mine_depart;
    ChangeDepartAdapter adapter;
    List<User> users;
    private PersonDao mDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO from the App instance is handed to every ChangeDepartAdapter this screen
        // creates.
        mDao = ((App) getApplication()).getPersonDao();
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews() {
        // Starts empty so the list has an adapter before the network reply arrives.
        users = new ArrayList<>();
        adapter = new ChangeDepartAdapter(instance, users, mDao);
        list_mine_depart = (ListView) findViewById(R.id.list_mine_depart);
        list_mine_depart.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_change_depart;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("切换企业");
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        // Requires a logged-in user: getUser() is dereferenced without a null check.
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, Url.get_companys.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty response body is ignored and the list stays as it was.
                if (!StringUtils.isEmpty(result)) {
                    Admin admin = JSONObject.parseObject(result, Admin.class);
                    // Only code "0" counts as success; any other code leaves the current list
                    // unchanged.
                    if (admin.getCode().equals("0")) {
                        users = admin.getResult().getDepart_lev0s();
                        if (users != null && users.size() > 0) {
                            for (int i = 0; i < users.size(); i++) {
                                // Matching is by d_uuid and stops at the first hit, e.g. a match
                                // at the third entry sets currentposition to 2. With no match, the
                                // static value keeps whatever it held before.
                                if (users.get(i).getD_uuid().equals(NetBarConfig.getUser().getD_uuid())) {
                                    ChangeDepartAdapter.currentposition = i;
                                    break;
                                }
                            }
                        }
                        // A new adapter is needed because users now points to the parsed list,
                        // while the adapter from findViews still holds the old empty one.
                        adapter = new ChangeDepartAdapter(instance, users, mDao);
                        list_mine_depart.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        // Parameters must be attached before execute() sends the request.
        stringRequest.setPostParameters(parameter);
        stringRequest.execute();

    }

}
