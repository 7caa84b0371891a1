/*
 * Lets the user tick members of a group and remove them, both from the chat service's group
 * conversation and on the app server. initData reads group_uuid from the intent, and getData loads
 * the group detail into persons, leaving out the current user, while also caching group and member
 * info in the Rong IM client. refreshAddGrid and refreshRemoveGrid keep choosed and the horizontal
 * grid of picked members in step, and setGrid resizes that grid and updates the title button.
 * Pressing the button runs cut, which sends a "Kicked" group notification first and posts the
 * removal to the server only after that send succeeds. On success it sets NotifyCenter flags,
 * which other screens read on resume, and then finishes.
 */
package com.obbemex.oa.message.activity;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.obbemex.oa.message.adapter.CutGroupPersonAdapter;
import com.obbemex.oa.message.adapter.CutGroupUserAdapter;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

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

public class CutGroupPersonActivity extends NewBaseActivity
{

    ListView my_listview_friend;
    CutGroupPersonAdapter adapter;
    CutGroupUserAdapter gridAdapter;
    List<GroupPerson> persons;
    /**
     * Members picked for removal. The same list instance backs gridAdapter, sets the grid's column
     * count and fills the title button's counter.
     */
    List<GroupPerson> choosed;
    GridView grid_choosed_groupuser;
    int itemWidth = 0;
    List<String> removename = new ArrayList<>();
    /**
     * Semicolon-separated names of removed members. It is a field, so each call to cut appends to
     * it.
     */
    String names = "";
    /**
     * Group id from the intent. It is sent to the server for both the detail and the removal
     * request, while the IM messages use GroupInfoActivity.targetGroupId.
     */
    String group_uuid = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("移除成员");
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast ("choose members first"). cut needs at
                // least one choice, because its trimming substring(0, length - 1) would throw on
                // an empty string.
                if(choosed.size() == 0)
                {
                    ToastHelper.shortShow(instance, "先去选择成员吧");
                }else
                {
                    cut();
                }
            }
        });
    }

    private void cut()
    {
        String namearray = "";
        String Idarray = "";
        JSONArray array = new JSONArray();
        // One pass builds comma-joined names and ids for the IM notification and a JSON array for
        // the server. Example: A (u1) and B (u2) give "A,B,", "u1,u2," and
        // [{"user_uuid":"u1"},{"user_uuid":"u2"}].
        for(int i = 0; i < choosed.size(); i++)
        {
            namearray += choosed.get(i).getD_user_name() + ",";
            Idarray += choosed.get(i).getUser_uuid() + ",";
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("user_uuid",choosed.get(i).getUser_uuid());
                names += choosed.get(i).getD_user_name() + ";";
                array.put(jsonobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String finalNamearray;
        final String finalIdarray;
        final String finalJson;
        final String json = array.toString();
        // Cuts the trailing comma, so "A,B," becomes "A,B".
        finalNamearray = namearray.substring(0,namearray.length() - 1);
        finalIdarray = Idarray.substring(0, Idarray.length() - 1);
        // Payload of the notification: the operator's nickname, plus id and display-name arrays
        // split back out of the joined strings, serialized to JSON by JSONUtil.
        Map map = new HashMap();
        map.put("operatorNickname", NetBarConfig.getUser().getD_user_name());
        map.put("targetUserIds", finalIdarray.split(","));
        map.put("targetUserDisplayNames",finalNamearray.split(","));
        String jsons =JSONUtil.toJson(map);
        Log.e("rtyuio", "onResponse: " + jsons);
        finalJson = json;
        names = names.substring(0,names.length() - 1);
        // The notification comes from the current user, with operation "Kicked", the JSON payload
        // as data and the text "移出群聊" (removed from group chat).
        GroupNotificationMessage groupNotificationMessage = GroupNotificationMessage.obtain(NetBarConfig.getUser().getUser_uuid(), "Kicked", jsons, "移出群聊");
        // The server removal runs only inside onSuccess. If the IM send fails, the user sees
        // "移除失败" and nothing is removed on the server.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, GroupInfoActivity.targetGroupId, groupNotificationMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                ToastHelper.shortShow(instance,"移除失败");
            }

            @Override
            public void onSuccess(Integer integer) {
                Log.e(TAG, "onSuccess: 插入成功" );
                // POST (method 1) to the removegroup endpoint with the operator, the group, the
                // JSON id array and d_uuid.
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
                parameter.put("group_uuid",group_uuid);
                parameter.put("user_uuid_json",finalJson);
                parameter.put("d_uuid",NetBarConfig.getUser().getD_uuid());
                StringRequest request = new StringRequest(1, Url.removegroup.getUrl(), new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                            // Code "0" means success. isCutGroupUser makes
                            // GroupChatActivity.onResume reload the group detail. Any other
                            // outcome, including an empty or unparsable body, falls through to the
                            // failure toast.
                            if (responseResult != null && responseResult.getCode().equals("0")) {
                                ToastHelper.shortShow(instance,"移除成功");
                                NotifyCenter.isRemoveGroupperson = true;
                                NotifyCenter.isCutGroupUser = true;
                                CutGroupPersonActivity.this.finish();
                                return;
                            }
                        }
                        ToastHelper.shortShow(instance,"移除失败");
                    }

                    @Override
                    public void onFailure(HttpError httpError) {ToastHelper.shortShow(instance,"移除失败");}
                });
                request.setPostParameters(parameter);
                request.execute();
            }
        });

    }

    @Override
    protected void findViews() {
        // The lists are created before the adapters, because each adapter is handed these same
        // list instances. getData later refills persons in place.
        persons = new ArrayList<>();
        choosed = new ArrayList<>();
        my_listview_friend = (ListView) findViewById(R.id.my_listview_friend);
        grid_choosed_groupuser = (GridView) findViewById(R.id.grid_choosed_groupuser);
        grid_choosed_groupuser.setVerticalScrollBarEnabled(false);
        adapter = new CutGroupPersonAdapter(instance, persons);
        gridAdapter = new CutGroupUserAdapter(instance, choosed);
        my_listview_friend.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With choosed still empty, this draws the first state: a zero-column grid and a dimmed
        // "完成" button.
        setGrid();
    }

    /**
     * 设置添加部分GridView的数据
     */
    private void setGrid(){
        // Width is (size + 1) * (65 + 10) dp converted to pixels. For example, 2 picks at density
        // 2.0 give 3 * 75 * 2 = 450 px, with items 130 px wide. The grid has one column per pick
        // and no stretching, so it grows sideways, and a new adapter is set on each call.
        int size = choosed.size();
        int length = 65;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) ((size + 1) * (length + 10) * density);
        itemWidth = (int) (length * density);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        grid_choosed_groupuser.setLayoutParams(params);
        grid_choosed_groupuser.setColumnWidth(itemWidth);
        grid_choosed_groupuser.setStretchMode(GridView.NO_STRETCH);
        grid_choosed_groupuser.setNumColumns(size);
        gridAdapter = new CutGroupUserAdapter(instance, choosed);
        grid_choosed_groupuser.setAdapter(gridAdapter);
        // With picks, the button turns white and shows the count, e.g. "完成(2)". With none, it
        // turns half-white. It stays clickable either way, since the click handler checks for
        // emptiness.
        if(choosed.size() == 0)
        {
            commonTitleView.rightText.setTextColor(getResources().getColor(R.color.halfwhite));
            commonTitleView.rightText.setText("完成");
        }else if(choosed.size() > 0)
        {
            commonTitleView.rightText.setTextColor(getResources().getColor(R.color.white));
            commonTitleView.rightText.setText("完成(" + choosed.size() + ")");
        }
    }

    /**
     * Drops the entries whose uuid matches, then rebuilds the grid so its width and column count
     * shrink.
     */
    public void refreshRemoveGrid(String uuid){
        for (int i = 0; i < choosed.size(); i++){
            if (choosed.get(i).getUser_uuid().equals(uuid)){
                choosed.remove(i);
            }
        }
        setGrid();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the person and rebuilds the grid so it gains a column.
     */
    public void refreshAddGrid(GroupPerson person){
        choosed.add(person);
        setGrid();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Without a group_uuid, nothing is requested and the member list stays empty.
        group_uuid = getIntent().getStringExtra("group_uuid");
        if (!StringUtils.isEmpty(group_uuid)) {
            getData();
        }
    }

    private void getData()
    {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("group_uuid", group_uuid);
        // POST to group_detail. A success carries code "0", a "group" object and a "groupPersons"
        // array.
        StringRequest request = new StringRequest(1, Url.group_detail.getUrl(), new StringRequesetListener() {

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            Group group = JSONUtils.jsonObjectToBean(Group.class, responseResult.getResult().getJSONObject("group"));
                            if (group != null) {
                                // Refreshes the IM client's cached name and head picture for this
                                // group.
                                io.rong.imlib.model.Group group1 = new io.rong.imlib.model.Group(group.getGroup_uuid(), group.getGroup_name(), Uri.parse(group.getGroup_head_pic()));
                                RongIM.getInstance().refreshGroupInfoCache(group1);
                                List<GroupPerson> list = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult()
                                        .getJSONArray("groupPersons"));
                                // Only a non-empty list replaces persons. The first entry matching
                                // the current user is then removed, so users cannot pick
                                // themselves.
                                if (list != null && list.size() > 0) {
                                    persons.clear();
                                    persons.addAll(list);
                                    if (persons != null && persons.size() > 0) {
                                        for (int j = 0; j < persons.size(); j++) {
                                            if (persons.get(j).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                                                persons.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                    // A fresh adapter over the same persons list replaces the one
                                    // from findViews.
                                    adapter = new CutGroupPersonAdapter(instance, persons);
                                    my_listview_friend.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // Loops over the full list, current user included, and
                                    // registers each member's display name for
                                    // GroupInfoActivity.targetGroupId.
                                    for (int i = 0; i < list.size(); i++) {
                                        GroupUserInfo groupUserInfo = new GroupUserInfo(GroupInfoActivity.targetGroupId, list.get(i).getUser_uuid(), list.get(i).getD_user_name());
                                        RongYunConnectUtils.setGroupUserInfo(groupUserInfo);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastHelper.shortShow(instance,"获取群成员失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_addorcutperson;
    }
}
