/*
 * Loads a page into a WebView from the URL given in the intent, and adds two title-bar buttons:
 * one opens the department and user search, the other fetches the headquarters structure.
 * getheadquarters requests the headquarters data, parses it with fastjson and flattens it into two
 * parallel shapes: an array of headquarters names and a jagged array of each headquarters' child
 * departments, built by getArrayString2. DialogHelper.showDepartMents receives both arrays, so
 * index i in the names array matches row i in the department array. Failed requests are silently
 * ignored.
 */
package com.obbemex.oa.work.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

public class HeadquartersfunctionsActivity extends BaseActivity {
    private WebView webView;
    String webUrl = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("示例办公平台");
        commonTitleView.setRightTwoIcon(R.drawable.title_search, R.drawable.pull_down,
                new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.switchTo(instance, SearchDepartsAndUsersActivity.class);
                    }
                }, new CommonTitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        getheadquarters();
                    }
                });

    }

    private void getheadquarters() {

        // The request reports back through the listener, and only a non-empty body whose code
        // equals "0" leads to the dialog.
        StringRequest request = new StringRequest(1, Url.headquarters.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    DepartmentBean bean = JSONObject.parseObject(response, DepartmentBean.class);
                    if (bean != null && bean.getCode().equals("0")) {
                        List<DepartmentBean.ResultBean.DepartmentListBean> departs = bean.getResult().getDepartmentList();
                        if (departs != null && departs.size() > 0) {

                            ArrayList<ArrayList<DepartmentBean.ResultBean.DepartmentListBean.ChildDepart>> departTwo = new ArrayList<>();
                            ArrayList<String> departOne = new ArrayList<>();
                            // Each headquarters adds exactly one name and one child list, even an
                            // empty one, so both collections always have the same length and their
                            // indexes line up.
                            for (int i = 0; i < departs.size(); i++) {
                                departOne.add(departs.get(i).getHeaquarters_name());
                                ArrayList<DepartmentBean.ResultBean.DepartmentListBean.ChildDepart> list = new ArrayList<>();
                                if (departs.get(i).getDepartmentList().size() > 0) {
                                    for (int j = 0; j < departs.get(i).getDepartmentList().size(); j++) {
                                        list.add(departs.get(i).getDepartmentList().get(j));
                                    }
                                }
                                departTwo.add(list);
                            }
                            int size = departOne.size();
                            String arroneString[] = departOne.toArray(new String[size]);
                            DepartmentBean.ResultBean.DepartmentListBean.ChildDepart arrString[][] = getArrayString2(departTwo);

                            // The outer length equals the number of headquarters, which is already
                            // known to be above zero at this point.
                            if (arrString.length > 0) {
                                DialogHelper.showDepartMents(instance, arroneString, arrString, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.execute();

    }


    /**
     * Copies each inner list into a sized array, giving a jagged array with one row per
     * headquarters. For example, lists holding 3 and 0 departments give a 2-row array whose rows
     * have lengths 3 and 0.
     */
    public static DepartmentBean.ResultBean.DepartmentListBean.ChildDepart[][] getArrayString2(ArrayList<ArrayList<DepartmentBean.ResultBean.DepartmentListBean.ChildDepart>> list) {

        DepartmentBean.ResultBean.DepartmentListBean.ChildDepart ps[][] = new DepartmentBean.ResultBean.DepartmentListBean.ChildDepart[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            ps[i] = list.get(i).toArray(new DepartmentBean.ResultBean.DepartmentListBean.ChildDepart[list.get(i).size()]);
        }

        return ps;

    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript has to be enabled for the loaded page's scripts to run.
        settings.setJavaScriptEnabled(true);//设置支持Js
        // LOAD_NO_CACHE makes every load fetch from the network and ignore cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存的模式为不用缓存（只加载最新数据）
        // When the caller passes no "url" extra, the loaded value is null.
        webUrl = getIntent().getStringExtra("url");
        webView.loadUrl(webUrl);//加载URL
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loading the link here and returning true keeps all navigation inside this
                // WebView, so links do not open in an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_headquarterfuncations;
    }

}
