/*
 * Searches the user's approval records by keyword and shows them in a paged list with
 * pull-to-refresh and scroll-to-load-more. The flag extra from the launching intent chooses the
 * endpoint and the JSON array name. With flag "1" it also supplies a type value that is sent with
 * every request. Submitting from the keyboard or pulling to refresh loads page 0 and replaces the
 * list, while reaching the end of the list loads currentPage + 1 and appends it. Every load goes
 * through loadByPage, which uses loadingData to keep one request in flight at a time.
 */
package com.obbemex.oa.work.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.work.adapter.ApplyListViewHolder;
import com.obbemex.oa.work.bean.MyCCApproves;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class ApproveSearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    EmptyRecyclerView recycler_approve;
    public SwipeRefreshLayout swipeRefreshLayout;
    protected InputMethodManager inputMethodManager;
    ApproveSearchActivity activity;
    TextView tv_cancle, tv_mineapprove_empty;
    ClearEditText editText;
    String search_key = "";
    /**
     * The MultiTypeAdapter reads this same instance (set in initView); responses clear it or
     * append to it and then notify the adapter.
     */
    Items items = new Items();
    MultiTypeAdapter multiTypeAdapter;
    List<MyCCApproves> approves;
    /**
     * Holds the last page whose response had code "0"; load-more asks for the page after it.
     */
    int currentPage = 0;
    /**
     * True from sending a request until its response or failure arrives; loadByPage ignores calls
     * while it is set.
     */
    boolean loadingData = false;
    private String type = "", flag = "", url = "", jsonname = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvesearch);
        activity = this;
        flag = getIntent().getStringExtra("flag");
        // Flag "1" selects the approvals endpoint with the approveRecords array and reads the type
        // extra. Flag "2" selects the submitted-approvals endpoint with the myCCApproves array and
        // reads no type. For any other flag, url and jsonname stay empty strings.
        if (flag.equals("1")) {
            url = Url.my_approves.getUrl();
            jsonname = "approveRecords";
            type = getIntent().getStringExtra("type");
        } else if (flag.equals("2")) {
            url = Url.my_submit_approves.getUrl();
            jsonname = "myCCApproves";
        }

        initView();
    }

    private void initView() {
        initSystemBar(activity, R.color.app_default_status_color);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText = (ClearEditText) findViewById(R.id.nav_et_search);
        VideoSearchActivity.showSoftInputFromWindow(activity, editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard action always starts over at page 0. Returning true consumes it,
                // so TextView sends no Enter key that would search again.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search_key = textView.getText().toString();
                hideSoftKeyboard();
                loadByPage(0,search_key);
                return true;
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        initswipeView();

        tv_mineapprove_empty = (TextView) findViewById(R.id.tv_mineapprove_empty);
        tv_mineapprove_empty.setText("还没有您搜索的审批");
        recycler_approve = (EmptyRecyclerView) findViewById(R.id.recycler_approve);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        approves = new ArrayList<>();
        recycler_approve.setLayoutManager(new LinearLayoutManager(activity));
        recycler_approve.setAdapter(multiTypeAdapter);
        recycler_approve.setEmptyView(tv_mineapprove_empty);
        // MultiTypeAdapter picks a row binder by item class, so every MyCCApproves added to items
        // is drawn by ApplyListViewHolder.
        multiTypeAdapter.register(MyCCApproves.class, new ApplyListViewHolder());

        recycler_approve.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more rereads the box instead of using the saved key. Text that was edited
                // but not submitted is therefore used for the next page, and those rows are
                // appended after the results of the earlier key.
                search_key = editText.getText().toString();
                loadByPage(currentPage+1,search_key);
            }
        });
    }

    /***
     * 沉浸式状态栏
     * @param activity
     * @param colorresourceid
     */
    private void initSystemBar(Activity activity, int colorresourceid) {
        // The translucent status-bar flag needs API 19 (KitKat), so older devices get only the
        // tint from SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorresourceid);//通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // true sets the FLAG_TRANSLUCENT_STATUS bit and false clears it with a mask; all other
        // window flags are kept, and setAttributes applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initswipeView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setDistanceToTriggerSync(150);// in dips
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // This activity is the refresh listener, so a pull gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadByPage(final int page, String searchkey) {
        // An empty key never reaches the server. The user gets a toast and the refresh spinner is
        // stopped, since no response would arrive to stop it.
        if (StringUtils.isEmpty(searchkey)) {
            ToastHelper.shortShow(activity, "请输入要搜索的内容");
            swipeRefreshLayout.setRefreshing(false);
        } else if (!loadingData) {
            loadingData = true;
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
            parameter.put("searchKey", searchkey);
            parameter.put("page", "" + page);
            // type is sent only for flag "1", the one case where onCreate read it from the intent.
            if (flag.equals("1"))
                parameter.put("type", type);
            StringRequest request = new StringRequest(1, url, new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    // The guard and the spinner are reset before anything else. Every outcome
                    // below, including an error code or a bad body, then frees the next load.
                    loadingData = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (responseResult != null) {
                            if (responseResult.getCode().equals("0")) {
                                try {
                                    // currentPage moves to the requested page before the array is
                                    // read. It advances even when the page is empty or the array
                                    // lookup throws.
                                    currentPage = page;
                                    approves = JSONUtils.jsonArrayToListBean(MyCCApproves.class, responseResult.getResult().getJSONArray(jsonname));
                                    if (approves.size() > 0) {
                                        for (int i = 0; i < approves.size(); i++) {
                                            // Each record is stamped with this screen's flag, so
                                            // records from either endpoint carry which one they
                                            // came from.
                                            approves.get(i).setType(flag);
                                        }
                                    }
                                    // Page 0 replaces the results, and a later page appends. An
                                    // empty later page only shows the "no more" toast. For
                                    // example, after page 2, an empty page 3 keeps the rows
                                    // already shown and sets currentPage to 3.
                                    if (page == 0) {
                                        items.clear();
                                    } else {
                                        if (approves.size() == 0) {
                                            ToastHelper.shortShow(activity, "没有更多了");
                                        }
                                    }
                                    items.addAll(approves);
                                    multiTypeAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // A failure leaves currentPage unchanged, so the next load-more asks for the
                    // same page again.
                    loadingData = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            request.setPostParameters(parameter);
            request.execute();
        }
    }

    @Override
    public void onRefresh() {
        // A pull restarts from page 0 with the text the box holds now; if the box is empty, only a
        // toast is shown.
        search_key = editText.getText().toString();
        hideSoftKeyboard();
        loadByPage(0,search_key);
    }
    /**
     * Hide soft keyboard.
     */
    protected void hideSoftKeyboard() {
        // Nothing is done when the window's soft input mode is STATE_HIDDEN or when no view has
        // focus, because the window token comes from the focused view. HIDE_NOT_ALWAYS leaves a
        // keyboard shown with SHOW_FORCED open.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
