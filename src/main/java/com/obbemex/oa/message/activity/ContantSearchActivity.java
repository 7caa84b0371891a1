/*
 * Searches contacts and groups from a text box and shows the matches in two lists. Every edit of
 * the text, and the keyboard's action key, sends the current text to the search endpoint. A reply
 * with code "0" replaces both lists and their adapters, and shows or hides each section and the
 * empty label. Tapping a result opens a private or group chat and closes this screen. Setup also
 * tints the status bar, and the keyboard is hidden on pause.
 */
package com.obbemex.oa.message.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.widget.SimpleTextWatcher;
import com.obbemex.oa.message.adapter.GroupSearchAdapter;
import com.obbemex.oa.message.adapter.PrivateSearchAdapter;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.message.bean.Search_user;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.obbemex.oa.view.MyListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ContantSearchActivity extends AppCompatActivity {
    GroupSearchAdapter groupSearchAdapter;
    PrivateSearchAdapter privateSearchAdapter;
    ClearEditText clearEditText;
    List<Search_user> users;
    List<Group> groups;
    RelativeLayout rl_contant,rl_group;
    TextView tv_cancle,tv_search_empty;
    MyListView list_private,list_group;
    /**
     * Holds this activity so the anonymous listeners and callbacks can use it as the Context.
     */
    ContantSearchActivity activity;
    protected InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contantsearch);
        activity=this;
        initSystemBar(activity, R.color.app_default_status_color);
        inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        rl_contant= (RelativeLayout) findViewById(R.id.rl_contant);
        rl_group= (RelativeLayout) findViewById(R.id.rl_group);
        tv_search_empty= (TextView) findViewById(R.id.tv_search_empty);
        tv_cancle= (TextView) findViewById(R.id.nav_tv_search_cancel);
        clearEditText= (ClearEditText) findViewById(R.id.nav_et_search);
        list_private= (MyListView) findViewById(R.id.list_private);
        list_group= (MyListView) findViewById(R.id.list_group);
        // Both lists start empty, so nothing shows until the first reply with code "0".
        users=new ArrayList<>();
        groups=new ArrayList<>();
        privateSearchAdapter=new PrivateSearchAdapter(activity,users);
        groupSearchAdapter=new GroupSearchAdapter(activity,groups);
        list_private.setAdapter(privateSearchAdapter);
        list_group.setAdapter(groupSearchAdapter);
        privateSearchAdapter.notifyDataSetChanged();
        groupSearchAdapter.notifyDataSetChanged();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A hardware Enter sends a down and an up event; the up is used up here without a
                // search, so one press searches once. A null event, as sent by the keyboard's
                // action button, searches.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // This path sends the text untrimmed, while the text watcher trims it first.
                String str=textView.getText().toString();
                getData(str);
                return true;
            }
        });
        clearEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends its own request, so typing "ab" searches for "a" and then for
                // "ab". Deleting the last character leaves "", which reaches the toast branch of
                // getData.
                String str=clearEditText.getText().toString().trim();
                getData(str);
            }
        });
        list_private.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(activity,ChatActivity.class);
                // Position i indexes users, and the reply handler swaps users and the adapter
                // together, so rows and list entries stay in line.
                intent.putExtra("targetId",users.get(i).getUser_uuid());
                intent.putExtra("title",users.get(i).getD_user_name());
                startActivity(intent);
                finish();
            }
        });
        list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(activity, GroupChatActivity.class);
                intent.putExtra("type","1");
                Bundle bundle=new Bundle();
                bundle.putString("targetGroupId",groups.get(i).getGroup_uuid());
                String title=groups.get(i).getGroup_name();
                // Names longer than 8 characters are cut: "Engineering Team" (16 characters)
                // becomes "Engineer..." in the chat title.
                if (title.length()>8){
                    title=title.substring(0,8)+"...";
                }
                bundle.putString("title",title);
                bundle.putString("headpic",groups.get(i).getGroup_head_pic());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
    private void getData(String search_key) {
        // An empty key sends no request and shows a toast; the old results stay on screen.
        if (!StringUtils.isEmpty(search_key)) {
            HashMap<String, String> parameter = new HashMap<>();
            // The request sends the signed-in user's d_uuid and user_uuid along with the key, so a
            // user must be signed in.
            parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
            parameter.put("search_key", search_key);
            parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            StringRequest request = new StringRequest(1, Url.search_user_group.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String s) {
                    if (!StringUtils.isEmpty(s)) {
                        ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, s);
                        if (result != null && result.getCode().equals("0")) {
                            try {
                                // Groups are parsed and shown before users. If reading "users"
                                // throws, the new groups stay shown while users and all three
                                // visibilities keep their earlier state.
                                groups = JSONUtils.jsonArrayToListBean(Group.class, result.getResult().getJSONArray("groupList"));
                                groupSearchAdapter=new GroupSearchAdapter(activity,groups);
                                list_group.setAdapter(groupSearchAdapter);
                                groupSearchAdapter.notifyDataSetChanged();
                                users= JSONUtils.jsonArrayToListBean(Search_user.class,result.getResult().getJSONArray("users"));
                                privateSearchAdapter=new PrivateSearchAdapter(activity,users);
                                list_private.setAdapter(privateSearchAdapter);
                                privateSearchAdapter.notifyDataSetChanged();
                                // Each section hides when its own list is empty, and the empty
                                // label shows only when both are empty. For example, 0 users and 2
                                // groups hides the contact section, shows the group section and
                                // hides the label.
                                if (users.size()==0){
                                    rl_contant.setVisibility(View.GONE);
                                }else {
                                    rl_contant.setVisibility(View.VISIBLE);
                                }
                                if (groups.size()==0){
                                    rl_group.setVisibility(View.GONE);
                                }else {
                                    rl_group.setVisibility(View.VISIBLE);
                                }
                                if (groups.size()==0 && users.size()==0){
                                    tv_search_empty.setVisibility(View.VISIBLE);
                                }else {
                                    tv_search_empty.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
            request.setPostParameters(parameter);
            request.execute();
        } else {
            ToastHelper.shortShow(activity, "请输入搜索内容");
        }
    } private void initSystemBar(Activity activity, int color) {
        // Translucent status is only asked for on KITKAT (API 19) and above, but the tint manager
        // is set up on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared, with OR or AND-NOT, so the window's
        // other flags keep their values.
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

        // Hiding the keyboard on pause keeps it from staying open when a result opens a chat or
        // Cancel closes this screen.
        hideSoftKeyboard();
    }

    /**
     * 关闭输入法
     */
    protected void hideSoftKeyboard() {
        // Skipped when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. Otherwise a focused
        // view is needed, because its window token is what the input manager hides against.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
