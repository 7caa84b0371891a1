/*
 * Shows one chat group's details: its name, a grid of members, switches to pin and mute the
 * conversation, and actions to search messages, clear history, rename the group and quit it.
 * initData reads the group from the Intent extras and sets the switches from local RongIM state.
 * It then calls getData, which posts to the group-detail endpoint, refills the member grid and
 * pushes the group and member names into RongIM's caches. onResume calls getData again whenever a
 * NotifyCenter flag raised elsewhere says the members or name changed. Quitting sends a "Quit"
 * group notification first, and only once that send succeeds does it ask the server to remove the
 * user.
 */
package com.obbemex.oa.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.dream.network.utils.JSONUtil;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.adapter.AddGroupUserAdapter;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.kyleduo.switchbutton.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends NewBaseActivity {
    /**
     * Static, so it holds the group last opened by any instance; initData overwrites it from the
     * "targetGroupId" extra, and every listener and request here reads it when it fires, not when
     * it was set up.
     */
    public static String targetGroupId = "";
    public static int flag_top = 0;
    public static int flag_nonotice = 0;
    /**
     * Set by getData: true when the first member returned has the current user's uuid, false when
     * another user is first or the member list comes back null or empty. It is static, so the
     * value outlives this screen.
     */
    public static Boolean isCreated = false;
    List<GroupPerson> persons;
    MyGridView gridView;
    private TextView tv_group_name;
    private AddGroupUserAdapter addGroupUserAdapter;
    private SwitchButton put_top;
    private SwitchButton no_notice;
    /**
     * True only while initData or the notification-status callback is setting a switch's state
     * from RongIM.
     */
    private boolean settingSwitch = false;
    LinearLayout ll_search_message;
    LinearLayout ll_clear_message;
    TextView tv_quit;
    /**
     * Starts from the "groupname" extra and is replaced by the server's name in getData; the
     * search and rename actions read whichever value is current when tapped.
     */
    String group_name = "";
    String headpic = "";
    String top = "";
    String nonotcie = "";
    /**
     * Stays empty until getData receives a non-empty member list, so a search opened before that
     * gets a title such as "Team()".
     */
    String groupsize = "";


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("群组信息");
    }


    @Override
    protected void findViews() {
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        gridView = (MyGridView) findViewById(R.id.group_user_head);
        put_top = (SwitchButton) findViewById(R.id.sb_puttop);
        no_notice = (SwitchButton) findViewById(R.id.sb_nonotice);
        ll_search_message = (LinearLayout) findViewById(R.id.ll_search_message);
        ll_search_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(instance, SearchActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("targetId", targetGroupId);
                String title;
                // Titles longer than 8 characters are cut: "ABCDEFGHIJ" with groupsize "12"
                // becomes "ABCDEFGH...(12)", while "Team" gives "Team(12)".
                if (group_name.length() > 8) {
                    title = group_name.substring(0, 8) + "...";
                } else {
                    title = group_name;
                }
                intent.putExtra("title", title + "(" + groupsize + ")");
                startActivity(intent);
            }
        });
        ll_clear_message = (LinearLayout) findViewById(R.id.ll_clear_message);
        ll_clear_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only opens a confirmation dialog; clearmsg runs from the dialog
                // listener.
                DialogHelper.showTwoChoiceDialog(instance, "清空聊天记录", "确定要清空聊天记录吗？", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        clearmsg(targetGroupId);
                    }
                });
            }
        });
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, ChangeGroupnameActivity.class);
                intent.putExtra("group_uuid", targetGroupId);
                intent.putExtra("group_name", group_name);
                startActivity(intent);
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showTwoChoiceDialog(instance, "退出群聊", "确定退出群聊?", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        Cancle();
                    }
                });
            }
        });
        // One list instance is shared with the adapter; getData clears and refills this same list
        // instead of replacing it.
        persons = new ArrayList<>();
        addGroupUserAdapter = new AddGroupUserAdapter(instance, persons);
        gridView.setAdapter(addGroupUserAdapter);
        addGroupUserAdapter.notifyDataSetChanged();
        // A programmatic setChecked that changes the state also fires this listener, so changes
        // made while settingSwitch is set are skipped.
        put_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingSwitch) return;
                if (b) {
                    // Each user toggle forwards the new pin state for this group to OperationRong.
                    OperationRong.setConversationTop(instance, Conversation.ConversationType.GROUP, targetGroupId, true);
                } else {
                    OperationRong.setConversationTop(instance, Conversation.ConversationType.GROUP, targetGroupId, false);
                }
            }
        });
        no_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingSwitch) return;
                if (b) {
                    // The title mute mark is "1" when muted and "2" when not; the NotifyCenter
                    // flag is raised in both branches.
                    commonTitleView.setNotify("1");
                    NotifyCenter.isopennonotify = true; // the chat screen re-reads its mute mark
                    OperationRong.setConverstionNotif(instance, Conversation.ConversationType.GROUP, targetGroupId, true);
                } else {
                    commonTitleView.setNotify("2");
                    NotifyCenter.isopennonotify = true;
                    OperationRong.setConverstionNotif(instance, Conversation.ConversationType.GROUP, targetGroupId, false);
                }
            }
        });
    }

    /**
     * Clears this group's messages through the RongIM client. A toast appears when the result is
     * true, and errors show a toast.
     */
    private void clearmsg(String targetGroupId) {
        RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, targetGroupId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    ToastHelper.shortShow(instance, "清除成功");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastHelper.shortShow(instance, "清除失败");
            }
        });
    }

    /**
     * Quits the group in two stages. It first sends a group notification naming the current user,
     * and only after that send succeeds does it post the removal to the server. Whether the send
     * or the request fails, only a toast appears and the screen stays open.
     */
    private void Cancle() {
        // A one-element array, so the anonymous send callback can assign the JSON string into it.
        final String[] json = {""};
        String namearray = NetBarConfig.getUser().getD_user_name();
        String Idarray = NetBarConfig.getUser().getUser_uuid();
        JSONArray array = new JSONArray();
        JSONObject jsonobject = new JSONObject();
        try {
            // The server payload is a one-entry array such as [{"user_uuid":"u1"}] that lists only
            // the current user.
            jsonobject.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            array.put(jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adding a comma and splitting gives a one-element array: "Li" becomes "Li," and then
        // ["Li"], because String.split drops trailing empty strings.
        namearray += ",";
        Idarray += ",";
        String[] userdisplayname = namearray.split(",");
        String[] userIds = Idarray.split(",");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operatorNickname", NetBarConfig.getUser().getD_user_name());
        map.put("targetUserIds", userIds);
        map.put("targetUserDisplayNames", userdisplayname);
        // The map becomes the notification's JSON data, holding the operator nickname and the
        // one-element id and display-name arrays; it goes out with the operation "Quit".
        String content = JSONUtil.toJson(map);
        Log.e("rtyuio", "onResponse: " + content);
        GroupNotificationMessage groupNotificationMessage = GroupNotificationMessage.obtain(NetBarConfig.getUser().getUser_uuid(), "Quit", content, "退出群组");
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, targetGroupId, groupNotificationMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Log.e("121212", "onError: " + errorCode.getMessage());
                ToastHelper.shortShow(instance, "退出失败");
            }

            @Override
            public void onSuccess(Integer integer) {
                Log.e("121212", "onSuccess: 插入成功");
                json[0] = array.toString();
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
                parameter.put("group_uuid", targetGroupId);
                parameter.put("user_uuid_json", json[0]);
                parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
                StringRequest request = new StringRequest(1, Url.removegroup.getUrl(), new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                            // Code "0" means success. Any other code shows the server's message,
                            // and an empty or unparseable response shows nothing.
                            if (responseResult != null && responseResult.getCode().equals("0")) {
                                ToastHelper.shortShow(instance, "移除成功");
                                // On success the local conversation is removed and the static
                                // NotifyCenter.isquitgroup flag is raised before the screen
                                // closes. The flag stays raised until other code clears it.
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetGroupId, null);
                                NotifyCenter.isquitgroup = true;
                                finish();
                            } else if (responseResult != null) {
                                ToastHelper.shortShow(instance, responseResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        ToastHelper.shortShow(instance, "退出失败");

                    }
                });
                request.setPostParameters(parameter);
                request.execute();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses tv_group_name, tv_quit and the switches, so findViews must already have bound them.
        Intent intent = getIntent();
        group_name = intent.getStringExtra("groupname");
        headpic = intent.getStringExtra("headpic");
        targetGroupId = intent.getStringExtra("targetGroupId");
        tv_group_name.setText(group_name);
        tv_quit.setText("退出群聊");
        // With no local conversation for this group, the pin switch keeps its layout default.
        if (RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetGroupId) != null) {
            settingSwitch = true;
            if (RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetGroupId).isTop()) {
                put_top.setChecked(true);
            } else {
                put_top.setChecked(false);
            }
            settingSwitch = false;
        }
        // The status arrives asynchronously and may land after getData has started; an error
        // leaves the mute switch as it is.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetGroupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Any status other than these two leaves the switch unchanged. The switch listener
                // does not send the same status back; the title's mute mark is set here.
                settingSwitch = true;
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    no_notice.setChecked(true);
                    commonTitleView.setNotify("1");
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    no_notice.setChecked(false);
                }
                settingSwitch = false;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is checked and cleared on its own, so if two are raised at once, getData runs
        // twice.
        if (NotifyCenter.isRemoveGroupperson) {
            getData();
            NotifyCenter.isRemoveGroupperson = false;
        }
        if (NotifyCenter.isAddGroupPerson) {
            getData();
            NotifyCenter.isAddGroupPerson = false;
        }
        if (NotifyCenter.ischangegroupname) {
            getData();
            NotifyCenter.ischangegroupname = false;
        }
    }

    /**
     * Posts d_uuid and group_uuid. On code "0" it reads the "group" object and the "groupPersons"
     * array from the result. A network failure, an empty response or a non-zero code leaves the
     * screen as it was.
     */
    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("group_uuid", targetGroupId);
        StringRequest request = new StringRequest(1, Url.group_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        Group group;
                        try {
                            group = JSONUtils.jsonObjectToBean(Group.class, responseResult.getResult().getJSONObject("group"));
                            if (group != null) {
                                // Builds a RongIM Group from the server's uuid, name and head
                                // picture and refreshes RongIM's group cache with it, so chat
                                // views can pick up the new name and avatar.
                                io.rong.imlib.model.Group group1 = new io.rong.imlib.model.Group(group.getGroup_uuid(), group.getGroup_name(), Uri.parse(group.getGroup_head_pic()));
                                tv_group_name.setText(group.getGroup_name());
                                group_name = group.getGroup_name();
                                RongIM.getInstance().refreshGroupInfoCache(group1);
                                List<GroupPerson> list = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult().getJSONArray("groupPersons"));
                                // A null or empty member list leaves the grid and the count
                                // unchanged and only clears isCreated.
                                if (list != null && list.size() > 0) {
                                    groupsize = list.size() + "";
                                    commonTitleView.setTitle("群组信息(" + list.size() + ")");
                                    persons.clear();
                                    persons.addAll(list);
                                    // The first member returned is treated as the creator, so
                                    // isCreated reflects whether the current user is in that
                                    // position.
                                    if (!StringUtils.isEmpty(persons.get(0).getUser_uuid()) && persons.get(0).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                                        isCreated = true;
                                    } else {
                                        isCreated = false;
                                    }
                                    // A new adapter is built over the same persons list on each
                                    // refresh and set on the grid.
                                    addGroupUserAdapter = new AddGroupUserAdapter(instance, persons);
                                    gridView.setAdapter(addGroupUserAdapter);
                                    addGroupUserAdapter.notifyDataSetChanged();
                                    // Registers each member's display name with RongIM for this
                                    // group, keyed by the member's user uuid.
                                    for (int i = 0; i < list.size(); i++) {
                                        GroupUserInfo groupUserInfo = new GroupUserInfo(targetGroupId, list.get(i).getUser_uuid(), list.get(i).getD_user_name());
                                        RongYunConnectUtils.setGroupUserInfo(groupUserInfo);
                                    }
                                } else {
                                    isCreated = false;
                                }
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
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_groupinfo;
    }
}
