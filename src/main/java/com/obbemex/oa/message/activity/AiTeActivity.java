/*
 * Shows the members of one group as a letter-indexed list so the user can pick someone to mention,
 * and returns that pick to the caller. initData reads the group id and posts it with the user's
 * d_uuid to the group-members endpoint. A successful reply, minus the current user, goes into
 * stations. refresh then sorts it into newStations, gives the side ruler its letters and builds
 * the letter-to-row map. Touching a letter scrolls the list and briefly shows the letter in an
 * overlay; tapping a row ends the activity with that member as a UserInfo result.
 */
package com.obbemex.oa.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.adapter.ChooseFriendsAdapter;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.OnTouchingLetterChangedListener;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.pinyin.SortUtil;
import com.obbemex.oa.view.RulerWidget;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类说明: @人
 */
public class AiTeActivity extends NewBaseActivity {



    private RulerWidget ruler;
    /**
     * Maps a single index letter to its position in the first array from SortUtil.sortFriendIndex;
     * it stays null until the first refresh, so letter touches before then do nothing.
     */
    private Map<String, Integer> selector;
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * Unsorted members from the last successful reply, with the current user taken out; refresh
     * reads only this list.
     */
    private List<GroupPerson> stations = new ArrayList<>();
    /**
     * Sorted rows that the adapter was built with and that row clicks index into; refresh clears
     * and refills this same list instead of assigning a new one.
     */
    private List<GroupPerson> newStations;
    ListView my_listview_friend;
    TextView textView;
    ChooseFriendsAdapter adapter;

    String groupuuid = "";
    String type="";


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("选择提醒人");
    }

    @Override
    protected void findViews() {
        my_listview_friend = (ListView) findViewById(R.id.my_listview_friend);
        newStations = new ArrayList<GroupPerson>();

        adapter = new ChooseFriendsAdapter(instance, newStations);
        my_listview_friend.setAdapter(adapter);
        my_listview_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes newStations, the list handed to the adapter, so the
                // UserInfo carries that row's user uuid, name and portrait URI.
                UserInfo userinfo = new UserInfo(newStations.get(position).getUser_uuid(),newStations.get(position).getD_user_name(),RongYunConnectUtils.portraitUri(newStations.get(position).getD_user_head_pic()));
                Intent intent = new Intent();
                intent.putExtra("userinfo",userinfo);

                // The caller receives the chosen member under the extra key "userinfo".
                setResult(Activity.RESULT_OK,intent);
                finish();

            }
        });

        ruler = (RulerWidget) findViewById(R.id.sidrbar);
        textView = (TextView) findViewById(R.id.tv);
        ruler.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // The overlay runnable is posted on this Handler, created here on the UI thread, so it may
        // change textView.
        handler = new Handler();
        overlayThread = new OverlayThread();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_aite;
    }

    @Override
    protected void initData() {
        // A missing extra makes this null in place of the empty default, and that value is then
        // sent as group_uuid.
        groupuuid = getIntent().getStringExtra("groupuuid");
        getData();
    }

    private void refresh() {

        // Only two elements of this result are read: element 1 goes to the ruler and element 0 is
        // scanned for the letter map, while the rows come from sortFriendIndex2 over the same
        // stations.
        ArrayList<String[]> arrayList = SortUtil.sortFriendIndex(stations);
        newStations.clear();
        newStations.addAll(SortUtil.sortFriendIndex2(stations));
        for (int i = 0; i < newStations.size(); i++) {
            GroupPerson station = newStations.get(i);
        }
        ruler.setData(arrayList.get(1));
        selector = new HashMap<String, Integer>();
        for (int i = 0; i < arrayList.get(0).length; i++) {
            String section = arrayList.get(0)[i];
            // Only one-character entries become ruler targets; if a letter occurs twice, the later
            // index overwrites the earlier one, e.g. "B" at 2 and at 5 ends up mapped to 5.
            if (section.length() == 1) {
                selector.put(section, i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class LetterListViewListener implements OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Ignores letters that have no entry, and every letter touched before the first
            // refresh.
            if (selector != null && selector.get(s) != null) {
                int position = selector.get(s);
                // The list is scrolled one row past the stored index, e.g. a stored 3 selects row
                // 4.
                position+=1;
                my_listview_friend.setSelection(position);
                textView.setText(s);
                textView.setVisibility(View.VISIBLE);
                // Dropping the pending hide first restarts the 1500 ms countdown, so while the
                // finger moves over letters the overlay stays up and hides 1.5 s after the last
                // change.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * Posted through handler rather than run on a thread of its own; it only hides the overlay
     * letter.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            textView.setVisibility(View.GONE);
        }
    }

    private void getData() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        params.put("group_uuid", groupuuid);

        final StringRequest request = new StringRequest(1,
                Url.group_members.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError error) {

            }
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult basebean = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // Only code "0" counts as success; other codes, empty bodies and network
                    // failures leave the current list as it is.
                    if (basebean != null && basebean.getCode().equals("0")) {
                        try {
                            List<GroupPerson> newstations = JSONUtils.jsonArrayToListBean(GroupPerson.class, basebean.getResult().getJSONArray("groupPersons"));
                            // An empty member array also keeps the previous list, since stations
                            // is only replaced inside this branch.
                            if (newstations.size() > 0) {
                                //刷新数据
                                for(int i = 0; i < newstations.size(); i++) {     //遍历好友列表，去除自己
                                    // Removes just the first row whose uuid equals the logged-in
                                    // user's and then stops, so the index loop never carries on
                                    // over the shifted list.
                                    if(newstations.get(i).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                                        newstations.remove(i);
                                        break;
                                    }
                                }
                                stations.clear();
                                stations.addAll(newstations);
                                // refresh has to run after stations is refilled, because it
                                // rebuilds newStations and the letter map from it.
                                refresh();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Both values are sent as post parameters of the request built above.
        request.setPostParameters(params);
        request.execute();
    }

}
