/*
 * Lets the user type a search term, posts it to the department-and-user search endpoint, and shows
 * the matching employees and departments together in one list. initView tints the status bar,
 * binds the views, and wires the search field's editor action to hideSoftKeyboard and then
 * getData. It also sets up a MultiTypeAdapter that draws titles, users and departments with
 * separate holders. getData's response callback clears and refills the shared items list, then
 * refreshes the adapter. Tapping an employee opens SearchUserInfoDetailActivity. Tapping a
 * department opens TwodepartmentDetailActivity with its id, name, level and parent.
 */
package com.obbemex.oa.work.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.work.adapter.SearchDepartItemHolder;
import com.obbemex.oa.work.adapter.SearchUserDepartItemHolder;
import com.obbemex.oa.work.adapter.SearchUserDepartTitleHolder;
import com.obbemex.oa.work.bean.SearchDeparts;
import com.obbemex.oa.work.bean.SearchTitle;
import com.obbemex.oa.work.bean.SearchUsers;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

/**
 * 通讯搜索
 */

public class SearchDepartsAndUsersActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can pass it as a Context without
     * qualifying the outer class.
     */
    SearchDepartsAndUsersActivity activity;
    /**
     * Text of the last submitted search; it starts empty and is replaced on each editor action
     * before getData runs.
     */
    String search_key = "";
    /**
     * Set in initView; hideSoftKeyboard dereferences it, so it must be assigned before any search
     * is submitted.
     */
    protected InputMethodManager inputMethodManager;

    LinearLayout nav_ll_search;
    TextView tv_cancle, tv_usersearch_empty;
    ClearEditText editText;
    MultiTypeAdapter adapter;
    EmptyRecyclerView recycler_search;
    /**
     * Single list that backs the adapter; getData clears and refills this same instance, so the
     * adapter sees new rows only after notifyDataSetChanged.
     */
    Items items = new Items();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_departusersearch);
        activity = this;
        initView();
    }

    private void initView() {
        initSystemBar(activity, R.color.app_default_status_color);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        recycler_search = (EmptyRecyclerView) findViewById(R.id.recycler_search);
        tv_usersearch_empty = (TextView) findViewById(R.id.tv_searchuser_empty);
        recycler_search.setEmptyView(tv_usersearch_empty);
        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the screen and returns no result to the caller.
                finish();
            }
        });
        nav_ll_search = (LinearLayout) findViewById(R.id.nav_ll_search);
        editText = (ClearEditText) findViewById(R.id.nav_et_search);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for every editor action id because it is not checked, but only once per key
                // press: returning true consumes it, so TextView sends no Enter key that would
                // search again, and a hardware Enter's key-up is skipped.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // The query is read from the field at the moment of the action, so whatever is
                // typed then is what gets searched.
                search_key = v.getText().toString();
                // The keyboard is hidden before the request is sent, so the results are not
                // covered when they arrive.
                hideSoftKeyboard();
                getData(search_key);
                return true;
            }
        });

        // The adapter wraps the same items list that getData rebuilds; each registered class below
        // decides which holder draws a row.
        adapter = new MultiTypeAdapter(items);
        adapter.register(SearchTitle.class, new SearchUserDepartTitleHolder());
        adapter.register(SearchUsers.class, new SearchUserDepartItemHolder(new SearchUserDepartItemHolder.ViewHolderClick() {
            @Override
            public void HolderItemClick(SearchUsers users) {
                Intent intent = new Intent(activity, SearchUserInfoDetailActivity.class);
                // The detail screen only sends its request when both ids are non-empty, so both
                // extras are passed.
                intent.putExtra("user_uuid", users.getUser_uuid());
                intent.putExtra("depart_uuid", users.getDepart_uuid());
                startActivity(intent);
            }
        }));
        adapter.register(SearchDeparts.class, new SearchDepartItemHolder(new SearchDepartItemHolder.HolderClick() {
            @Override
            public void HolderDepartClick(SearchDeparts searchDeparts) {
                // The department screen receives the department's identity plus its parent, so it
                // can show the department without another lookup here.
                Intent intent = new Intent(activity, TwodepartmentDetailActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("department_uuid", searchDeparts.getDepartment_uuid());
                intent.putExtra("department_name", searchDeparts.getName());
                intent.putExtra("lev", searchDeparts.getLev());
                intent.putExtra("parent_depart_name", searchDeparts.getParent_depart_name());
                intent.putExtra("parent_depart_uuid", searchDeparts.getParent_depart_uuid());
                activity.startActivity(intent);
            }
        }));
        recycler_search.setLayoutManager(new LinearLayoutManager(activity));
        recycler_search.setAdapter(adapter);
    }

    /**
     * An empty key only shows a toast and sends nothing; otherwise the key is posted as the single
     * parameter search_key.
     */
    private void getData(String search_key) {
        if (StringUtils.isEmpty(search_key)) {
            ToastHelper.shortShow(activity, "请输入搜索内容");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("search_key", search_key);
            StringRequest stringRequest = new StringRequest(1, Url.search_departments_and_users.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    // An empty body, an unparsed result or a code other than "0" leaves the
                    // previous results on screen, and nothing is shown to the user.
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (responseResult != null) {
                            if (responseResult.getCode().equals("0")) {
                                try {
                                    // Both arrays are read before items.clear(). If either key is
                                    // missing, the JSONException is caught before the list is
                                    // touched, and the old results stay. The key "departmens" is
                                    // used exactly as written.
                                    List<SearchUsers> users = JSONUtils.jsonArrayToListBean(SearchUsers.class, responseResult.getResult().getJSONArray("users"));
                                    List<SearchDeparts> departs = JSONUtils.jsonArrayToListBean(SearchDeparts.class, responseResult.getResult().getJSONArray("departmens"));
                                    items.clear();
                                    // A group's title row is added only when the group has
                                    // members. For example, 2 users and 0 departments gives [员工
                                    // title, user, user], with no 部门 header.
                                    if (users != null && users.size() > 0) {
                                        SearchTitle title = new SearchTitle();
                                        title.setTitle("员工");
                                        items.add(title);
                                        for (int i = 0; i < users.size(); i++) {
                                            items.add(users.get(i));
                                        }
                                    }
                                    if (departs != null && departs.size() > 0) {
                                        SearchTitle title = new SearchTitle();
                                        title.setTitle("部门");
                                        items.add(title);
                                        for (int i = 0; i < departs.size(); i++) {
                                            items.add(departs.get(i));
                                        }
                                    }
                                    // A full refresh is used because the whole list was replaced
                                    // rather than edited.
                                    adapter.notifyDataSetChanged();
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
    }

    /**
     * Makes the field focusable, including in touch mode, and focuses it. It then sets the
     * window's soft input state so the keyboard is asked to always show for this window.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when the window's whole softInputMode value differs from
        // STATE_HIDDEN and some view holds focus, because the window token is taken from the
        // focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 设置状态栏背景
     */
    private void initSystemBar(Activity activity, int color) {
        // The translucent status flag is applied only on API 19 and above. The tint manager below
        // runs on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            setTranslucentStatus(activity, true);
        }
        // Colours the area behind the status bar with the given colour resource.
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(color);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window winodw = activity.getWindow();
        WindowManager.LayoutParams winParams = winodw.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit, leaving the other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing winParams alone does not update the window; setAttributes is needed to apply
        // the new flags.
        winodw.setAttributes(winParams);
    }

}
