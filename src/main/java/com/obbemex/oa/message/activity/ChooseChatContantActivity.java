/*
 * Lets the user pick contacts from a department tree and then, depending on the type extra, adds
 * them to an existing group, creates a new group with them, forwards a stored message to each of
 * them, or closes and leaves the selection for the caller. The selection lives in the shared list
 * MainActivity.checked. The grid at the top, the complete button and every action read from that
 * list, and refreshAddGrid and refreshRemoveGrid change it and redraw. initData copies intent
 * extras into fields, many of them static, then either shows a department object handed over
 * through WeakDataHolder or fetches the top-level tree from the server, and setData fills the user
 * and department lists. Forwarding runs on background threads that loop over the selection,
 * sending one message per user and pausing every fifth send.
 */
package com.obbemex.oa.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.dream.network.utils.JSONUtil;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.adapter.ChooseContantDepartAdapter;
import com.obbemex.oa.message.adapter.ChooseContantGridAdapter;
import com.obbemex.oa.message.adapter.ChooseContantUserAdapter;
import com.obbemex.oa.message.bean.AllUserandDepart;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.message.view.CustomizeMessage;
import com.obbemex.oa.message.view.LocMessage;
import com.obbemex.oa.message.view.VideoMessage;
import com.obbemex.oa.mine.activity.CollectionDetailActivity;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.utils.WeakDataHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 选择聊天联系人
* */
public class ChooseChatContantActivity extends NewBaseActivity{
    RelativeLayout rl_back;
    TextView tv_complete;
    GridView grid_depart;
    ListView listview_user;
    ListView listview_depart;
    ChooseContantGridAdapter gridadapter;
    ChooseContantUserAdapter useradapter;
    ChooseContantDepartAdapter departadapter;
    /**
     * Copied from the intent in initData; only the value "0" makes the activity take its
     * department from WeakDataHolder instead of the network.
     */
    String flag="";
    /**
     * Column width in pixels for the selected-contacts grid, recomputed by setGrid as 45 dp times
     * the screen density.
     */
    int itemWidth=0;
    /**
     * Backing list for the user list view; setData clears and refills this same instance rather
     * than replacing it.
     */
    private List<User> users;
    private List<AllUserandDepart.DepartmentsAllBean> departs;
    //1邀请群成员，2创建群组，3发送消息，4选择联系人
    String type="";
    /**
     * Time in milliseconds of the last accepted tap. It is static, so every instance of this
     * screen shares it, and it is read and written only by isFastClick.
     */
    private static long lastClickTime;
    //群成员信息
    public static List<GroupPerson> persons;
    /**
     * Department node currently shown. It is set from WeakDataHolder or from the network reply,
     * and onResume and both refresh methods reuse it to rebuild the lists.
     */
    AllUserandDepart.DepartmentsAllBean bean;
    //消息类型：img、text、video、card、loc、file
    public static String msgtype="";
    /**
     * Static payload fields that initData fills from the intent for type 3 only, according to
     * msgtype, and that SendMessage and networkTask read later. Fields belonging to other message
     * types keep whatever values an earlier launch left in them.
     */
    public static String img_url="";
    public static String filepath="";
    public static String content="";
    public static String imageUrl="";
    public static String videoUrl="";
    public static String videoSize="";
    public static String videoTime="";
    public static String cardName="";
    public static String company="";
    public static String headPic="";
    public static String user_uuid="";
    public static String poi_name="";
    public static String poi_place="";
    public static String lat="";
    public static String lng="";
    public static String mImgUri="";
    public static String file_name="";
    public static String file_size="";
    public static String file_url="";
    /**
     * File message taken whole from the intent as a Parcelable; the file branch of SendMessage
     * reuses this one object for every recipient.
     */
    public static FileMessage fileMessage;
    @Override
    protected boolean isShowTitleView() {
        // Returning false hides the base class title bar; the back and complete controls are found
        // in findViews instead.
        return false;
    }

    @Override
    protected void findViews() {

        // The back button only closes the screen; it leaves MainActivity.checked as it is.
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_complete=findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick rejects a tap within 3 seconds of the last accepted one, so a double
                // tap cannot start two group requests or two send loops.
                if (!isFastClick()){
                    // The selection is a shared list outside this class, so the count checked here
                    // includes anything already in it when the screen opened.
                    if (MainActivity.checked.size()==0){
                        ToastHelper.shortShow(instance,"还没有选择联系人");
                    }else {
                        //创建群和邀请群员功能
                        if (type.equals("1")){
                            // type is dispatched by string comparison; any value other than "1" to
                            // "4" falls through and the tap does nothing.
                            addgroupUser();
                        }else if (type.equals("2")){
                            creategroup();
                        }else if (type.equals("3")){
                            SendMessage();
                        }else if (type.equals("4"))
                        {
                            ChooseUser();
                        }
                    }
                }
            }
        });
        grid_depart=findViewById(R.id.grid_choosedcontant);
        listview_user=findViewById(R.id.list_user);
        listview_depart=findViewById(R.id.list_department);
        // This first grid adapter is replaced by setGrid below, which builds a fresh adapter every
        // time it runs.
        gridadapter=new ChooseContantGridAdapter(instance,MainActivity.checked);
        // Both lists start empty; setData fills them once department data is available and
        // attaches new adapters in place of the ones built here.
        users=new ArrayList<>();
        departs=new ArrayList<>();
        useradapter=new ChooseContantUserAdapter(users,instance,type,persons);
        departadapter=new ChooseContantDepartAdapter(instance,departs,type,persons);
        useradapter.notifyDataSetChanged();
        departadapter.notifyDataSetChanged();

        // Sizes the grid and sets the complete button label for whatever is already selected.
        setGrid();
    }

    /*
    * 选择用户回去
    * */
    private void ChooseUser() {
        // Raises a NotifyCenter flag and closes this activity; the chosen users are not copied
        // anywhere and remain in MainActivity.checked.
        NotifyCenter.isaddCSUser = true;
        AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
    }

    /*
    * 发送消息
    * */
    private void SendMessage() {
        //区分不同消息类型 img图片，text文字，video视频，card名片，loc地理位置，file文件
        if (msgtype.equals("img")){
            // Images need to be downloaded first, so this branch runs networkTask on a new thread
            // instead of an inline loop.
            new Thread(networkTask).start();
        }else if (msgtype.equals("text")){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Each pass sends one private message to one selected user id. The callbacks
                    // arrive later, and each one, success or error, asks AppManager to close this
                    // activity, while this thread goes on with the remaining recipients.
                    for (int i=0;i<MainActivity.checked.size();i++){
                        // A fresh TextMessage is built for each recipient rather than one being
                        // shared across sends.
                        TextMessage textMessage=TextMessage.obtain(content);
                        Message rongText= Message.obtain(MainActivity.checked.get(i).getUser_uuid(), Conversation.ConversationType.PRIVATE,textMessage);
                        // The extra is the JSON string held statically in
                        // CollectionDetailActivity, attached unchanged to every forwarded message
                        // in every branch.
                        rongText.setExtra(CollectionDetailActivity.extraJsonStr);
                        RongIM.getInstance().sendMessage(rongText, null, null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                Log.e("111", "onSuccess: 发送失败");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e("111", "onSuccess: 发送成功");
                                ToastHelper.shortShow(instance,"发送成功");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }
                        });
                        // Pauses one second when i is 0, 5, 10 and so on. With 12 recipients the
                        // thread sleeps after sending to indexes 0, 5 and 10, three seconds in
                        // all.
                        if (i % 5 == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }else if (msgtype.equals("video")){
            // Unlike the text branch, one VideoMessage is built before the thread starts and is
            // shared by every send, so all recipients get the same content and extra.
            final VideoMessage localizedEntity = VideoMessage.obtain(imageUrl,videoUrl,videoSize,videoTime);
            localizedEntity.setExtra(CollectionDetailActivity.extraJsonStr);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    for (int i=0;i<MainActivity.checked.size();i++){
                        // The two empty strings fill the push content and push data arguments of
                        // this RongIM overload.
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,MainActivity.checked.get(i).getUser_uuid(),localizedEntity,"","", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e("111111", "onSuccess: 发送成功");
                                ToastHelper.shortShow(instance,"发送成功");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }
                        });
                        if (i % 5 == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();

        }else if (msgtype.equals("card")){
            // The card payload is the contact's id, company, name and head picture, read from the
            // static fields that initData set.
            final CustomizeMessage cardmessage = CustomizeMessage.obtain(user_uuid,company,cardName,headPic);
            cardmessage.setExtra(CollectionDetailActivity.extraJsonStr);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    for (int i=0;i<MainActivity.checked.size();i++){
                        // Card, location and file sends go through the lower-level RongIMClient
                        // rather than RongIM, with null push arguments. On error the toast shows
                        // the error code's message before closing.
                        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,MainActivity.checked.get(i).getUser_uuid(),cardmessage,null,null,new RongIMClient.SendMessageCallback(){

                            @Override
                            public void onSuccess(Integer integer) {
                                ToastHelper.shortShow(instance,"发送成功");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                ToastHelper.shortShow(instance,errorCode.getMessage());
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }
                        });
                        if (i % 5 == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();


        }else if (msgtype.equals("loc")){
            // Built once from the static location fields and shared by every send below, like the
            // video and card messages.
            final LocMessage locationMessage = LocMessage.obtain(lat, lng, poi_name, poi_place, mImgUri);

            locationMessage.setExtra(CollectionDetailActivity.extraJsonStr);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    for (int i=0;i<MainActivity.checked.size();i++){
                        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,MainActivity.checked.get(i).getUser_uuid(),locationMessage,null,null,new RongIMClient.SendMessageCallback(){

                            @Override
                            public void onSuccess(Integer integer) {
                                ToastHelper.shortShow(instance,"发送成功");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                ToastHelper.shortShow(instance,errorCode.getMessage());
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }
                        });
                        if (i % 5 == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }else if (msgtype.equals("file")){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    for (int i=0;i<MainActivity.checked.size();i++){
                        // The extra is set again on the shared fileMessage on each pass, always
                        // with the same value.
                        fileMessage.setExtra(CollectionDetailActivity.extraJsonStr);
                        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,MainActivity.checked.get(i).getUser_uuid(),fileMessage,null,null,new RongIMClient.SendMessageCallback(){
                            @Override
                            public void onSuccess(Integer integer) {
                                ToastHelper.shortShow(instance,"发送成功");
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                ToastHelper.shortShow(instance,errorCode.getMessage());
                                AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                            }
                        });
                        if (i % 5 == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }


}

    /**
     * Runs on its own thread because it fetches the image over HTTP before sending it to each
     * selected user.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作

            Bitmap bitmap=StringUtils.getHttpBitmap(img_url);
            String saveimage=System.currentTimeMillis()+".png";
            filepath="file://"+ FileUtil.saveBitmap("shenmo", bitmap);
            Log.e(TAG, "onMessageItemLongClick: "+filepath );



            for (int i=0;i<MainActivity.checked.size();i++){
                // Thumbnail and local URI both point at the same saved file, and false asks for a
                // compressed rather than original image.
                ImageMessage imgtemp = ImageMessage.obtain(Uri.parse(filepath),Uri.parse(filepath), false);
                imgtemp.setExtra(CollectionDetailActivity.extraJsonStr);
                // sendImageMessage uploads the local file before sending. onAttached and
                // onProgress are left empty, so only the final success or error closes the
                // activity.
                RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, MainActivity.checked.get(i).getUser_uuid(), imgtemp, "","", new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.e("111", "onerror: "+errorCode.getMessage());
                        AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                    }
                    @Override
                    public void onSuccess(Message message) {
                        ToastHelper.shortShow(instance,"发送成功");
                        AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                    }
                    @Override
                    public void onProgress(Message message, int i) {
                    }
                });
                // Same pacing as the other branches: one second of sleep after indexes 0, 5, 10
                // and so on.
                if (i % 5 == 0){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /*
    * 添加群成员
    * */
    private void addgroupUser() {
        // Builds two views of the selection: comma-joined name and id strings for the group
        // notification, and a JSON array of user_uuid objects for the server.
        String namearray="";
        //用来存放群成员名字和ID,用来提示
        String Idarray="";
        JSONArray array=new JSONArray();
        for (int i=0;i<MainActivity.checked.size();i++){
            namearray+=MainActivity.checked.get(i).getD_user_name()+",";
            Idarray+=MainActivity.checked.get(i).getUser_uuid()+",";
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("user_uuid", MainActivity.checked.get(i).getUser_uuid());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Drops the trailing comma, so "a,b," becomes "a,b". The click handler calls this method
        // only with a non-empty selection, so the strings always end in a comma here.
        namearray=namearray.substring(0,namearray.length()-1);
        Idarray=Idarray.substring(0,Idarray.length()-1);
        String json=array.toString();
        Log.e("wqwqwqwqwqwqwq", "creategroup: "+json);
        Log.e("wqwqwqwqwqwqwq", "addgroupUser: "+namearray.toString() );
        // Final copies so that the anonymous listener below can read them.
        final String finalNamearray = namearray;
        final String finalIdarray = Idarray;
        // The request is only configured here; parameters are attached and it is sent by execute
        // at the end of this method.
        StringRequest request = new StringRequest(1, Url.group_add_person.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // Empty replies are dropped without a toast. Code "0" means success, and any other
                // parsed code shows the server's message.
                if (StringUtils.isEmpty(response)) return;
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (result != null && result.getCode().equals("0")) {
                    ToastHelper.shortShow(instance, "添加成功");
                    NotifyCenter.isAddGroupPerson = true;
                    NotifyCenter.isAddGroupUser=true;
                    // Becomes the JSON data of the group notification: the operator's name plus
                    // parallel arrays of added ids and display names, split back out of the joined
                    // strings.
                    Map<String,Object> extra = new HashMap<>();
                    extra.put("operatorNickname",NetBarConfig.getUser().getD_user_name());
                    extra.put("targetUserIds",finalIdarray.split(","));
                    extra.put("targetUserDisplayNames",finalNamearray.split(","));
                    String s = JSONUtil.toJson(extra);
                    Log.e("rtyuio", "onResponse: "+s );
                    // Sent as an "Add" notification to the group id held statically in
                    // GroupInfoActivity. Its callbacks only log, so a failed notification does not
                    // change what the user sees.
                    GroupNotificationMessage groupNotificationMessage = GroupNotificationMessage.obtain(NetBarConfig.getUser().getUser_uuid(),"Add",s,"添加群成员");
                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, GroupInfoActivity.targetGroupId,groupNotificationMessage,"","", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            Log.e(TAG, "onSuccess: 插入成功");
                        }
                    });
                    // Closes right after starting the notification send, without waiting for its
                    // callback.
                    AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                } else if (result != null) {
                    ToastHelper.shortShow(instance, result.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "添加失败");
            }
        });
        // Posts the group id, the JSON array of new members and the current user's department id.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_uuid", GroupInfoActivity.targetGroupId);
        map.put("user_uuid_json", json);
        //添加群员
        map.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        request.setPostParameters(map);
        request.execute();
    }

    /*
    * 创建群
    * */
    private void creategroup() {
        // Only the selected ids go into this array; the creator is sent separately as user_uuid,
        // and the department as d_uuid.
        JSONArray array=new JSONArray();
        for (int i=0;i<MainActivity.checked.size();i++){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("user_uuid", MainActivity.checked.get(i).getUser_uuid());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String json=array.toString();
        Log.e("wqwqwqwqwqwqwq", "creategroup: "+json);
        StringRequest request = new StringRequest(1, Url.create_group.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) return;
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (result != null && result.getCode().equals("0")) {
                    try {
                        // The new group sits under "group" in the reply's result. If that key is
                        // missing, a JSONException is thrown and caught below, and the screen
                        // stays open with no toast.
                        Group groupBean = JSONUtils.jsonObjectToBean(Group.class, result.getResult().getJSONObject("group"));
                        // Registers the new group's id, name and head picture URI with the IM
                        // layer through RongYunConnectUtils before the chat screen opens.
                        io.rong.imlib.model.Group group = new io.rong.imlib.model.Group(groupBean.getGroup_uuid(),groupBean.getGroup_name(), Uri.parse(groupBean.getGroup_head_pic()));
                        RongYunConnectUtils.setGroupInfo(group);

                        Intent intent=new Intent(instance, GroupChatActivity.class);
                        // GroupChatActivity receives "1" as its type, plus the group id, a display
                        // title and the head picture in the bundle.
                        intent.putExtra("type","1");
                        Bundle bundle=new Bundle();
                        bundle.putString("targetGroupId",groupBean.getGroup_uuid());
                        String title=groupBean.getGroup_name();
                        // Names longer than 8 characters are cut, so a 10-character name becomes
                        // its first 8 characters plus "...". The bracketed count is
                        // MainActivity.checked.size(), for example "Team(3)".
                        if (title.length()>8){
                            title=title.substring(0,8)+"...";
                        }
                        bundle.putString("title",title+"("+ MainActivity.checked.size()+")");
                        bundle.putString("headpic",groupBean.getGroup_head_pic());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The "Create" notification carries the operator's name and a fixed
                        // group-name string, and is sent into the new group only after the chat
                        // screen has been started.
                        Map<String,Object> extra = new HashMap<>();
                        extra.put("operatorNickname",NetBarConfig.getUser().getD_user_name());
                        extra.put("targetGroupName","一个群聊");
                        String s = JSONUtil.toJson(extra);
                        GroupNotificationMessage groupNotificationMessage = GroupNotificationMessage.obtain(NetBarConfig.getUser().getUser_uuid(),"Create",s,"创建群组");
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupBean.getGroup_uuid(),groupNotificationMessage,"","", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e(TAG, "onSuccess: 插入成功");
                            }
                        });
                        // Closes this picker so that going back from the group chat does not
                        // return here.
                        AppManager.getAppManager().finishActivity(ChooseChatContantActivity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result != null) {
                    ToastHelper.shortShow(instance, result.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "创建失败");
            }
        });
        // Posts the current user's department id, the current user's id and the JSON array of
        // selected members.
        HashMap<String, String> map = new HashMap<>();
        map.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        map.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        map.put("user_uuid_json", json);
        request.setPostParameters(map);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_choosechatcontant;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: redraws from the cached bean when there is one,
        // otherwise requests the data again, then redraws the grid.
        super.onResume();
        if (bean!=null){
            setData(bean);
        }else {
            getData();
        }
        setGrid();
    }

    @Override
    protected void initData() {
        // type must be present, and for type 3 msgtype as well, because both are compared with
        // equals on the value read from the intent.
        flag=getIntent().getStringExtra("flag");
        if (!StringUtils.isEmpty(flag)&&flag.equals("0")){
            // The department object is handed over under the key "depart"; if this returns null,
            // bean stays null and the data is fetched from the network below.
            bean=(AllUserandDepart.DepartmentsAllBean) WeakDataHolder.getInstance().getData("depart");
        }
        type=getIntent().getStringExtra("type");
        msgtype=getIntent().getStringExtra("msgtype");
        // Only type 3 reads a payload; each msgtype reads its own extras into the static fields
        // that SendMessage uses.
        if (type.equals("3")){
            if (msgtype.equals("img")){
                img_url=getIntent().getStringExtra("img_url");
            }else if (msgtype.equals("text")){
                content=getIntent().getStringExtra("content");
            }else if (msgtype.equals("video")){
                imageUrl=getIntent().getStringExtra("imageUrl");
                videoUrl=getIntent().getStringExtra("videoUrl");
                videoTime=getIntent().getStringExtra("videoTime");
                videoSize=getIntent().getStringExtra("videoSize");
            }else if (msgtype.equals("card")){
                cardName=getIntent().getStringExtra("cardName");
                company=getIntent().getStringExtra("company");
                user_uuid=getIntent().getStringExtra("user_uuid");
                headPic=getIntent().getStringExtra("headPic");
            }else if (msgtype.equals("loc")){
                poi_name=getIntent().getStringExtra("poi_name");
                poi_place=getIntent().getStringExtra("poi_place");
                lat=getIntent().getStringExtra("lat");
                lng=getIntent().getStringExtra("lng");
                mImgUri=getIntent().getStringExtra("mImgUri");
            }else if (msgtype.equals("file")){
                fileMessage=getIntent().getParcelableExtra("file");
            }
        }
        if (type.equals("1")||type.equals("4"))
        {
            // Existing group members, used so they cannot be selected or unselected here.
            persons=( List<GroupPerson>)getIntent().getSerializableExtra("groupusers");
        }
        //判断传递的bean是否为空，如果为空，从网络获取数据，如果不为空，从bean中获取数据
        if (bean==null){
            getData();
        }else {
            setData(bean);
        }

    }

    /*
    * 如果从前一个activity传递的数据为空的话向网络请求数据
    * */
    private void getData() {
        // Asks for the users and child departments under the current user's top-level department
        // id, and parses the reply with fastjson into AllUserandDepart.
        StringRequest request = new StringRequest(1, Url.lev0_child_users_departments.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    AllUserandDepart usersanddeparts = com.alibaba.fastjson.JSONObject.parseObject(response, AllUserandDepart.class);
                    // On code "0" the result is kept in bean, so onResume and the refresh methods
                    // reuse it without another request.
                    if (usersanddeparts != null && usersanddeparts.getCode().equals("0")) {
                        bean=usersanddeparts.getResult();
                        setData(bean);
                    } else if (usersanddeparts != null) {
                        ToastHelper.shortShow(instance, usersanddeparts.getMsg());
                    }
                }
            }

            // Network failures are silent; the lists simply stay as they were.
            @Override
            public void onFailure(HttpError error) {

            }

        });
        HashMap<String, String> map = new HashMap<>();
        map.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        request.setPostParameters(map);
        request.execute();
    }

    /*
    * 获取数据后,刷新联系人和部门列表
    * */
    private void setData(AllUserandDepart.DepartmentsAllBean result) {
        List<User>  list_user=result.getUsers();
        List<AllUserandDepart.DepartmentsAllBean> list_departs=result.getDepartments();
        // An empty user or department list leaves that list's previous contents and adapter in
        // place.
        if (list_user.size()>0){
            //如果是创建群组或者发送消息，那么删除联系人中的自己
            if (type.equals("2")||type.equals("3")){
                // Removes only the first entry whose id matches the current user's and then stops,
                // so the user cannot pick themselves when creating a group or forwarding.
                for (int i=0;i<list_user.size();i++) {
                    if (list_user.get(i).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())){
                        list_user.remove(i);
                        break;
                    }
                }
            }
            users.clear();
            users.addAll(list_user);
            // A new adapter is built on each call with the current type and persons, then
            // attached.
            useradapter = new ChooseContantUserAdapter(users, instance,type,persons);
            listview_user.setAdapter(useradapter);
            useradapter.notifyDataSetChanged();
        }
        if (list_departs.size()>0){
            departs.clear();
            departs.addAll(list_departs);
            departadapter = new ChooseContantDepartAdapter(instance, departs,type,persons);
            listview_depart.setAdapter(departadapter);
            departadapter.notifyDataSetChanged();
        }
        // Keeps the grid and the button label in step with the selection after the lists are
        // rebuilt.
        setGrid();
    }

    /*
           * 上面的grideview更新
           * */
    public void refreshAddGrid(User user) {
        // Called with a tapped user. Returns early if that user is an existing group member (types
        // 1 and 4 only) or is already selected, so the selection never holds the same id twice
        // through this path.
        if (type.equals("1")||type.equals("4")){
            if (persons.size()>0){
                for (int i=0;i<persons.size();i++){
                    if (persons.get(i).getUser_uuid().equals(user.getUser_uuid())){
                        return;
                    }
                }
            }
        }
        for (int i=0;i<MainActivity.checked.size();i++){
            if (MainActivity.checked.get(i).getUser_uuid().equals(user.getUser_uuid())){
                return;
            }
        }
        // After adding, setGrid resizes the grid and setData rebuilds both lists from bean.
        MainActivity.checked.add(user);
        setGrid();
        gridadapter.notifyDataSetChanged();
        setData(bean);
    }

    public void refreshRemoveGrid(String user_uuid) {
        // Existing group members cannot be removed in types 1 and 4. Otherwise entries matching
        // this id are removed from the shared selection and the views are redrawn the same way as
        // after an add.
        if (type.equals("1")||type.equals("4")){
            if (persons.size()>0){
                for (int i=0;i<persons.size();i++){
                    if (persons.get(i).getUser_uuid().equals(user_uuid)){
                        return;
                    }
                }
            }
        }
        for (int i=0;i<MainActivity.checked.size();i++){
            if (MainActivity.checked.get(i).getUser_uuid().equals(user_uuid)){
                MainActivity.checked.remove(i);
            }
        }
        setGrid();
        gridadapter.notifyDataSetChanged();
        setData(bean);
    }
    /**
     * The grid is made wide enough for one more cell than the selection, at 55 dp per cell, with
     * 45 dp columns and no stretching, so it lays out as a single row. On a density 2.0 screen
     * with 3 users, the width is (3+1)*55*2 = 440 px and the column width is 45*2 = 90 px.
     */
    private void setGrid() {
        int size = MainActivity.checked.size();
        int length = 45;

        DisplayMetrics dm = new DisplayMetrics();
        //获取手机的分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到当前屏幕的像素比例
        float density  = dm.density;
        //再转换成px
        int gridviewWidth = (int) ((size + 1) * 55 * density);
        itemWidth = (int) (length * density);
        //设置GridView组件布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置布局
        grid_depart.setLayoutParams(params);
        //一个item的宽度
        grid_depart.setColumnWidth(itemWidth);
        //设置拉伸模式
        grid_depart.setStretchMode(GridView.NO_STRETCH);
        //设置列数
        grid_depart.setNumColumns(size);
        //重新new一个对象
        gridadapter = new ChooseContantGridAdapter(instance,MainActivity.checked);
        // Each call attaches a new adapter over the same shared list, so the adapter field always
        // points to the one shown.
        grid_depart.setAdapter(gridadapter);
        // The complete button shows a dimmed plain label when nothing is selected and a white
        // label with the count otherwise; with 3 users the count shown in brackets is 3.
        if (MainActivity.checked.size()==0){
            tv_complete.setTextColor(getResources().getColor(R.color.half_white));
            tv_complete.setText("完成");
        }else if (MainActivity.checked.size()>0){
            tv_complete.setTextColor(getResources().getColor(R.color.white));
            tv_complete.setText("完成("+MainActivity.checked.size()+")");
        }
    }

    /**
     * Returns true for any call within 3000 ms of the last call that returned false, and does not
     * update the time when it does so. The window is therefore measured from the last accepted
     * tap: taps at 0, 2000 and 3500 ms are accepted, rejected and accepted. It is static and
     * synchronized, so all instances and threads share one clock.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
