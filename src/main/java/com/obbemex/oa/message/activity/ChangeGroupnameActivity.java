/*
 * Lets the user rename a group chat. initData pre-fills the edit box with the current name from
 * the intent. The title bar's confirm text refuses blank input and otherwise calls save, which
 * posts the group uuid and the trimmed name to the rename endpoint. On a success code it shows a
 * toast and raises two static NotifyCenter flags. It then sends a "Rename" group notification
 * message into the group conversation through RongIM and closes the screen.
 */
package com.obbemex.oa.message.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dream.base.widget.CommonTitleView;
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
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.GroupNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public class ChangeGroupnameActivity extends NewBaseActivity {
    EditText et_change_name;
    String group_uuid = "";
    String group_name = "";
    @Override
    protected void findViews() {
        et_change_name = (EditText) findViewById(R.id.et_groupname);
    }

    @Override
    protected void initData() {
        group_uuid = getIntent().getStringExtra("group_uuid");
        group_name = getIntent().getStringExtra("group_name");
        et_change_name.setText(group_name);
        // Places the cursor after the pre-filled text; this reads group_name's length, so the
        // group_name extra has to be present.
        et_change_name.setSelection(group_name.length());
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("群聊名称");
        commonTitleView.rightText.setTextColor(getResources().getColor(R.color.white));
        commonTitleView.setRightString(R.string.sure, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty and is refused
                // with a toast, with no request sent.
                if(StringUtils.isEmpty(et_change_name.getText().toString().trim())) ToastHelper.shortShow(instance,"请输入名称");
                else save();
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_change_groupname;
    }

    private void save() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("group_uuid", group_uuid);
        // The server gets the trimmed text, so leading and trailing spaces are never saved.
        params.put("name", et_change_name.getText().toString().trim());

        StringRequest request = new StringRequest(1, Url.update_group_name.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onFailure(HttpError error) {
                        // Only a transport failure shows this toast; a reply with a non-zero code
                        // does nothing and leaves the screen open.
                        ToastHelper.shortShow(instance,"修改失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult baseBean = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                            if (baseBean != null && baseBean.getCode().equals("0")) {
                                ToastHelper.shortShow(instance,"修改成功");
                                // Both static flags are set only after the server has accepted the
                                // new name.
                                NotifyCenter.ischangegroupname=true;
                                NotifyCenter.isupdatename=true;
                                Map<String, Object> map = new HashMap<>();
                                map.put("operatorNickname",NetBarConfig.getUser().getD_user_name()); //操作者的名称
                                // The group name in the message is read again from the edit box
                                // and trimmed the same way as the request parameter.
                                map.put("targetGroupName",et_change_name.getText().toString().trim());

                                // The map becomes the message's JSON data, with the keys
                                // operatorNickname and targetGroupName.
                                String strMap = JSONUtil.toJson(map);
                                Log.e("fghjkl", "onResponse: "+strMap );
                                // Built with the current user's uuid as operator, "Rename" as the
                                // operation, the JSON data and a fixed display text.
                                GroupNotificationMessage groupNotificationMessage = GroupNotificationMessage.obtain(NetBarConfig.getUser().getUser_uuid(),"Rename",strMap,"修改群名称");
                                // Sent into the GROUP conversation whose target is the group uuid;
                                // the two empty strings are the push texts, and a failed send is
                                // ignored.
                                RongIM.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, group_uuid, groupNotificationMessage, "", "", new RongIMClient.SendMessageCallback() {
                                    @Override
                                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                    }

                                    @Override
                                    public void onSuccess(Integer integer) {
                                        Log.e(TAG, "onSuccess: 插入成功");
                                    }
                                });
                                // finish runs right after sendMessage is called, not in its
                                // callback, so the screen closes whether or not the notice is
                                // delivered.
                                finish();
                            }
                        }
                    }
                });
        request.setPostParameters(params);
        request.execute();

    }
}
