/*
 * Hosts a Rong IM group conversation. initData finds the group id from intent extras chosen by
 * "type", or from the query of a conversation Uri. It then sets the title and an info icon that
 * opens GroupInfoActivity, attaches a ConversationFragment for the group, requests media
 * permissions, and sends @-mention input to AiTeActivity, whose result comes back through
 * onActivityResult. getData reloads the group detail: the title, truncated and with a member
 * count, the mute state, and whether the info icon shows. Reloads are triggered by EventBus
 * MessageEvents for this group and by static NotifyCenter flags that other screens set and
 * onResume consumes.
 */
package com.obbemex.oa.message.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseFragmentActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class GroupChatActivity extends NewBaseFragmentActivity
{

    /**
     * Shown in the title bar and passed to GroupInfoActivity. getData overwrites it with the
     * truncated group name.
     */
    String title = "";
    String headpic = "";
    /**
     * Filters incoming events and addresses the conversation fragment, the info screen and the
     * mention picker.
     */
    String targetGroupId = "";
    String type = "";
    /**
     * Read only for type "3", where it is logged.
     */
    Long recievetime;

    String flag_nonotice = "";
    String flag_top = "";

    /**
     * Matches case 100 in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the activity only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // RongMentionManager is a singleton, so without this reset it would keep a listener that
        // starts screens from this finished activity.
        RongMentionManager.getInstance().setMentionedInputListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event)
    {
        // Events for other groups, or with other types, are ignored. Type "1" hides the info icon
        // and type "3" shows it before reloading. The reload may then change the icon again based
        // on membership.
        if(event.getMessage().equals(targetGroupId))
        {
            if(event.getEventtype().equals("2"))
            {
                getData(event.getMessage());
            }else if(event.getEventtype().equals("1"))
            {
                commonTitleView.hideRightIcon();
                getData(event.getMessage());
            }else if (event.getEventtype().equals("3"))
            {
                commonTitleView.showRightIcon();
                getData(event.getMessage());
            }
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        type = getIntent().getStringExtra("type");
        Bundle bundle = intent.getExtras();
        if("1".equals(type)) // a conversation Uri brings no type
        {
            // Type "1" also carries the title and head picture, so the title bar has text before
            // getData answers.
            title = bundle.getString("title");
            headpic = bundle.getString("headpic");
            targetGroupId = bundle.getString("targetGroupId");
            getData(targetGroupId);
        }else if("2".equals(type))
        {
            targetGroupId = bundle.getString("targetGroupId");
            getData(targetGroupId);
        }
        else if("3".equals(type))
        {
            recievetime = bundle.getLong("recievetime");
            Log.e("2222", "onItemClick: " + recievetime );
            targetGroupId = bundle.getString("targetGroupId");
            getData(targetGroupId);
        }
        // This branch runs when no extra gave an id, for example when there is no type or an
        // unknown one. The id and title are then taken from the intent's data Uri.
        if(StringUtils.isEmpty(targetGroupId))
        {
            targetGroupId = intent.getData().getQueryParameter("targetId"); // conversation Uris name the group targetId
            title = intent.getData().getQueryParameter("title");
            Log.e("uuuuuuuuu", "groupchat: " + targetGroupId + "----" + title);
            getData(targetGroupId);
        }
        // Set right away from the extras or the Uri. getData replaces it asynchronously once the
        // detail arrives.
        commonTitleView.setTitle(title);
        // The click reads the fields when it happens, so it passes whatever id, title and headpic
        // getData has stored by then.
        commonTitleView.setRightIcon(R.drawable.contant_title, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(instance,  GroupInfoActivity.class);
                intent.putExtra("targetGroupId", targetGroupId);
                intent.putExtra("groupname", title);
                intent.putExtra("headpic", headpic);
                startActivity(intent);
            }
        });
        //构建ConversationFragment对象
        ConversationFragment fragment = new ConversationFragment();
        //群聊会话页面的uri，目标id为群id
        Uri uri= Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", targetGroupId)
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();

        getPermissions();

        // Typing a mention opens AiTeActivity for this group with request code 1000, which
        // onActivityResult matches. The listener returns true after starting it.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {

            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
                Intent i1 = new Intent(instance, AiTeActivity.class);
                i1.putExtra("groupuuid", targetGroupId);
                startActivityForResult(i1, 1000);
                return true;
            }
        });

    }

    /**
     * Each call posts a new group_detail request for the given id. Calls from events, onResume and
     * initData can overlap, and each response updates the title bar.
     */
    public void getData(final String id) {
        //请求群详情
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("group_uuid", id);
        StringRequest request = new StringRequest(1, Url.group_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            Group group = JSONUtils.jsonObjectToBean(Group.class, responseResult.getResult().getJSONObject("group"));
                            List<GroupPerson> persons = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult()
                                    .getJSONArray("groupPersons"));
                            if (group != null) {
                                // Names longer than 8 characters are cut: "ABCDEFGHIJ" becomes
                                // "ABCDEFGH...".
                                title = group.getGroup_name();
                                if(title.length() > 8)
                                {
                                    title = title.substring(0,8) + "...";
                                }
                                headpic = group.getGroup_head_pic();
                                // Maps the group's notification status to the title bar:
                                // DO_NOT_DISTURB gives "1" and NOTIFY gives "2". Errors leave it
                                // unchanged.
                                RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                            commonTitleView.setNotify("1");
                                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                                            commonTitleView.setNotify("2");
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            // With members present, the title shows the count, e.g. "Team(5)". The
                            // info icon is hidden, then shown only if the current user's uuid is
                            // among the members. With an empty or missing list, the title and icon
                            // keep their state.
                            if (persons != null && persons.size() > 0) {
                                commonTitleView.setTitle(title + "(" + persons.size() + ")");
                                commonTitleView.hideRightIcon();
                                for (int i = 0; i < persons.size(); i++) {
                                    if (persons.get(i).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                                        commonTitleView.showRightIcon();
                                        break;
                                    }
                                }
                            }
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed request is ignored, and the title bar keeps its last values.
            @Override
            public void onFailure(HttpError httpError) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_chat;
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts the denied results among the first three: write storage, read storage and record
        // audio. Any denial shows a toast asking the user to enable them in settings.
        int i = 0;

        switch (requestCode) {
            case 100:
                if (grantResults.length >= 1) {
                    boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (!writeExternalStorage) {
                        i++;
                    }

                    boolean readExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!readExternalStorage) {
                        i++;
                    }


                    boolean recordAudio = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (!recordAudio) {
                        i++;
                    }

                    if (i != 0) {
                        Toast.makeText(this,"请到设置-权限管理中开启",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    private void getPermissions() {
        // Asks only on API 23 and later, and only when at least one of the four permissions is
        // missing. All four are then requested together under GET_PERMISSION_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(instance, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The NotifyCenter booleans are static and set by other screens, such as
        // CutGroupPersonActivity after a removal. Each one is reset after it is handled so a later
        // resume does not repeat the work. isquitgroup closes the chat, and the others reload the
        // group detail.
        if(NotifyCenter.isquitgroup)
        {
            this.finish();
            NotifyCenter.isquitgroup = false;
        }
        if(NotifyCenter.isupdatename)
        {
            getData(targetGroupId);
            NotifyCenter.isupdatename = false;
        }
        if(NotifyCenter.isAddGroupUser)
        {
            getData(targetGroupId);
            NotifyCenter.isAddGroupUser = false;
        }
        if(NotifyCenter.isCutGroupUser)
        {
            getData(targetGroupId);
            NotifyCenter.isCutGroupUser = false;
        }
        if(NotifyCenter.isopennonotify)
        {
            getData(targetGroupId);
            NotifyCenter.isopennonotify = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results reach super.onActivityResult. A mention pick with code 1000 hands
        // its "userinfo" to RongMentionManager, which adds the mention to the input.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null) {
                    UserInfo userInfo = data.getParcelableExtra("userinfo");
                    RongMentionManager.getInstance().mentionMember(userInfo);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
