/*
 * Searches either the chat history of one conversation or the user directory, depending on the
 * "type" extra: "1" and "2" search messages in a group or private conversation with RongIMClient,
 * and "3" posts the keyword to a user-search endpoint. Each text change and each editor action
 * runs the search for the current text, and results replace the data behind a freshly set adapter.
 * Tapping a message opens that conversation at the message's sent time, and tapping a user opens
 * their profile and closes this screen. The list and users fields are shared between the result
 * callbacks and the item-click handler, so each click reads the collection the current adapter
 * shows.
 */
package com.obbemex.oa.message.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.luntan.widget.SimpleTextWatcher;
import com.obbemex.oa.message.adapter.PrivateSearchAdapter;
import com.obbemex.oa.message.adapter.SearchMessageAdapter;
import com.obbemex.oa.message.bean.Search_user;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.view.MyListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends AppCompatActivity {
    /**
     * Holds this activity as the Context for adapters, toasts and intents created inside anonymous
     * listeners.
     */
    SearchActivity activity;
    ClearEditText clearEditText;
    private MyListView list_search;
    TextView tv_cancle, tv_search_empty;
    /**
     * The type picks the search mode. targetId is read again from the intent before each message
     * search, not in onCreate.
     */
    String type = "", title = "", targetId = "";
    /**
     * Filled in place by getData, so the click handler indexes the same messages the
     * SearchMessageAdapter shows.
     */
    List<Message> list;
    SearchMessageAdapter adapter;
    PrivateSearchAdapter privateSearchAdapter;
    /**
     * Replaced as a whole by getContant when a user search returns rows; clicks in mode "3" read
     * from this field.
     */
    List<Search_user> users;
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        initSystemBar(activity, R.color.app_default_status_color);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

        list_search = (MyListView) findViewById(R.id.list_search);
        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);

        clearEditText = (ClearEditText) findViewById(R.id.nav_et_search);

        list = new ArrayList<>();
        users = new ArrayList<>();

        // These adapters are not attached here. The list gets an adapter only when a search
        // returns results, so it stays empty until then.
        privateSearchAdapter = new PrivateSearchAdapter(activity, users);

        adapter = new SearchMessageAdapter(activity, list);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The position indexes list for types "1" and "2" and users for type "3", which matches
        // the adapter that search type attaches.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("1")) {
                    // Passing the message's sent time makes the conversation open at that message
                    // rather than at the newest one.
                    RongIM.getInstance().startConversation(activity, Conversation.ConversationType.GROUP, targetId, title, list.get(position).getSentTime());
                    Log.e("11rrrr11", "onItemClick: " + StringUtils.getStrTime("" + list.get(position).getSentTime()) + "----targetId---" + targetId);
                } else if (type.equals("2")) {
                    RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, title, list.get(position).getSentTime());
                    Log.e("11rrrr11", "onItemClick: " + StringUtils.getStrTime("" + list.get(position).getSentTime()) + "----targetId---" + targetId);

                } else if (type.equals("3")) {
                    Intent intent = new Intent(activity, OtherInfoActivity.class);
                    intent.putExtra("other_user_uuid", users.get(position).getUser_uuid());
                    startActivity(intent);
                    // After opening a profile the search screen closes, while the conversation
                    // branches leave it open.
                    finish();
                }
            }
        });
        // Searches after every edit. For example, typing "abc" runs three searches, for "a", "ab"
        // and "abc", and deleting back to empty shows the prompt toast.
        clearEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyString = clearEditText.getText().toString();
                if (type.equals("1")) {
                    targetId = getIntent().getStringExtra("targetId");
                    getData(keyString, targetId, type);
                } else if (type.equals("2")) {
                    targetId = getIntent().getStringExtra("targetId");
                    getData(keyString, targetId, type);

                } else if (type.equals("3")) {
                    getContant(keyString);
                }

            }
        });

        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A key event that is not ACTION_DOWN, such as the matching key release, is
                // consumed without searching, so one hardware Enter press searches once. A null
                // event, as sent for an IME action button, goes on to search.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String keyString = v.getText().toString();
                if (type.equals("1")) {
                    targetId = getIntent().getStringExtra("targetId");
                    getData(keyString, targetId, type);
                } else if (type.equals("2")) {
                    targetId = getIntent().getStringExtra("targetId");
                    getData(keyString, targetId, type);
                } else if (type.equals("3")) {
                    getContant(keyString);
                }
                // Returning true consumes the editor action, so TextView sends no Enter key that
                // would search again.
                return true;
            }
        });
    }

    /**
     * Shows a prompt for empty input. Otherwise it posts the logged-in user's d_uuid and the
     * keyword, then reads the "users" array from a result with code "0".
     */
    private void getContant(String keyString) {
        if (StringUtils.isEmpty(keyString)) {
            ToastHelper.shortShow(activity, "请输入搜索内容");

        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
            params.put("search_key", keyString);

            // 1 = POST
            StringRequest request = new StringRequest(1, Url.search_user.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (result != null && result.getCode().equals("0")) {
                            try {
                                // The users field is replaced by a non-empty parsed list, and item
                                // clicks read from this field.
                                List<Search_user> found = JSONUtils.jsonArrayToListBean(Search_user.class, result.getResult().getJSONArray("users"));
                                // An empty or null list keeps the previous users and adapter and
                                // only shows the empty label.
                                if (found != null && found.size() > 0) {
                                    users = found;
                                    tv_search_empty.setVisibility(View.GONE);
                                    privateSearchAdapter = new PrivateSearchAdapter(activity, users);
                                    list_search.setAdapter(privateSearchAdapter);
                                    privateSearchAdapter.notifyDataSetChanged();
                                } else {
                                    tv_search_empty.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (result != null) {
                            ToastHelper.shortShow(activity, result.getMsg());
                        }
                    }
                }


                @Override
                public void onFailure(HttpError error) {

                }
            });
            request.setPostParameters(params);
            request.execute();
        }
    }

    /**
     * The parameters shadow the fields of the same name. The type is mapped to GROUP for "1" and
     * PRIVATE for "2" before the search.
     */
    private void getData(String content, String targetId, String type) {
        Conversation.ConversationType conversationtype = null;
        if (type.equals("1")) {
            conversationtype = Conversation.ConversationType.GROUP;
        } else if (type.equals("2")) {
            conversationtype = Conversation.ConversationType.PRIVATE;
        }
        Log.e("11rrrr11", "getData: " + targetId);
        if (StringUtils.isEmpty(content)) {
            ToastHelper.shortShow(activity, "请输入搜索内容");

        } else {
            RongIMClient.getInstance().searchMessages(conversationtype, targetId, content, 0, 0, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (messages != null && messages.size() > 0) {
                        // The list is cleared and refilled rather than reassigned, so the click
                        // handler and the new adapter share one list object.
                        list.clear();
                        list.addAll(messages);
                        adapter = new SearchMessageAdapter(activity, list);
                        list_search.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        tv_search_empty.setVisibility(View.GONE);
                    } else {
                        tv_search_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }

    }

    /**
     * On KitKat and later it makes the status bar translucent first. SystemBarTintManager then
     * draws the given colour resource behind it.
     */
    private void initSystemBar(Activity act, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(act, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(act);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(id);
    }

    /**
     * Sets or clears only the translucent-status bit with a bitwise OR or AND-NOT, leaving the
     * other window flags as they were, then applies the changed attributes to the window.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity ctivity, boolean on) {
        Window win = ctivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background, so it does not stay up
        // over the next screen.
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is STATE_HIDDEN. A focused view is required
        // because its window token is what the hide call acts on.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
