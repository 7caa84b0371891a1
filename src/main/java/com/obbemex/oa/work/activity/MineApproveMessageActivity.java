/*
 * Shows the current user's approval messages as a paged list. findViews wires a swipe-to-refresh
 * layout and a recycler whose adapter draws from the shared items list. initData and a pull-down
 * both load page 0, and scrolling to the end loads currentPage + 1. loadByPage posts the user
 * uuid, department uuid and page number. On a server code of "0" it either replaces the items
 * (page 0) or appends to them. A loadingData flag lets only one request run at a time.
 */
package com.obbemex.oa.work.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.ApproveMessageViewHolder;
import com.obbemex.oa.work.bean.UrgeApproves;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class MineApproveMessageActivity extends NewBaseActivity implements  SwipeRefreshLayout.OnRefreshListener{
    EmptyRecyclerView recycler_approvemsg;
    List<UrgeApproves> approves;
    /**
     * The one list the adapter reads; it is cleared and appended in place rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    Items items=new Items();
    MultiTypeAdapter multiTypeAdapter;
    TextView tv_approvemsg_empty;
    /**
     * Last page whose response came back with code "0"; load-more asks for the page after it.
     */
    int currentPage=0;
   public SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected boolean isShowTitleView() {
        return true;
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("审批");

    }

    @Override
    protected void findViews() {
        tv_approvemsg_empty=(TextView)findViewById(R.id.tv_approvemsg_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Must run after swipeRefreshLayout is assigned on the line above, since initswipeView
        // configures that field directly.
        initswipeView();
        approves=new ArrayList<>();
        recycler_approvemsg=(EmptyRecyclerView)findViewById(R.id.recycler_approvemsg);
        multiTypeAdapter=new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        recycler_approvemsg.setLayoutManager(new LinearLayoutManager(instance));
        recycler_approvemsg.setAdapter(multiTypeAdapter);
        recycler_approvemsg.setEmptyView(tv_approvemsg_empty);
        // Only UrgeApproves rows are registered, so items holds only that type.
        multiTypeAdapter.register(UrgeApproves.class,new ApproveMessageViewHolder());
        recycler_approvemsg.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 0 has loaded, reaching the end of the list requests page
                // 1.
                loadByPage(currentPage + 1);
            }
        });
    }

    private void initswipeView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setDistanceToTriggerSync(150);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    /**
     * Set just before a request and cleared in both callbacks; while it is true, loadByPage does
     * nothing, so a refresh or load-more during a pending request is dropped.
     */
    boolean loadingData=false;

    private void loadByPage(int page){
        if(!loadingData) {
            loadingData=true;
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
            parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
            parameter.put("page", page+"");
            StringRequest request = new StringRequest(1, Url.approve_news_list.getUrl(), new StringRequesetListener() {
                @Override
                public void onResponse(String response) {

                     // Cleared before any parsing, so an empty or unparsable response still allows
                     // the next load.
                     loadingData=false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (!StringUtils.isEmpty(response)) {
                        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            try {
                                // Set once the code is "0" and before parsing, so even an empty
                                // later page moves currentPage forward and the next load-more asks
                                // for the page after it.
                                currentPage=page;
                                approves= JSONUtils.jsonArrayToListBean(UrgeApproves.class,responseResult.getResult().getJSONArray("urgeApproves"));
                                // Page 0 (first load or pull-to-refresh) replaces the list; any
                                // other page is appended, e.g. 20 rows plus a second page of 20
                                // gives 40.
                                if(page==0){
                                    items.clear();
                                }else {
                                    if(approves.size()==0){
                                        // An empty result counts as the end only past page 0; an
                                        // empty page 0 just leaves the list empty so the empty
                                        // view shows.
                                        ToastHelper.shortShow(instance, "没有更多了");
                                    }
                                }
                                items.addAll(approves);
                                multiTypeAdapter.notifyDataSetChanged();
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    // On failure the flags are reset, but the list and currentPage stay as they
                    // were and no message is shown.
                    loadingData=false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            request.setPostParameters(parameter);
            request.execute();
        }

    }

    @Override
    protected void initData() {
        loadByPage(0);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_mineapprovemessage;
    }

    @Override
    public void onRefresh() {
        loadByPage(0);
    }
}
