/*
 * Shows a scrolling list of forum posts, optionally headed by a search entry, and pages them in
 * from one of two endpoints picked by the post type argument. initView builds the adapter over the
 * shared items list, reads the arguments and chooses the url, so it must run before any loadByPage
 * call. loadByPage is the single path for all loads: page 0 replaces the list, higher pages
 * append, and the loadingData flag lets only one request run at a time. onResume triggers a page-0
 * reload when NotifyCenter flags report changes.
 */
package com.obbemex.oa.luntan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.ForumSearchAct;
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.adapter.PostViewNewBinder;
import com.obbemex.oa.luntan.adapter.Search;
import com.obbemex.oa.luntan.adapter.SearchViewBinder;
import com.obbemex.oa.luntan.entity.Post;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class ForumFragment extends BaseListFragment {
  /**
   * Backing list handed to the adapter; it is changed in place, so the adapter shows changes only
   * after notifyDataSetChanged.
   */
  Items items = new Items();
  MultiTypeAdapter multiTypeAdapter;
  /**
   * Kept so a page-0 reload can put the same header back at index 0; stays null when the search
   * view is off.
   */
  Search searchEntity;
  /**
   * Last page that loaded and parsed; a failed request leaves it alone, so the next scroll retries
   * the same page.
   */
  int currentPage = 0;
  boolean showSearchView;
  boolean hasMorePage = false;

  public static final String POST_TYPE_TIMES = "times";
  public static final String POST_TYPE_RECOMMEND = "recommend";
  String postType;
  /**
   * Set when a request starts and cleared by a non-empty response or a failure; loadByPage drops
   * calls while it is set.
   */
  boolean loadingData = false;
  /**
   * Stays empty if postType matches neither constant.
   */
  String url = "";

  public static ForumFragment newInstance(String type) {
    ForumFragment forumFragment = new ForumFragment();
    Bundle args = new Bundle();
    // The search header is always enabled for instances made here.
    args.putBoolean("showSearchView", true);
    args.putString("postType", type);
    forumFragment.setArguments(args);
    return forumFragment;
  }

  @Override protected void initView(View view) {
    super.initView(view);
    multiTypeAdapter = new MultiTypeAdapter();
    multiTypeAdapter.setItems(items);
    multiTypeAdapter.register(Post.class, new PostViewNewBinder());
    Bundle args = getArguments();
    showSearchView = args.getBoolean("showSearchView");
    postType = args.getString("postType");
    // Needs a postType argument; recommend and times pick different list endpoints.
    if (postType.equals(POST_TYPE_RECOMMEND)) {
      url = Url.tj_post_list.getUrl();
    } else if (postType.equals(POST_TYPE_TIMES)) {
      url = Url.latest_post_list.getUrl();
    }
    multiTypeAdapter.register(Search.class, new SearchViewBinder(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ForumSearchAct.show(getActivity(), postType);
      }
    }));
    if (showSearchView) {
      searchEntity = new Search();
      items.add(searchEntity);
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(multiTypeAdapter);
    // Reaching the list end asks for the page after the last loaded one, e.g. page 3 after page 2.
    recyclerView.addOnScrollListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        loadByPage(currentPage + 1);
      }
    });
  }

  @Override protected void loadData() {
    loadByPage(0);
  }

  /**
   * Each set flag reloads from page 0. While a load is in flight, later calls are dropped, so
   * several set flags give only one reload. A flag is cleared after this resume pass, so the other
   * tab resuming with this one reloads too (it took the flag from it before).
   */
  @Override public void onResume() {
    super.onResume();
    if (NotifyCenter.ischangedepart) {
      loadByPage(0);
      recyclerView.post(() -> NotifyCenter.ischangedepart = false);
    }
    if (NotifyCenter.ishaspost) {
      loadByPage(0);
      recyclerView.post(() -> NotifyCenter.ishaspost = false);
    }

    if (NotifyCenter.ishasnewcomment) {
      loadByPage(0);
      recyclerView.post(() -> NotifyCenter.ishasnewcomment = false);
    }
  }

  private void loadByPage(final int page) {

    if (loadingData) {
      return;
    }
    loadingData = true;
    HashMap<String, String> parameter = new HashMap<>();
    parameter.put("department_lev0_uuid", NetBarConfig.getUser().getD_uuid());
    // The page is sent as a decimal string, e.g. "2".
    parameter.put("page", "" + page);
    parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
    // method 1 = POST
    StringRequest stringRequest =
        new StringRequest(1, url, new StringRequesetListener() {
          @Override public void onFailure(HttpError e) {
            loadingData = false;
            swipeRefreshLayout.setRefreshing(false);
          }

          @Override public void onResponse(String response) {
            // Only a non-empty response ends the request and stops the refresh spinner.
            if (!StringUtils.isEmpty(response)) {
              loadingData = false;
              swipeRefreshLayout.setRefreshing(false);
              ResponseResult responseResult =
                  JSONUtils.jsonObjectToBean(ResponseResult.class, response);
              // Code "0" marks success; any other code leaves the list unchanged.
              if (responseResult != null && (responseResult.getCode().equals("0"))) {
                List<Post> postList = null;
                try {
                  postList = JSONUtils.jsonArrayToListBean(Post.class,
                      responseResult.getResult().getJSONArray("postList"));
                  // currentPage advances only after the post array has parsed, so a bad page is
                  // fetched again later.
                  currentPage = page;
                  // Page 0 replaces the list, re-adding the header first so it stays on top.
                  if (page == 0) {
                    items.clear();
                    if (searchEntity != null) {
                      items.add(searchEntity);
                    }
                  }
                  items.addAll(postList);
                  multiTypeAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                  // A missing or malformed postList leaves the list as it was.
                  e.printStackTrace();
                }
              }
            }
          }
        });
    stringRequest.setPostParameters(parameter);
    stringRequest.execute();
  }
}
