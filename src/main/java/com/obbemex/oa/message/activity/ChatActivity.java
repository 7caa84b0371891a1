/*
 * Hosts a RongIM conversation screen for a private or group chat. initData takes the target and
 * conversation type either from intent extras, when opened inside the app, or from the intent's
 * URI path /conversation/private or /conversation/group. It then adds a ConversationFragment into
 * R.id.rong_content, sets the title, shows the do-not-disturb state through checknotify and
 * installs a title-bar button that opens the chat or group info screen. For groups it also fetches
 * group details to learn the head picture passed to the info screen. onResume acts on one-shot
 * NotifyCenter flags, and on API 23 and later the screen asks for storage, audio and camera
 * permissions.
 */
package com.obbemex.oa.message.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dream.base.AppManager;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseFragmentActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 会话界面
 */
public class ChatActivity extends NewBaseFragmentActivity {

    /**
     * Set in initData and read later by the info-button listeners and onResume; inside checknotify
     * a parameter of the same name hides this field.
     */
    String mTargetId = "";
    String title ="";
    /**
     * Stays empty until the group-detail reply arrives, so opening group info before then passes
     * an empty head picture.
     */
    String headpic = "";
    Long recievetime;  //仅用于判断是否由通知跳转

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setOnLiftClick(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to AppManager's finishAllExceptActivity, keeping
                // MainActivity.mainActivity.
                AppManager.getAppManager().finishAllExceptActivity(MainActivity.mainActivity);
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("targetId");
        title = intent.getStringExtra("title");

        // In this branch getData() must be non-null, since the target id, title and path all come
        // from it.
        if(StringUtils.isEmpty(mTargetId)) { //由通知跳转

            mTargetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");
            // A missing extra yields 0.
            recievetime = intent.getLongExtra("indexMessageTime", 0);
            String path = intent.getData().getPath();
            Log.e("uuuuuuuuu", "chat: "+mTargetId+"----"+title+"----"+path+"----"+recievetime);
            // Paths are matched exactly; any other path adds no fragment, title or info button,
            // and only the permission request below runs.
            if(path.equals("/conversation/private")) {
                if(null == recievetime) {
                    //代表是在会话列表点击进来的
                }else{
                    ConversationFragment fragment = new ConversationFragment();
                    Uri uri = intent.getData();
                    Uri uriGo = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath("private")
                            .appendQueryParameter("targetId", mTargetId).build();
                    // The fragment receives the incoming URI itself, so its type and targetId
                    // decide which conversation opens.
                    fragment.setUri(uri);
                    FragmentManager  fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.rong_content, fragment);
                    transaction.commit();
                    // Runs after the fragment is queued; the status arrives asynchronously and
                    // then updates the title bar's notify state.
                    checknotify(Conversation.ConversationType.PRIVATE,mTargetId);
                    commonTitleView.setTitle(title);
                    commonTitleView.setRightIcon(R.drawable.private_more, new CommonTitleView.OnTitleClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(instance,ChatInfoActivity.class);
                            intent.putExtra("mTargetId",mTargetId);
                            intent.putExtra("title",title);
                            startActivity(intent);
                        }
                    });
                }

            }else if(path.equals("/conversation/group")) {
                if(null == recievetime) {
                    //代表是在会话列表点击进来的
                }else{
                    ConversationFragment fragment = new ConversationFragment();
                    Uri uri = intent.getData();
                    Uri uriGo = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath("group")
                            .appendQueryParameter("targetId", mTargetId)
                            .build();
                    fragment.setUri(uri);
                    FragmentManager  fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.rong_content, fragment);
                    transaction.commit();
                    // The group branch uses mTargetId from the URI as the group id.
                    checknotify(Conversation.ConversationType.GROUP,mTargetId);
                    commonTitleView.setTitle(title);
                    // Fetches group details only to fill headpic; the title shown stays the one
                    // taken from the URI.
                    getData(mTargetId);
                    commonTitleView.setRightIcon(R.drawable.contant_title, new CommonTitleView.OnTitleClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(instance,GroupInfoActivity.class);
                            intent.putExtra("targetGroupId",mTargetId);
                            intent.putExtra("groupname",title);
                            // headpic is read at click time, so it holds the fetched value only
                            // once getData has finished.
                            intent.putExtra("headpic",headpic);
                            startActivity(intent);
                        }
                    });
                }
            }


        }else{  //从之前的聊天界面跳转
            // Launches from inside the app always build a private-conversation URI from the
            // targetId extra, whatever the target is.
            ConversationFragment fragment = new ConversationFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath("private")
                    .appendQueryParameter("targetId", mTargetId).build();
            fragment.setUri(uri);
            //这里设置聊天界面 fragment，本身已经实现了会话界面，所以不用自己在添加 RongKit 提供的会话界面。
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.rong_content, fragment);
            transaction.commit();
            commonTitleView.setTitle(title);
            checknotify(Conversation.ConversationType.PRIVATE,mTargetId);
            commonTitleView.setRightIcon(R.drawable.private_more, new CommonTitleView.OnTitleClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(instance,ChatInfoActivity.class);
                    intent.putExtra("mTargetId",mTargetId);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            });
        }

        // Runs on every path, including URI paths that match neither branch.
        getPermissions();
    }

    @Override
    public void onBackPressed() {
        // super closes this activity first, and then AppManager's finishAllExceptActivity is
        // called, keeping the main activity.
        super.onBackPressed();
        AppManager.getAppManager().finishAllExceptActivity(MainActivity.mainActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared after it is acted on, so a given flag is handled on one resume
        // only.
        if(NotifyCenter.ishasopen) {
            // This recheck asks for the private-conversation status of mTargetId, whatever type
            // the open chat is.
            checknotify(Conversation.ConversationType.PRIVATE, mTargetId);
            NotifyCenter.ishasopen = false;
        }
        if(NotifyCenter.isopennonotify) {
            // Fetches group details for GroupInfoActivity's static targetGroupId rather than for
            // this screen's own mTargetId.
            getData(GroupInfoActivity.targetGroupId);
            NotifyCenter.isopennonotify=false;
        }
    }

    /**
     * Asks RongIM for the stored notification status; DO_NOT_DISTURB sets state "1" and NOTIFY
     * sets state "2" on the title bar, while any other status or an error leaves it unchanged.
     */
    public void checknotify(Conversation.ConversationType conversationType, String mTargetId) {
        RongIM.getInstance().getConversationNotificationStatus(conversationType, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    //开启免打扰
                    commonTitleView.setNotify("1");
                }else if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY){
                    commonTitleView.setNotify("2");
                    //关闭免打扰
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Posts the user's d_uuid and the group id to the group-detail endpoint; on code "0" it parses
     * result.group into a Group and keeps its head picture.
     */
    private void getData(String target) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        params.put("group_uuid", target);
        final StringRequest request = new StringRequest(1,
                Url.group_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError error) {

            }
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult basebean = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (basebean != null && basebean.getCode().equals("0")) {
                        try {
                            final Group group = JSONUtils.jsonObjectToBean(Group.class, basebean.getResult().getJSONObject("group"));//解析成groupinfo
                            if(null !=group) {
                                headpic = group.getGroup_head_pic();
                                // Sets the existing title again; the group's own name from the
                                // reply is not used.
                                commonTitleView.setTitle(title);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        request.setPostParameters(params);
        request.execute();
    }



    /**
     * Request code that links the request in getPermissions to onRequestPermissionsResult; both
     * sides must use the same value.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts the denied permissions among those checked; any count above zero shows the
            // settings toast.
            int size = 0;
            // An empty result array, which the platform returns when the request is interrupted,
            // skips the check and shows nothing.
            if (grantResults.length >= 1) {
                // Indices follow the order of the array passed in getPermissions: 0 is write
                // storage, and index 1, read storage, is not checked.
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[2]; // RECORD_AUDIO is [2] and CAMERA [3] in the request
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[3];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                // e.g. write granted and camera denied gives a count of 1, so the toast appears.
                if (size != 0) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void getPermissions() {
        // Below API 23 nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only if at least one of the four is missing, but then requests all four, which
            // keeps grantResults' indices fixed; reordering this array changes what each index in
            // onRequestPermissionsResult reads.
            if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED

                    || ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED
                    ||ContextCompat.checkSelfPermission(instance,Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED
                    ||ContextCompat.checkSelfPermission(instance,Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED
                    ){
                ActivityCompat.requestPermissions(instance,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        }
    }
}
