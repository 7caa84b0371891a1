/*
 * Shows the activities of one activity class in a pull-to-refresh list, fetched page by page from
 * the server. The shared items list feeds a MultiTypeAdapter: on page 0 it may start with the
 * result bean, drawn as a banner row, followed by activity entries. getData posts the request with
 * the current page, and its flag ("1" refresh, "2" load more) picks which pull indicator to
 * finish. Load more raises currentPage before the request, and the response handler lowers it
 * again on an empty page, an error code or a failure. The class uuid must be set through
 * getInstance or setUuid before the view is created, because findViews sends the first request.
 */
package com.obbemex.oa.work.fragemnt;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.PullableRecyclerView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.work.activity.ActivityListsActivity;
import com.obbemex.oa.work.adapter.ActivityBannerHolder;
import com.obbemex.oa.work.adapter.ActivityListHolder;
import com.obbemex.oa.work.bean.ActivityBean;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ActiivtyFragment extends BaseFragment {
    private PullableRecyclerView recycler_activity;
    private MultiTypeAdapter multiTypeAdapter;
    private PullToRefreshLayout my_pull_frame;
    /**
     * Sent as activityClazz_uuid; empty unless set before findViews runs.
     */
    private String activityClazz_uuid="";

    /**
     * The same instance given to the adapter, so changing it and calling notifyDataSetChanged
     * updates the list.
     */
    private Items items = new Items();
    /**
     * Zero-based page index sent as the "page" parameter.
     */
    int currentPage=0;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void findViews(View view) {
        my_pull_frame = view.findViewById(R.id.my_pull_layout);
        recycler_activity = view.findViewById(R.id.recycler_activity);
        multiTypeAdapter=new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        // The result bean is drawn as the banner row, and each activity entry is drawn as a list
        // row.
        multiTypeAdapter.register(ActivityBean.ResultBean.class, new ActivityBannerHolder());
        multiTypeAdapter.register(ActivityBean.ResultBean.ActivityListBean.class, new ActivityListHolder());
        recycler_activity.setLayoutManager(new LinearLayoutManager(instance));
        recycler_activity.setAdapter(multiTypeAdapter);



        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 0 makes the response handler clear the items, so the list is
                // replaced instead of extended.
                currentPage=0;
                getData(activityClazz_uuid,"1");

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request; lowered again if the page is empty or the request
                // fails.
                currentPage++;
                getData(activityClazz_uuid,"2");

            }
        });
        // First load uses the refresh flag with page 0.
        getData(activityClazz_uuid,"1");
    }
    /**
     * The parameter hides the field of the same name; callers pass the field.
     */
    private void getData(String activityClazz_uuid,String flag) {
        final HashMap<String, String> parameter = new HashMap<>();
        // Region and province_id come from static fields of ActivityListsActivity.
        parameter.put("region", ActivityListsActivity.region);
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("page", currentPage+"");
        parameter.put("province_id", ActivityListsActivity.province_id);
        parameter.put("search_key", "");
        parameter.put("activityClazz_uuid", activityClazz_uuid);
        // method 1 = POST
        StringRequest request = new StringRequest(1, Url.list_activity.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                  // The indicator is closed with 0 here on every response, even one that cannot be
                  // parsed; onFailure passes 1.
                  if (flag.equals("1")){
                      my_pull_frame.refreshFinish(0);
                  }else if (flag.equals("2")){
                      my_pull_frame.loadmoreFinish(0);
                  }
                if (!StringUtils.isEmpty(response)) {
                    ActivityBean activityBean= JSONObject.parseObject(response,ActivityBean.class);
                    if (activityBean!=null){
                        if (activityBean.getCode().equals("0")){
                            // Page 0 replaces everything, and the banner bean goes first only if
                            // it has banners.
                            if (currentPage==0){
                                items.clear();
                                if (activityBean.getResult().getActivityBannerList()!=null&&activityBean.getResult().getActivityBannerList().size()>0){
                                    items.add(activityBean.getResult());
                                }
                            }else {
                                // Example: page 2 comes back empty, currentPage drops to 1, and
                                // the next pull asks for page 2 again.
                                if (activityBean.getResult().getActivityList()==null||activityBean.getResult().getActivityList().size()==0){
                                    ToastHelper.shortShow(instance,"没有更多了");
                                    currentPage--;
                                }
                            }
                            // Entries are appended after the banner row or after earlier pages.
                            if (activityBean.getResult().getActivityList()!=null&&activityBean.getResult().getActivityList().size()>0){
                                for (int i = 0; i < activityBean.getResult().getActivityList().size(); i++) {
                                    items.add(activityBean.getResult().getActivityList().get(i));
                                }
                            }

                            multiTypeAdapter.notifyDataSetChanged();
                        }else if (flag.equals("2")){
                            currentPage--;
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (flag.equals("1")){
                    my_pull_frame.refreshFinish(1);
                }else if (flag.equals("2")){
                    my_pull_frame.loadmoreFinish(1);
                    // A failed load more undoes the increment so the same page is requested next
                    // time.
                    currentPage--;
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void initViews() {

    }
    /**
     * Creates the fragment with its activity class uuid set before the view exists.
     */
    public static ActiivtyFragment getInstance(String uuid) {
        ActiivtyFragment fragment = new ActiivtyFragment();
        fragment.setUuid(uuid);
        return fragment;
    }
    public void setUuid(String activityClazz_uuid){
        this.activityClazz_uuid=activityClazz_uuid;
    }

}
