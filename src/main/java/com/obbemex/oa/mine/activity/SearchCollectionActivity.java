/*
 * Searches the signed-in user's collections by keyword and lists the results in a pull-to-refresh
 * list that pages through the server's answers. A search starts from the keyboard's editor action,
 * which stores the keyword in search_key and resets page. Pull-down and pull-up gestures then
 * change page and post a message to handler, whose handleMessage calls getData with the stored
 * keyword. getData sends a POST request; its callbacks replace the shown list when page is 0,
 * append to it otherwise, and step page back when a later page fails or comes back empty. Tapping
 * a row opens its detail screen, and the cancel text closes this screen.
 */
package com.obbemex.oa.mine.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.mine.adapter.CollectionAdapter;
import com.obbemex.oa.mine.bean.Collections;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.KeyboardUtil;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.view.MyPullRefreshListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SearchCollectionActivity extends AppCompatActivity {
    CollectionAdapter adapter;
    SearchCollectionActivity activity;
    CommonEmptyView commonEmptyView;
    LinearLayout nav_ll_search;
    ClearEditText editText;
    TextView tv_cancle;

    MyPullRefreshListView list_collection;
    List<Collections> collections;
    protected InputMethodManager inputMethodManager;

    /**
     * Keyword of the last submitted search. Pull gestures reuse it, so they refresh that search
     * rather than whatever the field holds now.
     */
    String search_key = "";
    /**
     * Zero-based page sent to the server. It is changed before each request and stepped back in
     * the response callbacks, so it names the last page actually shown.
     */
    int page = 0;
    /**
     * Created on the main thread during construction, so its messages run getData on the main
     * thread after the refresh callback that sent them has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData(search_key);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_collection);
        activity = this;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        initSystemBar(activity, R.color.app_default_status_color);
        //初始化键盘
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.search_collection);

        list_collection = (MyPullRefreshListView) findViewById(R.id.list_search_collection);
        collections = new ArrayList<Collections>();
        adapter = new CollectionAdapter(activity, collections);
        list_collection.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nav_ll_search = (LinearLayout) findViewById(R.id.nav_ll_search);
        editText = (ClearEditText) findViewById(R.id.nav_et_search);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search, once: it is consumed, so TextView sends no
                // Enter key that would search again, and a hardware Enter's key-up is skipped.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // The keyword is read at the moment of the action, so later edits to the field
                // have no effect until another action.
                search_key = v.getText().toString();
                page = 0; // a new search went on from the last search's page
                KeyboardUtil.hideSoftKeybord(activity, v);
                getData(search_key);
                return true;
            }
        });


        list_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, CollectionDetailActivity.class);
                // Subtracts one from the reported position to index the data: a tap that reports
                // position 1 opens collections.get(0).
                intent.putExtra("collection_uuid", collections.get(position - 1).getUuid());
                startActivity(intent);
            }
        });
        list_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down reloads the first page of the stored search, and the response replaces
                // the whole list.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up asks for the next page; if it fails or returns nothing, the callbacks in
                // getData undo this increment.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 状态栏
     *
     * @param activity
     * @param statusColor
     */
    private void initSystemBar(Activity activity, int statusColor) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices skip it and only
        // get the tint manager's setup.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(statusColor);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit through a mask, leaving the window's
        // other flags as they were. The attributes are written back with setAttributes so that the
        // change takes effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void getData(String search_key) {
        // An empty keyword sends no request. Instead, page is reset and the pull animation is
        // stopped, because a pull gesture may have started it and no request callback will end it.
        if (StringUtils.isEmpty(search_key)) {
            ToastHelper.shortShow(activity, "请输入搜索内容");
            page = 0;
            list_collection.onRefreshComplete();
            return;
        }
        HashMap<String, String> parameter = new HashMap<String, String>();
        // Requests are scoped to the current user's uuid and d_uuid from NetBarConfig; getUser is
        // dereferenced directly, so a user must be set.
        parameter.put("collector_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("search_key", search_key);
        parameter.put("page", page + "");
        // 1 = POST
        StringRequest request = new StringRequest(1, Url.search_collections.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError error) {
                // A failed request undoes the page step made by pull-up so that the next pull-up
                // retries the same page; for example, failing on page 3 sets page back to 2, while
                // page 0 stays 0.
                if (page > 0) {
                    page--;
                }
                list_collection.onRefreshComplete();
            }

            @Override
            public void onResponse(String string) {
                // Stops the pull animation first, so it ends even when the body is empty or yields
                // no result.
                list_collection.onRefreshComplete();
                if (StringUtils.isEmpty(string)) {
                    return;
                }
                ResponseResult mResult = JSONUtils.jsonObjectToBean(
                        ResponseResult.class, string);
                boolean flag = false;
                if (null != mResult) {
                    // Only code "0" counts as success; any other code, or a null result, leaves
                    // the list unchanged.
                    flag = mResult.getCode().equals("0");
                    try {
                        if (flag) {
                            // The search response keeps its rows under the key collectionList.
                            List<Collections> _collections = (List<Collections>) JSONUtils.jsonArrayToListBean(Collections.class, mResult.getResult().getJSONArray("collectionList"));
                            // Page 0 replaces the list and shows the empty view only when the
                            // search found nothing. A later empty page keeps the rows, shows a
                            // no-more toast and steps page back: with pages 0 to 2 loaded, a
                            // pull-up that gets nothing for page 3 leaves page at 2.
                            if (page == 0) {
                                if (_collections.size() == 0) {
                                    commonEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    commonEmptyView.setVisibility(View.GONE);
                                }
                                collections.clear();
                            } else if (_collections.size() == 0) {
                                ToastHelper.shortShow(activity, "没有更多了");
                                page--;
                            }
                            // Appends after the page-0 clear above; for an empty later page this
                            // adds nothing.
                            collections.addAll(_collections);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, such as when a row opens
        // the detail screen.
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. A
        // focused view is needed because its window token names the window whose keyboard is
        // hidden.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
