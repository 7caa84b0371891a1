/*
 * Shows system notices in a pull-to-refresh list that is paged by a counter starting at 0. Every
 * load goes through the handler, which calls getData. Pull-down resets the page to 0, and pull-up
 * advances it. Page 0 replaces the list and switches the empty view on or off. Later pages are
 * appended, and an empty later page steps the counter back. Tapping a row builds a signed detail
 * URL into the url field and opens it in WebViewActivity.
 */
package com.obbemex.oa.message.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.oa.R;
import com.obbemex.oa.WebViewActivity;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.adapter.NoticeAdapter;
import com.obbemex.oa.message.bean.Sys_notices;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LittlesecretaryActivity extends NewBaseActivity {
    List<Sys_notices> notices;
    com.obbemex.oa.view.MyPullRefreshListView list_notcie;
    NoticeAdapter adapter;
    String url = "";
    /**
     * The next page to ask for. It is moved back when a later page is empty or a request fails, so
     * the next pull-up asks for the same page again.
     */
    int page = 0;
    CommonEmptyView commonEmptyView;
    /**
     * Each message, whatever its what value, just calls getData, so every refresh path and the
     * first load share one entry point.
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
        commonTitleView.setTitle("小秘书");
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.notice);
        list_notcie = (MyPullRefreshListView) findViewById(R.id.list_notice);
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(instance, notices);
        list_notcie.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list_notcie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(instance, WebViewActivity.class);
                // List positions are offset by one from the notices list, so tapping position 1
                // opens notices[0].
                String id = notices.get(i - 1).getIfm_uuid();
                getUrl(id);
                if (StringUtils.isEmpty(id)) {
                    return;
                }
                // Reads the field getUrl just set.
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        list_notcie.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initData() {
        page = 0;
        handler.sendEmptyMessage(0);
    }

    /**
     * Picks the QA or production host by AppConstants.isDev and appends the ifm_uuid together with
     * a sign: the lowercase MD5 of "ifm_uuid=" + Id followed by a fixed suffix. An empty Id only
     * shows a toast and leaves url unchanged.
     */
    private void getUrl(String Id) {
        if (!StringUtils.isEmpty(Id)) {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/app_nm/detail_sys_notice?ifm_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("ifm_uuid=" + Id + "SIGN_SALT_PLACEHOLDER");//开发环境URL地址
            } else {
                url = AppConstants.HOST_NAME + "/app_nm/detail_sys_notice?ifm_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("ifm_uuid=" + Id + "SIGN_SALT_PLACEHOLDER");//正式环境URL地址
            }
        } else {
            ToastHelper.shortShow(instance, "Id为空");
        }
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("page", page + "");
        StringRequest request = new StringRequest(1, Url.sysnotice.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped on every response, even an empty one, before
                // the body is checked.
                list_notcie.onRefreshComplete();
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            List<Sys_notices> list;
                            try {
                                list = JSONUtils.jsonArrayToListBean(Sys_notices.class, responseResult.getResult().getJSONArray("sys_notices"));
                                // For example, at page 0 an empty result shows the empty view. At
                                // page 2 an empty result shows "没有更多了" and sets page back to 1, so
                                // the next pull-up asks for page 2 again.
                                if (page == 0) {
                                    if (list.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    notices.clear();
                                } else {
                                    if (list.size() == 0) {
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        page--;
                                    }
                                }
                                // Later pages are appended after the existing notices; an empty
                                // page adds nothing.
                                notices.addAll(list);
                            adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            // Stops the indicator and rolls back a page advanced by pull-up, leaving the list.
            @Override
            public void onFailure(HttpError error) {
                list_notcie.onRefreshComplete();
                if (page > 0) {
                    page--;
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_listtle_secretary;
    }
}
