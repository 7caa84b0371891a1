/*
 * Lists the posts of one forum category, loading them page by page from a single endpoint. The
 * category and level arrive as serializable arguments that initView unpacks, together with the
 * adapter over the shared items list and a scroll listener for the next page. loadByPage is the
 * only load path: page 0 replaces the list, later pages append, and loadingData allows one request
 * at a time. onResume reloads from page 0 when NotifyCenter reports a new post.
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
import com.obbemex.oa.luntan.activity.OnLoadMoreListener;
import com.obbemex.oa.luntan.adapter.PostViewNewBinder;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.luntan.entity.Post;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class ForumPartFragment extends BaseListFragment {
  Items items = new Items();
  MultiTypeAdapter multiTypeAdapter;
  LevelEntity level;
  /**
   * Source of the forum uuid and type sent with every request; must be non-null once loading
   * starts.
   */
  LevelEntity category;
  int currentPage = 0;
  boolean loadingData = false;
  boolean hasMorePage = false;

  public static ForumPartFragment newInstance(LevelEntity level, LevelEntity category) {
    ForumPartFragment forumFragment = new ForumPartFragment();
    Bundle args = new Bundle();
    // Both entities go into the arguments Bundle, so they survive fragment recreation; LevelEntity
    // must be Serializable.
    args.putSerializable("level", level);
    args.putSerializable("category", category);
    forumFragment.setArguments(args);
    return forumFragment;
  }

  @Override protected void initView(View view) {
    super.initView(view);
    multiTypeAdapter = new MultiTypeAdapter();
    multiTypeAdapter.setItems(items);
    multiTypeAdapter.register(Post.class, new PostViewNewBinder());
    Bundle args = getArguments();
    level = (LevelEntity) args.getSerializable("level");
    category = (LevelEntity) args.getSerializable("category");
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(multiTypeAdapter);
    // Scrolling to the end requests currentPage + 1, e.g. page 1 after the first page.
    recyclerView.addOnScrollListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        loadByPage(currentPage + 1);
      }
    });
  }

  @Override protected void loadData() {
    loadByPage(0);
  }

  private void loadByPage(final int page) {
    // Drops the call while a request is in flight, so repeated scroll or resume triggers do not
    // overlap.
    if (loadingData) {
      return;
    }
    loadingData = true;
    HashMap<String, String> parameter = new HashMap<>();
    // The page is sent as a decimal string, starting from "0".
    parameter.put("page", "" + page);
    parameter.put("forum_uuid", category.getUuid());
    parameter.put("type", category.getType());
    parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
    // method 1 = POST
    StringRequest stringRequest =
        new StringRequest(1, Url.find_post_by_forum.getUrl(),
            new StringRequesetListener() {
              @Override public void onFailure(HttpError e) {
                loadingData = false;
                swipeRefreshLayout.setRefreshing(false);
              }

              @Override public void onResponse(String response) {
                // Only a non-empty response clears the in-flight flag and stops the refresh
                // spinner.
                if (!StringUtils.isEmpty(response)) {
                  loadingData = false;
                  swipeRefreshLayout.setRefreshing(false);
                  ResponseResult responseResult =
                      JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                  // Result code "0" means success; other codes change nothing.
                  if (responseResult != null && (responseResult.getCode().equals("0"))) {
                    List<Post> postList = null;
                    try {
                      postList = JSONUtils.jsonArrayToListBean(Post.class,
                          responseResult.getResult().getJSONArray("postList"));
                      // currentPage moves only after postList has parsed, so a failed page is
                      // asked for again on the next scroll.
                      currentPage = page;
                      // This list has no header, so page 0 simply empties it before adding the new
                      // posts.
                      if (page == 0) {
                        items.clear();
                      }
                      items.addAll(postList);
                      multiTypeAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                      // A missing or malformed postList leaves the list and currentPage unchanged.
                      e.printStackTrace();
                    }
                  }
                }
              }
            });
    stringRequest.setPostParameters(parameter);
    stringRequest.execute();
  }

  @Override public void onResume() {
    super.onResume();
    // Only ishasnewpost triggers a reload here. The flag is cleared after this resume pass, so every
    // tab of the section resuming now reloads, even if the in-flight guard drops the call.
    if (NotifyCenter.ishasnewpost) {
      loadByPage(0);
      recyclerView.post(() -> NotifyCenter.ishasnewpost = false);
    }
  }
}
