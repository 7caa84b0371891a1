/*
 * Shows the current user's video play history in three sections loaded from one paged endpoint,
 * and deletes records either one at a time by long press or in bulk from an edit mode. findViews
 * binds the views, creates one adapter per static list and wires the listeners, and initData then
 * loads page 0. getData replaces all three lists on page 0, but later pages only append to the
 * earlier list, so loading more only grows that section. Edit mode lives in type ("0" normal, "1"
 * editing), and every selection path writes record uuids into the shared choosed list. delete
 * sends that whole list in one request, and on success the screen leaves edit mode and reloads
 * from page 0.
 */
package com.obbemex.oa.work.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyListView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.view.scrollview_pull.PullableScrollView;
import com.obbemex.oa.work.adapter.RecordAdapter;
import com.obbemex.oa.work.bean.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Play history split into today, yesterday and earlier sections, with an edit mode for selecting
 * and deleting several records at once. The lists, the selection and the buttons are static; the
 * selection is cleared when a screen is built and the buttons are released at destroy.
 */
public class PlayRecordActivity extends NewBaseActivity {
    private PullToRefreshLayout my_pull_frame;
    MyListView list_record_today, list_record_yesterday, list_record_moreearly;
    PullableScrollView scrollView;
    /**
     * Each adapter is built over one of these lists and the lists are changed in place, so a
     * notifyDataSetChanged on the adapter is enough to show new data.
     */
    public static List<Record> list_today, list_yesterday, list_moreearly;
    CommonEmptyView commonEmptyView;
    LinearLayout ll_today, ll_yesterday, ll_moreearly;
    LinearLayout ll_choose;
    public static TextView tv_choose_all, tv_delete;
    /**
     * Holds the uuids of selected records in the order they were added, which is also the order
     * delete joins them in.
     */
    public static List<String> choosed = new ArrayList<>();
    public static String flag = "0";     //判断编辑时 全选按钮是否被选中过
    RecordAdapter today_record, yesterday_record, earlier_record;
    /**
     * Zero-based page index sent with each load; onLoadMore raises it before the request, and
     * getData lowers it again when a later page brings nothing or fails.
     */
    int page = 0;
    /**
     * Edit mode flag, "0" normal and "1" editing; it reaches each RecordAdapter through its
     * constructor.
     */
    String type = "0";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("播放记录");
        // The right title button toggles edit mode, and both branches empty the selection before
        // switching.
        commonTitleView.setRightString(R.string.edit, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("0")) {
                    // The pull layout gets a bottom margin of 200 while the delete bar is shown,
                    // and the cancel branch sets it back to 0.
                    StringUtils.setMargins(my_pull_frame, 0, 0, 0, 200);
                    type = "1";
                    flag = "0";
                    choosed.clear();
                    ll_choose.setVisibility(View.VISIBLE);
                    commonTitleView.rightText.setText("取消");
                    // With choosed just emptied, refresh shows the plain delete label.
                    // changeallselect sets flag "0" unless all three lists are empty, where 0
                    // equals 0 and it shows the cancel-all label instead.
                    refresh(tv_delete);
                    changeallselect(tv_choose_all);
                } else if (type.equals("1")) {
                    StringUtils.setMargins(my_pull_frame, 0, 0, 0, 0);
                    type = "0";
                    flag = "0";
                    choosed.clear();
                    ll_choose.setVisibility(View.GONE);
                    commonTitleView.rightText.setText("编辑");
                    refresh(tv_delete);
                    changeallselect(tv_choose_all);
                }
                // reset rebuilds the adapters with the new type, so the rows redraw in the new
                // mode.
                reset();
            }
        });
    }

    /**
     * Unmarks every record in all three lists, drops its uuid from choosed, and then builds fresh
     * adapters. The fresh adapters are needed because here the mode reaches RecordAdapter only
     * through its constructor, so notifying the old adapters would keep the old mode.
     */
    public void reset() {
        if (list_today != null && list_today.size() > 0) {
            for (int i = 0; i < list_today.size(); i++) {
                list_today.get(i).setIsSeleted("0");
                // List.remove(Object) drops only the first matching uuid.
                choosed.remove(list_today.get(i).getVideo_play_record_uuid());
            }
        }
        if (list_yesterday != null && list_yesterday.size() > 0) {
            for (int i = 0; i < list_yesterday.size(); i++) {
                list_yesterday.get(i).setIsSeleted("0");
                choosed.remove(list_yesterday.get(i).getVideo_play_record_uuid());
            }
        }
        if (list_moreearly != null && list_moreearly.size() > 0) {
            for (int i = 0; i < list_moreearly.size(); i++) {
                list_moreearly.get(i).setIsSeleted("0");
                choosed.remove(list_moreearly.get(i).getVideo_play_record_uuid());
            }
        }
        today_record = new RecordAdapter(instance, list_today, type);
        yesterday_record = new RecordAdapter(instance, list_yesterday, type);
        earlier_record = new RecordAdapter(instance, list_moreearly, type);

        list_record_today.setAdapter(today_record);
        list_record_yesterday.setAdapter(yesterday_record);
        list_record_moreearly.setAdapter(earlier_record);
        today_record.notifyDataSetChanged();
        yesterday_record.notifyDataSetChanged();
        earlier_record.notifyDataSetChanged();
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.record);
        my_pull_frame = (PullToRefreshLayout) findViewById(R.id.my_pull_layout);
        my_pull_frame
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Pull-down starts again from page 0 and passes "1", so getData ends the
                        // refresh indicator and replaces the lists.
                        page = 0;
                        getData("1");
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        // The page is raised before the request; getData undoes this if the page
                        // comes back empty or the request fails.
                        page++;
                        getData("2");
                    }
                });
        scrollView = (PullableScrollView) findViewById(R.id.pull_scrollView);
        list_record_today = (MyListView) findViewById(R.id.record_today);
        list_record_yesterday = (MyListView) findViewById(R.id.record_yesterday);
        list_record_moreearly = (MyListView) findViewById(R.id.record_more_early);
        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        ll_yesterday = (LinearLayout) findViewById(R.id.ll_yesterday);
        ll_moreearly = (LinearLayout) findViewById(R.id.ll_more_early);
        // Each screen build starts with fresh static lists and an empty selection, replacing
        // whatever an earlier instance left in them.
        list_today = new ArrayList<>();
        list_yesterday = new ArrayList<>();
        list_moreearly = new ArrayList<>();
        choosed.clear();
        today_record = new RecordAdapter(instance, list_today, type);
        yesterday_record = new RecordAdapter(instance, list_yesterday, type);
        earlier_record = new RecordAdapter(instance, list_moreearly, type);

        list_record_today.setAdapter(today_record);
        list_record_yesterday.setAdapter(yesterday_record);
        list_record_moreearly.setAdapter(earlier_record);
        today_record.notifyDataSetChanged();
        yesterday_record.notifyDataSetChanged();
        earlier_record.notifyDataSetChanged();

        // Long press deletes one record after confirmation, in either mode. The record is looked
        // up by position only when the dialog is confirmed. Because choosed is shared, any records
        // already selected in edit mode go out in the same request.
        list_record_today.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogHelper.showTwoChoiceDialog(instance, "删除记录", "要删除该记录吗？", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        choosed.add(list_today.get(position).getVideo_play_record_uuid());
                        delete();
                    }
                });
                // Returning true consumes the long press.
                return true;
            }
        });

        list_record_yesterday.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogHelper.showTwoChoiceDialog(instance, "删除记录", "要删除该记录吗？", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        choosed.add(list_yesterday.get(position).getVideo_play_record_uuid());
                        delete();
                    }
                });
                return true;
            }
        });

        list_record_moreearly.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogHelper.showTwoChoiceDialog(instance, "删除记录", "要删除该记录吗？", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        choosed.add(list_moreearly.get(position).getVideo_play_record_uuid());
                        delete();
                    }
                });
                return true;
            }
        });

        ll_choose = (LinearLayout) findViewById(R.id.ll_delete);
        tv_choose_all = (TextView) findViewById(R.id.tv_choose_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from scratch on each click, so clearing first keeps
                // uuids from being added twice. Example: with 2 today, 1 yesterday and 0 earlier
                // and flag "0", flag becomes "1", choosed gets 3 uuids, and the delete label reads
                // 删除(3).
                choosed.clear();
                if (flag.equals("0")) {
                    flag = "1";
                    tv_choose_all.setText("取消全选");
                } else if (flag.equals("1")) {
                    flag = "0";
                    tv_choose_all.setText("全选");
                }

                if (list_today != null && list_today.size() > 0) {
                    for (int i = 0; i < list_today.size(); i++) {
                        if (flag.equals("1")) {
                            list_today.get(i).setIsSeleted("1");
                            choosed.add(list_today.get(i).getVideo_play_record_uuid());
                        } else if (flag.equals("0")) {
                            list_today.get(i).setIsSeleted("0");
                            choosed.remove(list_today.get(i).getVideo_play_record_uuid());

                        }
                    }
                }
                if (list_yesterday != null && list_yesterday.size() > 0) {
                    for (int i = 0; i < list_yesterday.size(); i++) {
                        if (flag.equals("1")) {
                            list_yesterday.get(i).setIsSeleted("1");
                            choosed.add(list_yesterday.get(i).getVideo_play_record_uuid());
                        } else if (flag.equals("0")) {
                            list_yesterday.get(i).setIsSeleted("0");
                            choosed.remove(list_yesterday.get(i).getVideo_play_record_uuid());
                        }
                    }
                }
                if (list_moreearly != null && list_moreearly.size() > 0) {
                    for (int i = 0; i < list_moreearly.size(); i++) {
                        if (flag.equals("1")) {
                            list_moreearly.get(i).setIsSeleted("1");
                            choosed.add(list_moreearly.get(i).getVideo_play_record_uuid());
                        } else if (flag.equals("0")) {
                            list_moreearly.get(i).setIsSeleted("0");
                            choosed.remove(list_moreearly.get(i).getVideo_play_record_uuid());
                        }
                    }
                }

                // New adapters are built, as in reset, so every row redraws with its new selection
                // mark.
                today_record = new RecordAdapter(instance, list_today, type);
                yesterday_record = new RecordAdapter(instance, list_yesterday, type);
                earlier_record = new RecordAdapter(instance, list_moreearly, type);

                list_record_today.setAdapter(today_record);
                list_record_yesterday.setAdapter(yesterday_record);
                list_record_moreearly.setAdapter(earlier_record);
                today_record.notifyDataSetChanged();
                yesterday_record.notifyDataSetChanged();
                earlier_record.notifyDataSetChanged();

                refresh(tv_delete);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check matters because delete cuts the trailing comma with substring(0,
                // length - 1), which throws on an empty string.
                if (choosed != null && choosed.size() > 0) {
                    delete();
                } else {
                    ToastHelper.shortShow(instance, "还没选择呢");
                }
            }
        });
    }

    /**
     * Syncs flag and the select-all label with the selection by comparing its size to the total of
     * the three lists. Example: 3 records with 2 chosen gives flag "0" and 全选. The lists are read
     * without a null check, so this needs findViews to have run.
     */
    public static void changeallselect(TextView tv) {
        if (choosed.size() == list_today.size() + list_yesterday.size() + list_moreearly.size()) {
            flag = "1";
            tv.setText("取消全选");
        } else {
            flag = "0";
            tv.setText("全选");
        }
    }

    /**
     * Shows the selection count on the delete button, e.g. 2 chosen gives 删除(2), and the plain
     * label when none are chosen.
     */
    public static void refresh(TextView tv) {
        if (choosed.size() > 0) {
            tv.setText("删除(" + choosed.size() + ")");
        } else {
            tv.setText("删除");
        }
    }

    /**
     * Joins every uuid in choosed into one comma-separated parameter. Example: ["a", "b"] builds
     * "a,b," and the substring trims it to "a,b". choosed must not be empty here.
     */
    private void delete() {
        String str = "";
        for (int i = 0; i < choosed.size(); i++) {
            str += choosed.get(i) + ",";
        }
        str = str.substring(0, str.length() - 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("video_play_record_uuids", str);
        StringRequest request = new StringRequest(1, Url.delete_video_play_record.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // Code "0" counts as success. The screen then leaves edit mode, clears the
                    // selection before reset rebuilds the adapters with type "0", and reloads from
                    // page 0 so the deleted records drop out.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "删除成功");
                        type = "0";
                        flag = "0";
                        choosed.clear();
                        ll_choose.setVisibility(View.GONE);
                        // The margin goes back to zero because a successful delete leaves edit
                        // mode.
                        StringUtils.setMargins(my_pull_frame, 0, 0, 0, 0);
                        commonTitleView.rightText.setText("编辑");
                        reset();
                        page = 0;
                        getData("1");
                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "删除失败");
                // Outside edit mode the uuid from a single long-press delete is dropped. In edit
                // mode the selection is kept, so the user can press delete again.
                if (type.equals("0")) {
                    choosed.clear();
                }
            }
        });
        request.setPostParameters(map);
        request.execute();
    }

    /**
     * The parameter type ("1" refresh, "2" load more) hides the edit-mode field of the same name,
     * so inside the listener type always means this parameter.
     */
    private void getData(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        map.put("page", page + "");
        StringRequest request = new StringRequest(1, Url.video_play_record.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // The indicator is ended for every response, empty ones included.
                if (type.equals("1")) {
                    my_pull_frame.refreshFinish(0);
                } else if (type.equals("2")) {
                    my_pull_frame.loadmoreFinish(0);
                }
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // A missing array key throws JSONException, which is caught below; the
                            // lists then stay unchanged, although the indicator has already been
                            // ended.
                            List<Record> today = JSONUtils.jsonArrayToListBean(Record.class, responseResult.getResult().getJSONArray("todayVideoList"));
                            List<Record> yesterday = JSONUtils.jsonArrayToListBean(Record.class, responseResult.getResult().getJSONArray("yestodayVideoList"));
                            List<Record> earlier = JSONUtils.jsonArrayToListBean(Record.class, responseResult.getResult().getJSONArray("earlierVideoList"));
                            // Page 0 replaces all three sections. Later pages leave today and
                            // yesterday as they are and only add earlier records.
                            if (page == 0) {
                                // Today and yesterday visibility is set only here, together with
                                // their lists.
                                if (today.size() > 0) {
                                    ll_today.setVisibility(View.VISIBLE);
                                } else {
                                    ll_today.setVisibility(View.GONE);
                                }
                                if (yesterday.size() > 0) {
                                    ll_yesterday.setVisibility(View.VISIBLE);
                                } else {
                                    ll_yesterday.setVisibility(View.GONE);
                                }
                                // The empty view is decided only on page 0, when all three arrays
                                // are empty.
                                if (today.size() == 0 && yesterday.size() == 0 && earlier.size() == 0) {
                                    commonEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    commonEmptyView.setVisibility(View.GONE);
                                }
                                if (earlier.size() > 0) {
                                    ll_moreearly.setVisibility(View.VISIBLE);
                                } else {
                                    ll_moreearly.setVisibility(View.GONE);
                                }

                                list_today.clear();
                                list_yesterday.clear();
                                list_moreearly.clear();

                                list_today.addAll(today);
                                list_yesterday.addAll(yesterday);

                            } else {
                                if (earlier.size() == 0) {
                                    ToastHelper.shortShow(instance, "没有更多了");
                                    // The page is stepped back so the next load-more asks for the
                                    // same page again. Example: page 1 is raised to 2, page 2
                                    // comes back empty, and page returns to 1.
                                    page--;
                                }
                            }
                            // Earlier records are appended on every page; on page 0 this follows
                            // the clear above, so that list is replaced there too.
                            list_moreearly.addAll(earlier);

                            // The lists were changed in place, so notifying the current adapters
                            // is enough and no new adapters are built.
                            today_record.notifyDataSetChanged();
                            yesterday_record.notifyDataSetChanged();
                            earlier_record.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("2")) {
                        // A failed load-more steps the page back; a failed refresh needs nothing,
                        // since page is already 0.
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Ends whichever indicator this call started, passing 1 where a response passes 0.
                if (type.equals("1")) {
                    my_pull_frame.refreshFinish(1);
                } else if (type.equals("2")) {
                    my_pull_frame.loadmoreFinish(1);
                    page--;
                }
            }
        });
        request.setPostParameters(map);
        request.execute();
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh path with page still at its initial 0.
        getData("1");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_playrecord;
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only if they still belong to this activity. A newer
        // instance may already have stored its own views in findViews, and nulling those would
        // break its listeners.
        if (tv_delete == findViewById(R.id.tv_delete)) {
            tv_choose_all = null;
            tv_delete = null;
        }
        super.onDestroy();
    }
}
