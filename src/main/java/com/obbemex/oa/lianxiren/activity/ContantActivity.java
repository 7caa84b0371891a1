/*
 * Shows the current user's department as two lists, its users and its departments, both filled by
 * one request keyed by the user's department id. findViews creates the backing lists, adapters and
 * click handlers; initData sets the title-bar icons by admin flag and starts the first fetch;
 * onResume fetches again when NotifyCenter.isAddUser is set. Tapping a user opens
 * OtherInfoActivity, tapping a department opens ContantsActivity for it, and the add row opens
 * AddUserActivity for the user's own department.
 */
package com.obbemex.oa.lianxiren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.DepartmentAdapter;
import com.obbemex.oa.lianxiren.adapter.UserDepartmentAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.lianxiren.bean.UserDepartmentList;
import com.obbemex.oa.message.activity.SearchActivity;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 类描述:联系人列表
 */
public class ContantActivity extends NewBaseActivity {

    /**
     * Static, so every instance of this screen shares it; the latest findViews call overwrites it,
     * and onDestroy clears it only when it still holds this instance's view.
     */
    public static LinearLayout ll_addcontant;
    TextView tv_addcontant;

    /**
     * initTitleView and initData both use commonTitleView, so the title bar is requested here.
     */
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title is the department name of the user from NetBarConfig, which matches the
        // department whose contents getData loads.
        commonTitleView.setTitle(NetBarConfig.getUser().getD_name());
    }

    /**
     * Both lists are owned here and handed to the adapters; getData refills them in place, so the
     * click handlers' positions always index the same data the rows show.
     */
    List<UserDepartmentList> users;
    List<DepartmentList> departs;
    MyListView list_userDepartment;
    MyListView list_departmentList;
    UserDepartmentAdapter userDepartmentAdapter;
    DepartmentAdapter departmentAdapter;

    @Override
    protected void findViews() {
        ll_addcontant = (LinearLayout) findViewById(R.id.ll_addcontant);
        // Only a d_is_admin value of "1" shows the add row; when NotifyCenter.isLogin is false the
        // visibility from the layout is kept.
        if (NotifyCenter.isLogin) {
            if (NetBarConfig.getUser().getD_is_admin().equals("1")) {
                ll_addcontant.setVisibility(View.VISIBLE);
            } else {
                ll_addcontant.setVisibility(View.GONE);
            }
        }

        tv_addcontant = (TextView) findViewById(R.id.tv_add_contant);
        // The lists must exist before the adapters below are built over them.
        users = new ArrayList<>();
        departs = new ArrayList<>();
        list_userDepartment = (MyListView) findViewById(R.id.list_userDepartment);
        list_departmentList = (MyListView) findViewById(R.id.list_departmentList);

        userDepartmentAdapter = new UserDepartmentAdapter(instance, users);
        departmentAdapter = new DepartmentAdapter(instance, departs);
        list_userDepartment.setAdapter(userDepartmentAdapter);
        list_departmentList.setAdapter(departmentAdapter);
        list_userDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, OtherInfoActivity.class);
                // The row position indexes users directly because userDepartmentAdapter is built
                // over that list.
                intent.putExtra("other_user_uuid", users.get(position).getUser_uuid());
                startActivity(intent);
            }
        });
        list_departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, ContantsActivity.class);
                intent.putExtra("depart_uuid", departs.get(position).getD_uuid());
                intent.putExtra("depart_name", departs.get(position).getD_name());
                intent.putExtra("depart_parentname", departs.get(position).getD_parent_depart_name());
                intent.putExtra("depart_parentuuid", departs.get(position).getD_parent_depart_uuid());
                intent.putExtra("title", departs.get(position).getD_name());
                // A department row sends type "1" along with its ids; the title-bar icon in
                // initData sends type "2" with isfirst instead.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        tv_addcontant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, AddUserActivity.class);
                intent.putExtra("depart_uuid", NetBarConfig.getUser().getD_uuid());
                intent.putExtra("depart_name", NetBarConfig.getUser().getD_name());
                // The parent fields repeat the user's own department name and id, so the new user
                // is added under the user's department rather than a tapped one.
                intent.putExtra("depart_parentname", NetBarConfig.getUser().getD_name());
                intent.putExtra("depart_parentuuid", NetBarConfig.getUser().getD_uuid());
                intent.putExtra("flag", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Admins get a search icon plus a second icon opening ContantsActivity; everyone else gets
        // search only, and both search icons pass type "3".
        if (NotifyCenter.isLogin) {
            if (NetBarConfig.getUser().getD_is_admin().equals("1")) {
                commonTitleView.setRightTwoIcon(R.drawable.title_search, R.drawable.contants, new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(instance, SearchActivity.class);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    }
                }, new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(instance, ContantsActivity.class);
                        intent.putExtra("isfirst", "1");
                        intent.putExtra("title", NetBarConfig.getUser().getD_name());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                });
            } else {
                commonTitleView.setRightIcon(R.drawable.title_search, new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(instance, SearchActivity.class);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    }
                });
            }
        }

        // The fetch runs whether or not NotifyCenter.isLogin is true.
        getData();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen refetches only after a member was added.
        super.onResume();
        if (NotifyCenter.isAddUser) getData(); // a member added from here is listed
    }

    @Override
    protected void onDestroy() {
        // Drop the static reference only if it still points at this instance's row.
        if (ll_addcontant == findViewById(R.id.ll_addcontant)) {
            ll_addcontant = null;
        }
        super.onDestroy();
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("depart_uuid", NetBarConfig.getUser().getD_uuid());
        // Each call builds a new request; the callback writes into users and departs on this
        // activity.
        final StringRequest request = new StringRequest(1, Url.find_depart_and_user.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty body or an unparsable result is dropped silently; only a parsed result
                // with a code other than "0" shows the server message.
                if (!StringUtils.isEmpty(result)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {

                            // Each array is parsed in its own try block, so a missing or malformed
                            // userDepartmentList still lets departmentList update, and the
                            // reverse.
                            try {
                                List<UserDepartmentList> userDepartmentList = JSONUtils.jsonArrayToListBean(UserDepartmentList.class, responseResult.getResult().getJSONArray("userDepartmentList"));
                                // A null list leaves the previous rows on screen instead of
                                // clearing them.
                                if (userDepartmentList != null) {
                                    users.clear();
                                    users.addAll(userDepartmentList);
                                    // A fresh adapter over the same users list is reattached
                                    // before notifying; for a response with 3 users, the list then
                                    // shows exactly those 3 whatever it held before.
                                    userDepartmentAdapter = new UserDepartmentAdapter(instance, users);
                                    list_userDepartment.setAdapter(userDepartmentAdapter);
                                    userDepartmentAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // getJSONArray throws JSONException when the key is absent, which
                                // the catch below absorbs.
                                List<DepartmentList> departmentList = JSONUtils.jsonArrayToListBean(DepartmentList.class, responseResult.getResult().getJSONArray("departmentList"));
                                if (departmentList != null) {
                                    departs.clear();
                                    departs.addAll(departmentList);
                                    // The department list gets the same clear, refill and reattach
                                    // steps as the user list.
                                    departmentAdapter = new DepartmentAdapter(instance, departs);
                                    list_departmentList.setAdapter(departmentAdapter);
                                    departmentAdapter.notifyDataSetChanged();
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

            }
        });
        // Parameters are attached before execute so the department id is part of the sent request.
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        // The layout must contain ll_addcontant, tv_add_contant and both list views that findViews
        // looks up.
        return R.layout.activity_contant;
    }
}
