/*
 * Lets the user pick one of their collected files and hands it back to the calling screen as an
 * activity result. The list loads from the server page by page. Pulls and the first load only set
 * page and post a message to handler, whose callback runs getData on the main thread. getData
 * sends the user, department and page, then replaces or appends the collections list that the
 * adapter reads. Tapping a row asks for confirmation, then returns the file's name, key and path
 * with RESULT_OK and closes the screen.
 */
package com.obbemex.oa.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyPullRefreshListView;
import com.obbemex.oa.work.adapter.CollectFileAdapter;
import com.obbemex.oa.work.bean.MyCollectionFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CollectionFileActivity extends NewBaseActivity {
    MyPullRefreshListView list_collection;
    List<MyCollectionFile> collections;
    CollectFileAdapter adapter;
    CommonEmptyView commonEmptyView;
    /**
     * The page to request next. It is changed before each load and stepped back when an appended
     * page comes back empty or the request fails.
     */
    int page = 0;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("收藏的文件");
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.collection);

        list_collection = (MyPullRefreshListView) findViewById(R.id.list_collectionfile);
        collections = new ArrayList<>();
        adapter = new CollectFileAdapter(instance, collections);
        list_collection.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        list_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The confirm callback captures the tapped position; cancelling only closes the
                // dialog.
                DialogHelper.showTwoChoiceDialog(instance, "添加文件", "确定添加该附件？", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        Intent intent = new Intent();
                        // Row positions are one ahead of the collections index, so position i
                        // reads element i - 1; position 1 is the first file.
                        intent.putExtra("filename", collections.get(i - 1).getFile_name());
                        // fileicon and filepath both carry getFile(), so the caller gets the same
                        // value under two keys.
                        intent.putExtra("fileicon", collections.get(i - 1).getFile());
                        intent.putExtra("filekey", collections.get(i - 1).getFile_key());
                        intent.putExtra("filepath", collections.get(i - 1).getFile());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
        list_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down restarts at page 0, which replaces the list; pull-up increments first,
                // so the request asks for the next page.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Every load goes through this handler. Created without a Looper, it uses the creating
     * thread's looper, here the main thread. getData then runs when the message is processed,
     * after the refresh callback has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    private void getData() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("page", "" + page);
        StringRequest request = new StringRequest(1, Url.my_collection_files.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // The pull indicator is stopped here only when the body is non-empty; every
                    // parse outcome after this line leaves it stopped.
                    list_collection.onRefreshComplete();
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                List<MyCollectionFile> collectionFiles = JSONUtils.jsonArrayToListBean(MyCollectionFile.class, responseResult.getResult().getJSONArray("myCollectionFiles"));
                                // On page 0, the empty view is shown exactly when the first page
                                // has no files, and the old rows are dropped before the new ones
                                // are added.
                                if (page == 0) {
                                    if (collectionFiles.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    collections.clear();
                                } else {
                                    if (collectionFiles.size() == 0) {
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        // An empty later page steps page back, so the next pull-up
                                        // asks for the same number again; for example, after page
                                        // 2, an empty page 3 leaves page at 2.
                                        page--;
                                    }
                                }
                                collections.addAll(collectionFiles);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpError error) {
                list_collection.onRefreshComplete();
                // A failed later page is stepped back the same way; the check keeps page 0 from
                // going negative.
                if (page > 0) {
                    page--;
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void initData() {
        // The first load starts from page 0 through the handler, just like a pull-down, without
        // going through the refresh listener.
        page = 0;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_collectfile;
    }
}
