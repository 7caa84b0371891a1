/*
 * Shows a search header followed by the top-level forum entries for the user's department, fetched
 * in one request. initView fixes the header as the first item, and loadByPage then replaces
 * everything after it with the children of the parsed result root. loadingData lets one request
 * run at a time, and onResume reloads when NotifyCenter flags are set, clearing them at once.
 */
package com.obbemex.oa.luntan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.activity.ForumSearchAct;
import com.obbemex.oa.luntan.adapter.ParentLevelViewBinder;
import com.obbemex.oa.luntan.adapter.Search;
import com.obbemex.oa.luntan.adapter.SearchViewBinder;
import com.obbemex.oa.luntan.entity.LevelBean;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.utils.StringUtils;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ForumTreeFragment extends BaseListFragment {
  Items items = new Items();
  MultiTypeAdapter multiTypeAdapter;
  /**
   * Created with the fragment and reused, so each reload puts back the same header object.
   */
  Search searchEntity = new Search();

  public static ForumTreeFragment newInstance() {
    ForumTreeFragment forumFragment = new ForumTreeFragment();
    Bundle args = new Bundle();
    forumFragment.setArguments(args);
    return forumFragment;
  }

  @Override protected void initView(View view) {
    super.initView(view);
    multiTypeAdapter = new MultiTypeAdapter();
    multiTypeAdapter.setItems(items);
    // A search click opens the search screen with "tree" as its type.
    multiTypeAdapter.register(Search.class, new SearchViewBinder(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ForumSearchAct.show(getActivity(), "tree");
      }
    }));
    items.add(searchEntity);
    multiTypeAdapter.register(LevelEntity.class, new ParentLevelViewBinder());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(multiTypeAdapter);
  }

  /**
   * Both flags are cleared within this call; if both are set, the in-flight guard drops the second
   * load, giving one reload.
   */
  @Override public void onResume() {
    super.onResume();
    if (NotifyCenter.ischangesdepart) {
      loadByPage(0);
      NotifyCenter.ischangesdepart = false;
    }
    if (NotifyCenter.ishaspostnew) {
      loadByPage(0);
      NotifyCenter.ishaspostnew = false;
    }
  }

  @Override protected void loadData() {
    loadByPage(0);
  }

  private boolean loadingData;

  /**
   * The page argument is not sent; every call fetches the whole forum list for the department.
   */
  private void loadByPage(final int page) {
    System.currentTimeMillis();
    if (loadingData) {
      return;
    }
    loadingData = true;
    HashMap<String, String> parameter = new HashMap<>();
    // Only the user's department uuid is sent.
    parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
    // method 1 = POST
    StringRequest stringRequest =
        new StringRequest(1, Url.forum_list.getUrl(), new StringRequesetListener() {
          @Override public void onFailure(HttpError e) {
            loadingData = false;
            swipeRefreshLayout.setRefreshing(false);
          }

          @Override public void onResponse(String response) {
            // Only a non-empty response clears the in-flight flag and stops the refresh spinner.
            if (!StringUtils.isEmpty(response)) {
              loadingData = false;
              swipeRefreshLayout.setRefreshing(false);
              // Parsed with fastjson straight into LevelBean; code "0" marks success.
              com.obbemex.oa.luntan.entity.LevelBean result =
                  JSONObject.parseObject(response, com.obbemex.oa.luntan.entity.LevelBean.class);
              if (result != null && result.getCode().equals("0")) {
                // Clear the list, then re-add the header so it stays ahead of the fresh entries.
                items.clear();
                items.add(searchEntity);
                items.addAll(result.getResult().getChildren());
                multiTypeAdapter.notifyDataSetChanged();
              }
            }
          }
        });
    stringRequest.setPostParameters(parameter);
    stringRequest.execute();
  }
}
