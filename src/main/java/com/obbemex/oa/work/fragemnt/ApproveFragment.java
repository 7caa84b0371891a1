/*
 * Shows one paged list of approval records for the type given to getInstance, and types "1" and
 * "2" get their own empty-list texts. initViews, pull-to-refresh and onResume (when
 * NotifyCenter.isNeedRefresh is set) request page 0, which replaces the list, while scrolling to
 * the end requests the page after the last one that loaded. loadByPage posts the user, department,
 * page and type to the server. On a "0" code it adds the records to the items list behind the
 * MultiTypeAdapter. The loadingData flag lets only one request run at a time.
 */
package com.obbemex.oa.work.fragemnt;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.ApplyListViewHolder;
import com.obbemex.oa.work.bean.MyCCApproves;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class ApproveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    EmptyRecyclerView recycler_approve;
    TextView tv_mineapprove_empty;
    MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list for the adapter; it is cleared only when page 0 arrives, so later pages append
     * to it.
     */
    Items items = new Items();
    List<MyCCApproves> approves;
    /**
     * Last page requested whose reply had code "0"; a failed load more leaves it, so the next
     * trigger asks for the same page again.
     */
    int currentPage =0;
    /**
     * Set while a request is in flight; calls to loadByPage during that time are dropped, not
     * queued.
     */
    boolean loadingData = false;
    /**
     * Empty until setType runs; with a value other than "1" or "2" the layout's own empty text
     * stays.
     */
    private String type ="";
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_approve;
    }

    @Override
    protected void findViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        initswipeView();
        tv_mineapprove_empty=view.findViewById(R.id.tv_mineapprove_empty);
        if (type.equals("1")){
            tv_mineapprove_empty.setText("还没有待处理的审批");
        }else if (type.equals("2")){
            tv_mineapprove_empty.setText("还没有已处理的审批");
        }
        recycler_approve=view.findViewById(R.id.recycler_approve);
        multiTypeAdapter=new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        approves=new ArrayList<>();
        recycler_approve.setLayoutManager(new LinearLayoutManager(instance));
        recycler_approve.setAdapter(multiTypeAdapter);
        recycler_approve.setEmptyView(tv_mineapprove_empty);
        multiTypeAdapter.register(MyCCApproves.class, new ApplyListViewHolder());
        // Each trigger asks for currentPage + 1; while a request runs, the loadingData flag drops
        // extra triggers.
        recycler_approve.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadByPage(currentPage + 1,type);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and shared; every tab that resumes now reloads page 0, and it is
        // cleared after the resume pass.
        if(NotifyCenter.isNeedRefresh){
            loadByPage(0,type);
            recycler_approve.post(() -> NotifyCenter.isNeedRefresh = false);
        }
    }
    /**
     * The type parameter shadows the field; every caller here passes the field.
     */
    private void loadByPage(final int page, String type){
        if(!loadingData) {
            loadingData = true;
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
            parameter.put("searchKey", "");
            parameter.put("page", "" + page);
            parameter.put("type", type);
            StringRequest request = null;

            request = new StringRequest(1, Url.my_approves.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {
                    // Both callbacks clear the flag and stop the spinner first, so a later refresh
                    // or load more can run whatever the reply holds.
                    loadingData = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if(responseResult != null && responseResult.getCode().equals("0"))
                            try {
                                // currentPage moves before parsing, so a reply without an
                                // approveRecords array still advances it.
                                currentPage = page;
                                // The parsed list replaces approves, and each record's type is set
                                // to "1" whatever this fragment's type is.
                                approves= JSONUtils.jsonArrayToListBean(MyCCApproves.class, responseResult.getResult().getJSONArray("approveRecords"));
                                if (approves.size()>0){
                                    for (int i=0;i<approves.size();i++){
                                        approves.get(i).setType("1");
                                    }
                                }
                                // Example: with 10 items shown, page 0 with 3 records leaves 3
                                // items, while page 2 with no records keeps the 10 and shows the
                                // no-more toast.
                                if (page == 0){
                                    items.clear();
                                }else {
                                    if(approves.size() == 0)
                                        ToastHelper.shortShow(instance, "没有更多了");
                                }
                                items.addAll(approves);
                                multiTypeAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    loadingData = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            request.setPostParameters(parameter);
            request.execute();
        }
    }
    private void initswipeView(){
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setDistanceToTriggerSync(150);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    @Override
    protected void initViews() {
        loadByPage(0,type);
    }
    /**
     * Sets type before the views exist, so findViews can pick the empty text and the first request
     * sends it.
     */
    public static ApproveFragment getInstance(String type) {
        ApproveFragment videoFragment = new ApproveFragment();
        videoFragment.setType(type);
        return videoFragment;
    }

    public void setType(String type) {
        this.type = type;
    }
    @Override
    public void onRefresh() {
        loadByPage(0, type);
    }
}
