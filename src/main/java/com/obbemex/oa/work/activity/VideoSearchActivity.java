/*
 * Searches videos by name with a paged request and shows the results in a pull-to-refresh list,
 * where tapping a row opens the video's detail screen. A search from the keyboard stores
 * search_key and starts at page 0. Pull-down resets page to 0 and pull-up increments it, and both
 * then post to a Handler that calls getData with the stored key. getData clears and refills the
 * videos list for page 0, appends to it for later pages, and steps page back when a later page
 * comes back empty or a request fails. The adapter and the empty view are both driven from that
 * list, so each change to it is followed by notifyDataSetChanged.
 */
package com.obbemex.oa.work.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.view.MyPullRefreshListView;
import com.obbemex.oa.work.adapter.SearchVideoAdapter;
import com.obbemex.oa.work.bean.VideoCarefulList;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class VideoSearchActivity extends AppCompatActivity {
    VideoSearchActivity activity;
    /**
     * 输入框
     */
    ClearEditText editText;
    /**
     * 取消
     */
    TextView tv_cancle;
    /**
     * 搜索白布
     */
    LinearLayout nav_ll_search;

    /**
     * Pull gestures on this list drive paging, and onRefreshComplete must be called after every
     * pull so its indicator stops.
     */
    MyPullRefreshListView list_collection;
    /**
     * 适配器
     */
    SearchVideoAdapter adapter;

    /**
     * Handed to the adapter in initView and afterwards only cleared and appended in place, never
     * reassigned.
     */
    List<VideoCarefulList> videos;

    /**
     * Starts empty, so a pull before any search reaches the empty-key branch of getData and only
     * shows a toast.
     */
    String search_key = "";
    /**
     * 输入法
     */
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_collection);
        activity = this;
        initView();
    }


    /**
     * 无数据时候
     */
    CommonEmptyView commonEmptyView;

    private void initView() {
        initSystemBar(activity,R.color.app_default_status_color);
        // Must be set here before onPause can call hideSoftKeyboard, which uses it without a null
        // check.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.searchvideo);
        list_collection = (MyPullRefreshListView) findViewById(R.id.list_search_collection);
        videos = new ArrayList<>();
        adapter = new SearchVideoAdapter(activity, videos);
        list_collection.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nav_ll_search = (LinearLayout) findViewById(R.id.nav_ll_search);
        editText = (ClearEditText) findViewById(R.id.nav_et_search);
        showSoftInputFromWindow(activity, editText);
        //软键盘的搜索动作触发查询
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A physical Enter key fires this action for both key down and key up. Only
                // ACTION_DOWN gets through, so one press runs one search. A null event, as sent by
                // the keyboard's action button, also gets through.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // The key is kept so that later pull-down and pull-up refreshes repeat this
                // search, even if the box text changes afterwards. A new search starts at the
                // first page.
                search_key = textView.getText().toString();
                hideSoftKeyboard();
                page = 0;
                getData(search_key);
                // Returning true consumes the action, so TextView sends no Enter key that would
                // search again.
                return true;
            }
        });


        list_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> patent, View v, int itemId, long id) {
                Intent intent = new Intent(activity, VideoDetail2Activity.class);
                // The list reports row positions one higher than the index in videos, so position
                // 1 opens videos.get(0).
                intent.putExtra("video_uuid", videos.get(itemId - 1).getUuid());
                startActivity(intent);
            }
        });

        list_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 0 makes the response clear the old results before it adds the
                // new ones.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. getData steps it back when that
                // page is empty or the request fails, so the next pull-up asks for the same page
                // again.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created on the main thread, so getData runs there. The message content is ignored and each
     * message runs one request with the stored key.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData(search_key);
        }
    };


    /**
     * @param activity
     * @param editText 当前需要获取焦点的EditText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focuses the box and sets the window to keep the soft keyboard visible, so the keyboard
        // opens together with the screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * 设置状态栏颜色
     */
    private void initSystemBar(Activity activity,int type) {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the status bar is made translucent first, and the tint manager
            // then colours it with the colour resource passed as type.
            setTranslucentStatus(activity,true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // 状态栏颜色
        tintManager.setStatusBarTintResource(type);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and keeps the other window flags.
        // setAttributes must then run to apply the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //当前页数
    int page = 0;

    private void getData(String key) {
        // An empty key shows a toast and ends a pull, and no request is sent.
        if (StringUtils.isEmpty(key)) {
            ToastHelper.shortShow(activity, "请输入搜索内容");
            // Page is reset so that a later pull-up after an empty search asks for page 1, not a
            // higher page.
            page = 0;
            list_collection.onRefreshComplete();
        } else {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("name", key);
            // The zero-based page number is sent as a decimal string.
            parameter.put("page", page + "");
            StringRequest strRequest = new StringRequest(1,
                    Url.search_video_by_name.getUrl(), new StringRequesetListener() {

                @Override
                public void onResponse(String jsonStr) {
                    if (!StringUtils.isEmpty(jsonStr)) {

                        list_collection.onRefreshComplete();
                        ResponseResult responseResult = JSONUtils
                                .jsonObjectToBean(ResponseResult.class, jsonStr);
                        if (responseResult != null) {
                            // Only code "0" counts as success. Any other code leaves the list
                            // unchanged and rolls back a page advanced by pull-up.
                            if (responseResult.getCode().equals("0")) {
                                try {
                                    List<VideoCarefulList> temp = JSONUtils.jsonArrayToListBean(VideoCarefulList.class, responseResult.getResult().getJSONArray("videoList"));
                                    // The first page decides whether the empty view shows, and it
                                    // replaces the old results.
                                    if (page == 0) {
                                        if (temp.size() == 0) {
                                            commonEmptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            commonEmptyView.setVisibility(View.GONE);
                                        }
                                        videos.clear();
                                    } else {
                                        // Example: page 2 returns no videos, so page falls back to
                                        // 1 and the next pull-up asks for page 2 again. The addAll
                                        // below then adds nothing.
                                        if (temp.size() == 0) {
                                            ToastHelper.shortShow(activity, "没有更多了");
                                            page--;
                                        }
                                    }
                                    videos.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else if (page > 0) {
                                page--;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    // A failed request ends the refresh indicator and rolls back a page advanced
                    // by pull-up. The list is left as it was.
                    list_collection.onRefreshComplete();
                    if (page > 0) {
                        page--;
                    }
                }
            });
            strRequest.setPostParameters(parameter);
            strRequest.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard here keeps it from staying open when the screen is left.
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        // Nothing is hidden when the window's input mode equals the hidden state or when no view
        // has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
