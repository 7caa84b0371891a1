/*
 * Shows the company's people as a pinyin-sorted list with a letter side bar. initViews and
 * onResume call getData, which posts the company id and, on a success reply, copies the "persons"
 * array into stations. refresh2 sorts stations into newStations, gives the side bar its letters
 * and rebuilds selector, mapping letters to list positions. Touching a letter scrolls the list
 * there and shows the letter in an overlay hidden 1.5 seconds later.
 */
package com.obbemex.oa.lianxiren;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Constant;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.activity.ContantActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.message.adapter.ChooseFriendsAdapter;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.OnTouchingLetterChangedListener;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.pinyin.SortUtil;
import com.obbemex.oa.view.RulerWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ContantFragment extends BaseFragment {

    String type="";
    private List<GroupPerson> stations = new ArrayList<>();
    LinearLayout ll_notice;
    ListView my_listview_contant;
    ChooseFriendsAdapter adapter;
    /**
     * The list the adapter draws; it is changed in place and never reassigned, because the adapter
     * holds this exact object.
     */
    private List<GroupPerson> newStations;
    private RulerWidget ruler;
    /**
     * Maps one-character index labels to list positions; stays null until the first success reply
     * reaches refresh2.
     */
    private Map<String, Integer> selector;
    private Handler handler;
    private OverlayThread overlayThread;
    TextView textView;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_contant;
    }

    @Override
    protected void findViews(View view) {
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.switchTo(instance,ContantActivity.class);
            }
        });
        my_listview_contant =(ListView) view.findViewById(R.id.my_listview_friend);

        newStations = new ArrayList<>();

        adapter = new ChooseFriendsAdapter(instance,newStations);
        my_listview_contant.setAdapter(adapter);

        my_listview_contant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ("1".equals(newStations.get(i).getIsIndex())) return; // a letter header is no person
                Intent intent = new Intent(instance, OtherInfoActivity.class);
                intent.putExtra("other_user_uuid", newStations.get(i).getUser_uuid());
                startActivity(intent);
            }
        });

        ruler = (RulerWidget) view.findViewById(R.id.sidrbar);
        textView = (TextView) view.findViewById(R.id.tv);
        ruler.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        overlayThread = new OverlayThread();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each flag is true only while its getData call runs and is false again once it returns;
        // every resume therefore sends two identical requests.
        NotifyCenter.isAddUser =true;
        getData();
        NotifyCenter.isAddUser =false;
        NotifyCenter.isDeleteUser =true;
        getData();
        NotifyCenter.isDeleteUser=false;
    }

    private void getData() {
        HashMap<String,String> parameter = new HashMap<>();
        // The only parameter, depart_lev0_uuid, comes from the stored user's D_uuid.
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        // 1 = POST
        StringRequest request = new StringRequest(1, Url.find_person_by_company.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // An empty body, a null parse result or any code other than "0" is dropped
                // silently, leaving the list as it was.
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals(Constant.HttpResponseStatus.success)) {
                        Log.e("StringRequest测试", "onResponse: 请求了一次");
                        try {
                            List<GroupPerson> temps = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult().getJSONArray("persons"));
                            // An empty persons array also keeps the previous list on screen
                            // instead of clearing it.
                            if (temps.size()>0) {
                                stations.clear();
                                stations.addAll(temps);
                                refresh2();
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


    private void refresh2() {
        Log.e("StringRequest测试", "请求结束");
        // data.get(0) holds the index labels used for selector positions, data.get(1) the letters
        // for the side bar.
        ArrayList<String[]> data = SortUtil.sortFriendIndexwithpinyin(stations);
        newStations.clear();
        // clear and addAll keep the adapter's list object; a new list here would leave the adapter
        // drawing the old one.
        newStations.addAll(SortUtil.sortFriendIndex2withpinyin(stations));
        ruler.setData(data.get(1));
        // A fresh map drops letters that no longer occur; if data.get(0) were {"A", "Anna", "B"},
        // only one-character labels count, giving A→0 and B→2.
        selector = new HashMap<String, Integer>();
        for (int j = 0; j < data.get(0).length; j++) {
            if (data.get(0)[j].length() == 1) {
                selector.put(data.get(0)[j], j);
            }
        }
        Log.e("StringRequest测试", "排序结束");
        // Without this the ListView keeps drawing the previous rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
       getData();
    }


    /**
     * 隐藏字母提示的任务
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            textView.setVisibility(View.GONE);
        }

    }

    /**
     * 导航字母listview监听，实现interface接口
     */
    private class LetterListViewListener implements OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {

            // Letters with no entry in selector are ignored, so touching a letter absent from the
            // current data does nothing.
            if (selector.get(s) != null) {

                int position = selector.get(s);

                // The list moves one row past the stored position: a letter mapped to 3 selects
                // row 4.
                my_listview_contant.setSelection(position+1);
                // Dropping the pending hide before posting again restarts the 1500 ms timer, so
                // the overlay stays while the finger moves and vanishes after the last change.
                textView.setText(s);
                textView.setVisibility(View.VISIBLE);
                //移除之前一个线程
                handler.removeCallbacks(overlayThread);
                //延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);

            }
        }
    }


}
