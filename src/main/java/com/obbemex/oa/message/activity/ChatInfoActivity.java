/*
 * Shows the settings screen for a private chat with one user, whose id comes in as the "mTargetId"
 * extra. initData starts two calls at once: a POST for that user's profile, and a RongIM query for
 * the chat's mute status. A good profile reply fills the avatar and name, sets the pin switch from
 * the local conversation, and builds otheruser for the add-contact row. Switch changes made by the
 * user go to OperationRong, while changes made in code are skipped by the settingSwitch guard. The
 * rows open the profile, a contact picker or message search, or clear the history after a confirm
 * dialog.
 */
package com.obbemex.oa.message.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.lianxiren.bean.Person;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;
import com.kyleduo.switchbutton.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class ChatInfoActivity extends NewBaseActivity{
    TextView tv_username;
    private SwitchButton put_top;//置顶
    private SwitchButton no_notice;//免打扰
    LinearLayout ll_addcontant;
    LinearLayout ll_clear_message;
    LinearLayout ll_search_message;
    RelativeLayout rl_info;
    RoundImageView user_head;
    public static int user_flag_top=0;
    public static int user_flag_nonotice=0;
    /**
     * initData replaces mTargetId with the intent extra, and getStringExtra gives null if that
     * extra is missing. title is only passed on to the search screen.
     */
    String mTargetId="",title;
    /**
     * Stays null until a profile reply with code "0" reaches setData, and the add-contact row does
     * nothing until then.
     */
    User otheruser;
    /**
     * True only while setData or the mute-status callback sets a switch in code, so the switch
     * listeners can tell those changes from taps.
     */
    private boolean settingSwitch=false;
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("聊天信息");
    }

    @Override
    protected void findViews() {
        rl_info= (RelativeLayout) findViewById(R.id.rl_info);
        user_head= (RoundImageView) findViewById(R.id.user_head);
        tv_username= (TextView) findViewById(R.id.tv_username);
        put_top= (SwitchButton) findViewById(R.id.sb_putttop);
        no_notice= (SwitchButton) findViewById(R.id.sb_nonotice);
        ll_addcontant= (LinearLayout) findViewById(R.id.ll_addcontant);
        ll_clear_message= (LinearLayout) findViewById(R.id.ll_clear_message);
        ll_search_message= (LinearLayout) findViewById(R.id.ll_search_message);
        // The activity is the click listener for all four rows, and onClick picks the action by
        // view id.
        rl_info.setOnClickListener(this);
        ll_addcontant.setOnClickListener(this);
        ll_clear_message.setOnClickListener(this);
        ll_search_message.setOnClickListener(this);
        // CompoundButton calls this listener whenever the checked state changes, including through
        // setChecked in setData, so changes made while settingSwitch is set are skipped.
        put_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingSwitch) return;
                if (isChecked){
                    OperationRong.setConversationTop(instance, Conversation.ConversationType.PRIVATE, mTargetId,true);
                }else {
                    OperationRong.setConversationTop(instance, Conversation.ConversationType.PRIVATE, mTargetId,false);
                }
            }
        });
        no_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingSwitch) return;
                if (isChecked){
                    // Checked means do-not-disturb, so the title mark becomes "1", the same mark
                    // initData sets for DO_NOT_DISTURB, and unchecked sets "2".
                    // NotifyCenter.ishasopen is raised in both branches.
                    NotifyCenter.ishasopen=true;
                    commonTitleView.setNotify("1");
                    OperationRong.setConverstionNotif(instance, Conversation.ConversationType.PRIVATE, mTargetId,true);

                }else {
                    NotifyCenter.ishasopen=true;
                    commonTitleView.setNotify("2");
                    OperationRong.setConverstionNotif(instance, Conversation.ConversationType.PRIVATE, mTargetId,false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the rows it knows;
        // other ids reach the empty default.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_info:
                Intent intent1=new Intent(instance, OtherInfoActivity.class);
                // The profile screen gets the target under the key "other_user_uuid", the same
                // value sent to the profile endpoint in getData.
                intent1.putExtra("other_user_uuid",mTargetId);
                startActivity(intent1);
                break;
                // The picker starts from a cleared shared list holding the other user and the
                // current user. otheruser is only assigned once the profile request succeeds, so a
                // tap before that does nothing.
                case R.id.ll_addcontant:
                    if (otheruser==null) break;
                    MainActivity.checked.clear();
                    MainActivity.checked.add(otheruser);
                    MainActivity.checked.add(NetBarConfig.getUser());
                    Intent intent=new Intent(instance, ChooseChatContantActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                break;
                case R.id.ll_search_message:
                    // Search gets type "2", the target id and the title, so it can look in this
                    // one private conversation.
                    Intent intent2=new Intent(instance,SearchActivity.class);
                    intent2.putExtra("type","2");
                    intent2.putExtra("targetId",mTargetId);
                    intent2.putExtra("title",title);
                    startActivity(intent2);
                break;
                case R.id.ll_clear_message:
                    // Only the DialogListener given last calls clearmsg; the listener slot before
                    // it is null.
                    DialogHelper.showTwoChoiceDialog(instance, "清空聊天记录", "确定要清空聊天记录吗？", "取消", "确定", null, new DialogListener() {
                        @Override
                        public void handleMessage() {
                           clearmsg(mTargetId);
                        }
                    });
                break;
            default:break;
        }
    }
    /**
     * Clears the stored private messages with the given id. The shared flags and toast only happen
     * when RongIM reports true, and errors show a toast.
     */
    private void clearmsg(String id){
        RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, id, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean){
                    // Both shared flags are raised together, and only on a true result; a false
                    // result changes nothing and shows no toast.
                    NotifyCenter.isclearmsg=true;
                    NotifyCenter.isdeletemsg=true;
                    ToastHelper.shortShow(instance,"清除成功");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastHelper.shortShow(instance,"清除失败");
            }
        });
    }

    @Override
    protected void initData() {
        // The status query below does not wait for the profile request, so either may finish
        // first; each touches only its own switch.
        mTargetId=getIntent().getStringExtra("mTargetId");
        title=getIntent().getStringExtra("title");
        getData(mTargetId);
        // Only DO_NOT_DISTURB and NOTIFY move the switch. Any other status, or an error, leaves
        // the switch in its layout default. It is set with settingSwitch on, so the switch
        // listener does not send the same status back; the title's mute mark is set here.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                settingSwitch=true;
                if (conversationNotificationStatus== Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){
                    no_notice.setChecked(true);
                    commonTitleView.setNotify("1");
                }else if (conversationNotificationStatus==Conversation.ConversationNotificationStatus.NOTIFY){
                    no_notice.setChecked(false);
                }
                settingSwitch=false;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 获取用户信息
     * @param other_user_uuid
     */
    private void getData(String other_user_uuid) {
        // d_uuid comes from the signed-in user from NetBarConfig and other_user_uuid is the chat
        // target, so a user must already be signed in.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("other_user_uuid",other_user_uuid);
        // POST (method 1) to the profile endpoint. Code "0" fills the screen, other codes show the
        // server's msg, an empty body does nothing, and a network failure shows a toast.
        StringRequest request = new StringRequest(1, Url.other_home_page.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                if (!StringUtils.isEmpty(s)){
                    // fastjson maps the whole body onto Person, and the code field is compared as
                    // the string "0", not as a number.
                    Person bean= JSONObject.parseObject(s, Person.class);
                    if(bean!=null && bean.getCode().equals("0")){
                        setData(bean);
                    }else if (bean!=null){
                        ToastHelper.shortShow(instance,bean.getMsg());
                    }
                }
            }
            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance,"获取用户信息失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
    /**
     * Copies name, sex, avatar, mailbox, duties and departments from the reply's nested user into
     * a new User. user_uuid is taken from mTargetId, not from the reply, so the picker gets the
     * same id this screen was opened with.
     */
    private void setData(Person person){
        if (person!=null){
            otheruser=new User();
            otheruser.setD_user_name(person.getResult().getUser().getD_user_name());
            otheruser.setUser_sex(person.getResult().getUser().getUser_sex());
            otheruser.setD_user_head_pic(person.getResult().getUser().getD_user_head_pic());
            otheruser.setD_mail_box(person.getResult().getUser().getD_mail_box());
            otheruser.setD_duties(person.getResult().getUser().getD_duties());
            otheruser.setUser_uuid(mTargetId);
            otheruser.setDepartments(person.getResult().getUser().getDepartments());
        }
        // An empty avatar URL skips loading, and the round view keeps what the layout gives it.
        if (!StringUtils.isEmpty(person.getResult().getUser().getD_user_head_pic())) {
            Log.e("222222222", "setData: "+person.getResult().getUser().getD_user_head_pic() );
            ImageLoaderHelper.displayImagebyGlidetohead(user_head,person.getResult().getUser().getD_user_head_pic(),instance);
        }
        tv_username.setText(person.getResult().getUser().getD_user_name());
        // The pin switch follows RongIM's local conversation. If RongIM has no conversation for
        // this target, the switch keeps its layout default.
        if (RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,mTargetId)!=null){
            settingSwitch=true;
            if (RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,mTargetId).isTop()){
                put_top.setChecked(true);
            }else {
                put_top.setChecked(false);
            }
            settingSwitch=false;
        }
    }
    @Override
    protected int setLayoutRes() {
        // The base activity inflates this layout, and findViews then looks up views in it, so the
        // ids used there must exist in it.
        return R.layout.activity_chatinfo;
    }
}
