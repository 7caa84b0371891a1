/*
 * Shows a paged, pull-to-refresh list of approvals. The intent extra "type" selects the endpoint,
 * the title and the empty-state text. loadByPage is the single loader for the first load, swipe
 * refresh, scroll-to-bottom paging and the onResume refresh. The loadingData flag allows only one
 * request at a time, and currentPage records the last page that loaded successfully. Page 0
 * replaces the list contents, while later pages are appended to them.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.adapter.Search;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.ApplyListViewHolder;
import com.obbemex.oa.work.adapter.ApplySearchViewHolder;
import com.obbemex.oa.work.bean.MyCCApproves;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class MineApplysActivity extends NewBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    EmptyRecyclerView recycler_apply;
    MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list shared with multiTypeAdapter. It holds a Search header row, only for type "1",
     * followed by MyCCApproves rows.
     */
    Items items = new Items();
    List<MyCCApproves> approves;
    Search search;
    /**
     * This advances only after a successful response. A failed page request therefore leaves it
     * unchanged, and the next scroll asks for the same page again.
     */
    int currentPage = 0;
    /**
     * Set while a request is in flight and cleared in both callbacks. Calls that arrive meanwhile,
     * such as repeated scroll events, are dropped.
     */
    boolean loadingData = false;
    String type = "";
    /**
     * Stays "" when type is neither "1" nor "2".
     */
    String RequestUrl = "";
    public SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_mine_empty;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

    }

    @Override
    protected void findViews() {
        tv_mine_empty = (TextView) findViewById(R.id.tv_mine_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        initswipeView();
        recycler_apply = (EmptyRecyclerView) findViewById(R.id.recycler_apply);

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        search = new Search();
        approves = new ArrayList<>();
        recycler_apply.setLayoutManager(new LinearLayoutManager(instance));
        recycler_apply.setAdapter(multiTypeAdapter);
        // The header row is bound by ApplySearchViewHolder, and tapping it opens
        // ApproveSearchActivity with flag "2".
        multiTypeAdapter.register(Search.class, new ApplySearchViewHolder(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(instance, ApproveSearchActivity.class);
                intent.putExtra("flag", "2");
                /**
                 * type == 1 我提交的
                 2为抄送我的
                 */
                startActivity(intent);

            }
        }));
        multiTypeAdapter.register(MyCCApproves.class, new ApplyListViewHolder());


        // 上拉加载
        recycler_apply.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 2 has loaded, the scroll listener asks for page 3.
                loadByPage(currentPage + 1, "");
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

    // 网络请求，分页加载，下拉刷新
    private void loadByPage(final int page, String searchkey) {
        if (loadingData) return;
        loadingData = true;
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());

        // The search key is sent only for type "1". Every caller in this class passes "".
        if (type.equals("1"))
            parameter.put("searchKey", searchkey);

        parameter.put("page", "" + page);

        StringRequest request = new StringRequest(1, RequestUrl, new StringRequesetListener() {
            @Override
            public void onResponse(String response) {

                loadingData = false;
                swipeRefreshLayout.setRefreshing(false);

                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // The page number is committed before parsing, so a page whose JSON
                            // parse fails still counts as loaded.
                            currentPage = page;
                            approves = JSONUtils.jsonArrayToListBean(MyCCApproves.class, responseResult.getResult().getJSONArray("myCCApproves"));
                            // Page 0 clears the list and re-adds the search header, so a refresh
                            // never duplicates rows. The empty label depends only on page 0's
                            // result.
                            if (page == 0) {
                                if (approves.size() == 0) {
                                    tv_mine_empty.setVisibility(View.VISIBLE);
                                } else {
                                    tv_mine_empty.setVisibility(View.GONE);
                                }
                                items.clear();
                                if (type.equals("1"))
                                    items.add(search);
                            } else {
                                // An empty later page means the end has been reached. Nothing is
                                // appended and a toast is shown instead.
                                if (approves.size() == 0) {
                                    ToastHelper.shortShow(instance, "没有更多了");
                                }
                            }
                            if (approves.size() > 0)
                                for (int i = 0; i < approves.size(); i++) {
                                    // Each row's type is rewritten from the screen's type, "1" to
                                    // "2" and "2" to "3", before ApplyListViewHolder binds it.
                                    if (type.equals("1"))
                                        approves.get(i).setType("2");
                                    else if (type.equals("2"))
                                        approves.get(i).setType("3");
                                }

                            items.addAll(approves);
                            multiTypeAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

            }

            @Override
            public void onFailure(HttpError error) {
                // A failure only releases the flag and stops the refresh spinner. The list and
                // currentPage stay as they were.
                loadingData = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        request.setPostParameters(parameter);
        request.execute();

    }

    @Override
    protected void initData() {
        // The type must be read before the first load, because loadByPage uses it to build the
        // request and label the rows.
        type = getIntent().getStringExtra("type");
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("1")) {
                commonTitleView.setTitle("我提交的");
                tv_mine_empty.setText("还没有我提交的审批");
                RequestUrl = Url.my_submit_approves.getUrl();
            } else if (type.equals("2")) {
                commonTitleView.setTitle("抄送我的");
                tv_mine_empty.setText("还没有抄送我的审批");
                RequestUrl = Url.my_cc_approves.getUrl();
            }
        }
        loadByPage(0, "");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_mineapply;
    }


    @Override
    public void onRefresh() {
        loadByPage(0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NotifyCenter.isNeedRefresh is a static flag shared with other screens. It is reset after
        // reloading page 0, so one request to refresh causes exactly one reload.
        if (NotifyCenter.isNeedRefresh) {
            loadByPage(0, "");
            NotifyCenter.isNeedRefresh = false;
        }
    }
}
