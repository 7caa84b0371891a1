/*
 * Lists the signed-in user's collections in a pull-to-refresh list, fetched one page at a time
 * from the server. It plugs into NewBaseActivity through its overridden hooks: setLayoutRes gives
 * the layout, findViews wires the list, search bar and gestures, initTitleView adds the title and
 * a search icon, and initData asks for page 0. Every load goes through handler, which calls
 * getData; the response replaces the list on page 0 and appends on later pages, and page is
 * stepped back when a later page fails or is empty. onResume reloads from page 0 once after
 * NotifyCenter.iscanclecollect has been set.
 */
package com.obbemex.oa.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.mine.adapter.CollectionAdapter;
import com.obbemex.oa.mine.bean.Collections;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UserCollectionActivity extends NewBaseActivity {
    CollectionAdapter adapter;
    CommonEmptyView commonEmptyView;
    LinearLayout nav_ll_search;
    TextView editText;
    MyPullRefreshListView list_collection;
    List<Collections> collections;

    /**
     * Zero-based page of the last request. It is set before each request and stepped back by
     * getData's callbacks when a later page brings nothing.
     */
    int page = 0;
    /**
     * Defers getData to a later turn of the main thread's message loop instead of calling it
     * inside the callback that asked for it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("收藏");
        // The title's search icon and the layout's search bar both open SearchCollectionActivity.
        commonTitleView.setRightIcon(R.drawable.title_search, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(instance, SearchCollectionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.collection);
        list_collection = (MyPullRefreshListView) findViewById(R.id.list_collection);
        collections = new ArrayList<Collections>();
        adapter = new CollectionAdapter(instance, collections);
        list_collection.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        nav_ll_search = (LinearLayout) findViewById(R.id.nav_ll_search);
        editText = (TextView) findViewById(R.id.nav_et_search);

        nav_ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, SearchCollectionActivity.class);
                startActivity(intent);
            }
        });

        list_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, CollectionDetailActivity.class);
                // Row positions are taken as one past the data index, so position 1 opens
                // collections.get(0).
                intent.putExtra("collection_uuid", collections.get(position - 1).getUuid());
                startActivity(intent);
            }
        });
        list_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down reloads page 0, which replaces the whole list.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up requests the next page; getData's callbacks undo the step if that page
                // fails or comes back empty.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the reload is queued, so later resumes do not reload again
        // unless the flag is set anew.
        if (NotifyCenter.iscanclecollect) {
            page = 0;
            handler.sendEmptyMessage(0);
            NotifyCenter.iscanclecollect = false;
        }
    }

    @Override
    protected void initData() {
        // Starts from the first page, so the first response replaces the empty list and decides
        // whether the empty view is shown.
        page = 0;
        handler.sendEmptyMessage(0);
    }

    /**
     * Posts the user's ids and the page to the collection list URL. There is no keyword check, so
     * every call sends a request.
     */
    private void getData() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("collector_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("page", page + "");
        // 1 = POST
        StringRequest request = new StringRequest(1, Url.collection_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError error) {
                // Stops the pull animation and undoes a pull-up's page step: failing on page 2
                // sets page back to 1, so the next pull-up retries page 2, while page 0 stays 0.
                list_collection.onRefreshComplete();
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onResponse(String string) {
                list_collection.onRefreshComplete();
                if (StringUtils.isEmpty(string)) {
                    return;
                }
                ResponseResult mResult = JSONUtils.jsonObjectToBean(
                        ResponseResult.class, string);
                boolean flag = false;
                if (null != mResult) {
                    // Only code "0" changes the list; other codes and a null result leave it as it
                    // was.
                    flag = mResult.getCode().equals("0");
                    try {
                        if (flag) {
                            // This response holds its rows under the key collections, not
                            // collectionList as in the search response.
                            List<Collections> _collections = (List<Collections>) JSONUtils.jsonArrayToListBean(Collections.class, mResult.getResult().getJSONArray("collections"));
                            // On page 0 the list is cleared and refilled, and the empty view
                            // follows the row count. On a later page an empty answer shows a toast
                            // and steps page back, so the next pull-up asks for the same page
                            // again.
                            if (page == 0) {
                                if (_collections.size() == 0) {
                                    commonEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    commonEmptyView.setVisibility(View.GONE);
                                }
                                collections.clear();
                            } else if (_collections.size() == 0) {
                                ToastHelper.shortShow(instance, "没有更多了");
                                page--;
                            }
                            collections.addAll(_collections);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_usercollection;
    }

}
