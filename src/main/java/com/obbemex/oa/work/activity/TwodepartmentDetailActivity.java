/*
 * Shows a department page built from two requests. getData fetches the intro, the leaders and a
 * row of sub-department tabs, then getDepartLists fetches a paged member list for the selected
 * tab. Everything sits in one multi-type list in that order, with the member entry, when present,
 * as the last item. Switching tabs swaps that last item, and load-more replaces it with a merged
 * one. maps and pages keep each tab's last entry and page, so returning to a tab needs no request.
 * Pull-to-refresh rebuilds the page through getData, while load-more extends only the selected
 * tab.
 */
package com.obbemex.oa.work.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.PullableRecyclerView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.work.adapter.DepartDetailLeadersHolder;
import com.obbemex.oa.work.adapter.DepartDetailThreeHolder;
import com.obbemex.oa.work.adapter.DepartDetailUsersHolder;
import com.obbemex.oa.work.adapter.DepartdetailIntroHolder;
import com.obbemex.oa.work.bean.Departmentusers;
import com.obbemex.oa.work.bean.Intro;
import com.obbemex.oa.work.bean.Leaders;
import com.obbemex.oa.work.bean.ThreeDepartBean;
import com.obbemex.oa.work.bean.ThreeDepartment;
import com.obbemex.oa.work.bean.UserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class TwodepartmentDetailActivity extends BaseActivity {
    private PullableRecyclerView recycler_detail;
    private PullToRefreshLayout my_pull_frame;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list of the adapter. getData clears and refills it, and getDepartLists appends to it
     * or replaces its last element.
     */
    private Items items = new Items();
    private int itemcount = 0;
    /**
     * Page last committed for the selected tab. It is set by a successful member response,
     * restored from pages on a tab switch, and reset to 0 by refresh and by opening an uncached
     * tab.
     */
    int currentPage = 0;
    String flag = "";
    private String parent_depart_name, parent_depart_uuid, department_uuid, department_name;
    /**
     * Static, so it outlives this activity. The title's left button and onBackPressed reset it to
     * 0, so the next opening does not start on an old tab index.
     */
    public static int currentposition = 0;
    private String current_depart_uuid = "";
    /**
     * Keyed by sub-department uuid, it holds the member entry last built for that tab, including
     * users merged in by load-more.
     */
    HashMap<String, Departmentusers.ResultBean.DepartmentUsersBean> maps = new HashMap<>();
    HashMap<String, Integer> pages = new HashMap<>(); // the last page loaded of each cached list

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The left title button and back do the same cleanup: reset the static tab index, clear
        // the member cache, then close.
        commonTitleView.setOnLiftClick(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                currentposition = 0;
                maps.clear();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentposition = 0;
        maps.clear();
        finish();
    }

    @Override
    protected void findViews() {
        my_pull_frame = (PullToRefreshLayout) findViewById(R.id.my_pull_layout);
        recycler_detail = (PullableRecyclerView) findViewById(R.id.recycler_detail);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        multiTypeAdapter.register(Intro.class, new DepartdetailIntroHolder());
        multiTypeAdapter.register(Leaders.class, new DepartDetailLeadersHolder());
        multiTypeAdapter.register(ThreeDepartBean.class, new DepartDetailThreeHolder(new DepartDetailThreeHolder.DepartDetailTitleClick() {
            @Override
            public void departdetailTitleClick(int position, String department_uuid) {
                // Tapping the tab that is already selected does nothing. current_depart_uuid
                // changes at once, so a load-more still running for the old tab is dropped when it
                // returns. A cached tab puts its stored entry back as the last item and restores
                // its page. An uncached tab requests page 0 with type "2", which replaces the old
                // tab's entry when the response arrives.
                if (position != currentposition) {
                    currentposition = position;
                    current_depart_uuid = department_uuid;
                    if (maps.get(department_uuid) != null) {
                        Departmentusers.ResultBean.DepartmentUsersBean departmentuserbean = maps.get(department_uuid);
                        currentPage = pages.get(department_uuid); // the cached tab's own page
                        items.remove(items.size()-1);
                        items.add(departmentuserbean);
                        multiTypeAdapter.notifyDataSetChanged();
                    } else {
                        currentPage = 0;
                        getDepartLists(currentPage, department_uuid, "2", "1");
                    }
                }

            }
        }));
        multiTypeAdapter.register(Departmentusers.ResultBean.DepartmentUsersBean.class, new DepartDetailUsersHolder());
        recycler_detail.setLayoutManager(new LinearLayoutManager(instance));
        recycler_detail.setAdapter(multiTypeAdapter);
        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPage = 0;
                // It reloads what the first load did, with the first tab highlighted.
                currentposition = 0;
                getData(parent_depart_uuid != null ? parent_depart_uuid : department_uuid, parent_depart_uuid != null ? "2" : "1");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The next page is requested with type "2", so the merged list replaces the last
                // item. currentPage moves only when the request succeeds.
                getDepartLists(currentPage + 1, current_depart_uuid, "2", "2");
            }
        });
    }


    /**
     * Returns true once the visible extent plus the scroll offset reaches the total scroll range.
     * For example, range 1000, extent 400 and offset 600 gives 1000 >= 1000. A null view counts as
     * not at the bottom.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    @Override
    protected void initData() {
        // Flag "1", or flag "2" with lev "1", opens the department itself, and its first
        // sub-department becomes the selected tab. Flag "2" with lev "2" means department_uuid is
        // a sub-department: the parent's page is loaded and titled, and getData later selects the
        // matching tab. Any other flag loads nothing.
        flag = getIntent().getStringExtra("flag");
        if (!StringUtils.isEmpty(flag) && flag.equals("1")) {
            department_uuid = getIntent().getStringExtra("department_uuid");
            department_name = getIntent().getStringExtra("department_name");
            commonTitleView.setTitle(department_name);
            getData(department_uuid, "1");
        } else if (!StringUtils.isEmpty(flag) && flag.equals("2")) {
            String lev = getIntent().getStringExtra("lev");
            if (lev.equals("1")) {
                department_uuid = getIntent().getStringExtra("department_uuid");
                department_name = getIntent().getStringExtra("department_name");
                commonTitleView.setTitle(department_name);
                getData(department_uuid, "1");
            } else if (lev.equals("2")) {
                parent_depart_name = getIntent().getStringExtra("parent_depart_name");
                parent_depart_uuid = getIntent().getStringExtra("parent_depart_uuid");
                department_uuid = getIntent().getStringExtra("department_uuid");
                department_name = getIntent().getStringExtra("department_name");
                commonTitleView.setTitle(parent_depart_name);
                getData(parent_depart_uuid, "2");
            }
        }
    }

    /**
     * Posts department_uuid. On code "0" it rebuilds items, and when tabs exist it chains into
     * getDepartLists for page currentPage; refresh sets that page to 0 first.
     */
    private void getData(String departuuid, final String type) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("department_uuid", departuuid);
        StringRequest request = new StringRequest(1, Url.detail_two_department.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // The refresh indicator is closed as soon as any non-empty response arrives,
                    // before the code is checked.
                    my_pull_frame.refreshFinish(0);
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String intro = JSONUtils.getJSONString(responseResult.getResult(), "intro");
                        // items is rebuilt from scratch, so the old member entry is dropped. The
                        // intro name comes from the department itself for type "1" and from the
                        // parent for type "2".
                        items.clear();
                        Intro intr = new Intro();
                        if (type.equals("1")) {
                            intr.setDepart_name(department_name);
                        } else if (type.equals("2")) {
                            intr.setDepart_name(parent_depart_name);
                        }
                        intr.setIntro(intro);
                        items.add(intr);
                        try {
                            List<Leaders> leaderses = JSONUtils.jsonArrayToListBean(Leaders.class, responseResult.getResult().getJSONArray("leaders"));
                            if (leaderses != null && leaderses.size() > 0) {
                                for (int i = 0; i < leaderses.size(); i++) {
                                    items.add(leaderses.get(i));
                                }
                            }
                            List<ThreeDepartment> departments = JSONUtils.jsonArrayToListBean(ThreeDepartment.class, responseResult.getResult().getJSONArray("three_departments"));
                            if (departments != null && departments.size() > 0) {
                                ThreeDepartBean bean = new ThreeDepartBean();
                                bean.setDepartments(departments);
                                items.add(bean);
                            }
                            itemcount = items.size();
                            // Type "1" loads the first tab's members. Type "2" sets
                            // currentposition to the index of the requested sub-department,
                            // leaving it unchanged if none matches, and loads that tab's members.
                            // Both pass type "1", so the entry is appended after the tab row, and
                            // flag "1", so the refresh indicator is the one closed.
                            if (departments != null && departments.size() > 0) {
                                if (type.equals("1")) {
                                    getDepartLists(currentPage, departments.get(0).getDepartment_uuid(), "1", "1");
                                    current_depart_uuid = departments.get(0).getDepartment_uuid();
                                } else if (type.equals("2")) {
                                    for (int i = 0; i < departments.size(); i++) {
                                        if (departments.get(i).getDepartment_uuid().equals(department_uuid)) {
                                            currentposition = i;
                                            break;
                                        }
                                    }
                                    getDepartLists(currentPage, department_uuid, "1", "1");
                                    current_depart_uuid = department_uuid;
                                }
                            } else {
                                // With no tabs no member request follows, so the adapter is
                                // notified here instead.
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                my_pull_frame.refreshFinish(1);
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * type decides where the entry goes: "2" replaces the last item when it is a member entry, and
     * "1" appends. flag decides which indicator closes: "1" for refresh, "2" for load-more. Only a
     * code "0" response changes currentPage, items and the caches.
     */
    private void getDepartLists(final int page, String department_uuid, String type, final String flag) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("department_uuid", department_uuid);
        parameter.put("page", page + "");
        StringRequest requset = new StringRequest(1, Url.detail_three_department.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    if (flag.equals("1")) {
                        my_pull_frame.refreshFinish(0);
                    } else if (flag.equals("2")) {
                        my_pull_frame.loadmoreFinish(0);
                    }
                    // A load-more for a tab that is no longer selected is dropped after its
                    // indicator closes, so its users never merge into another tab's list.
                    if (flag.equals("2") && !current_depart_uuid.equals(department_uuid)) {
                        return;
                    }
                    Departmentusers usersbean = JSONObject.parseObject(response, Departmentusers.class);
                    if (usersbean != null && usersbean.getCode().equals("0")) {
                        currentPage = page;
                        Departmentusers.ResultBean.DepartmentUsersBean DepartmentUsersBean = new Departmentusers.ResultBean.DepartmentUsersBean();
                        // Page 0 takes the returned list as it is. Later pages are merged: the
                        // users of the current last item come first, followed by the new page. For
                        // example, 20 users shown plus 20 returned for page 1 gives an entry of
                        // 40. An empty page shows a toast, but currentPage has already moved to it
                        // above.
                        if (page == 0) {
                            DepartmentUsersBean.setIntro(usersbean.getResult().getDepartment_users().getIntro());
                            DepartmentUsersBean.setUserList(usersbean.getResult().getDepartment_users().getUserList());
                        } else {
                            if (usersbean.getResult().getDepartment_users().getUserList().size() == 0) {
                                ToastHelper.shortShow(instance, "没有更多了");
                            }
                            List<UserList> userLists = new ArrayList<>();
                            Object last = items.get(items.size() - 1);
                            if (last instanceof Departmentusers.ResultBean.DepartmentUsersBean) {
                                userLists.addAll(((Departmentusers.ResultBean.DepartmentUsersBean) last).getUserList());
                            }
                            userLists.addAll(usersbean.getResult().getDepartment_users().getUserList());
                            DepartmentUsersBean.setIntro(usersbean.getResult().getDepartment_users().getIntro());
                            DepartmentUsersBean.setUserList(userLists);
                        }
                        // The last item is removed only when it is a member entry; otherwise the
                        // new entry is simply appended.
                        if (type.equals("2") && items.get(items.size() - 1) instanceof Departmentusers.ResultBean.DepartmentUsersBean) {
                            items.remove(items.size() - 1);
                        }
                        items.add(DepartmentUsersBean);
                        multiTypeAdapter.notifyDataSetChanged();
                        // Both caches are keyed by the requested uuid, so the tab handler can
                        // restore this merged entry and its page when the user comes back.
                        maps.put(department_uuid, DepartmentUsersBean);
                        pages.put(department_uuid, page);
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // On failure only the indicator closes. items, currentPage and the caches stay as
                // they were, so the next load-more asks for the same page again.
                if (flag.equals("1")) {
                    my_pull_frame.refreshFinish(1);
                } else if (flag.equals("2")) {
                    my_pull_frame.loadmoreFinish(1);
                }
            }
        });
        requset.setPostParameters(parameter);
        requset.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_twodepartmentdetail;
    }

}
