/*
 * Searches forum posts by keyword and lists them page by page. The "postType" extra picks one of
 * three search endpoints once, at start. Typing, the search button and the Search or Enter key all
 * call search, which rejects an empty keyword and otherwise loads page 0. loadByPage shares
 * loadingData, requestSeq, currentPage, hasMorePage and word with its response handler. Because of
 * that, a new search replaces any request still in flight, and the scroll listener asks for the
 * following page with the same keyword.
 */
package com.obbemex.oa.luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.adapter.PostViewNewBinder;
import com.obbemex.oa.luntan.entity.Post;
import com.obbemex.oa.luntan.widget.EmptyRecyclerView;
import com.obbemex.oa.luntan.widget.SimpleTextWatcher;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.KeyboardUtil;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class ForumSearchAct extends NewBaseActivity implements View.OnClickListener {
    TextView mEmptyView;
    EditText etText;
    TextView tvSearch;
    LinearLayout viewTitleBar;
    EmptyRecyclerView recyclerView;
    MultiTypeAdapter adapter;
    Items items = new Items();
    Disposable disposable;
    int currentPage = 0;
    boolean hasMorePage = false;
    boolean loadingData = false;
    /**
     * Incremented for each request sent. A response whose captured sequence no longer matches is
     * discarded.
     */
    int requestSeq = 0;
    /**
     * Keyword of the latest request, reused by the load-more listener for later pages.
     */
    String word;
    String postType;
    /**
     * Stays empty when postType is none of "recommend", "times" or "tree".
     */
    String url="";

    public static void show(Activity activity, String postType) {
        Intent intent = new Intent(activity, ForumSearchAct.class);
        intent.putExtra("postType", postType);
        activity.startActivity(intent);
    }

    @Override protected void findViews() {
        postType = getIntent().getStringExtra("postType");
        if (postType.equals("recommend")) {
            url = Url.search_post_tj.getUrl();
        } else if (postType.equals("times")) {
            url = Url.search_post.getUrl();
        } else if (postType.equals("tree")) {
            url = Url.search_post_forum.getUrl();
        }

        etText = (EditText) findViewById(R.id.et_text);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        viewTitleBar = (LinearLayout) findViewById(R.id.view_title_bar);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        mEmptyView = (TextView) findViewById(R.id.tv_searchluntan_empty);

        tvSearch.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(Post.class, new PostViewNewBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(mEmptyView);
        // Asks for the next page only when the last page had posts. currentPage advances only
        // after a successful response.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMorePage) {
                    loadByPage(word, currentPage + 1);
                }
            }
        });

        // Every text change searches at once, so each keystroke sends a page-0 request. Clearing
        // the field shows the empty-input toast.
        etText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        etText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key down of Search or Enter searches; its key up is consumed too.
                if (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        doSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override protected void initData() {

    }

    @Override protected int setLayoutRes() {
        return R.layout.activity_search_list;
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_search) {
            doSearch();
        }
    }


    /**
     * Only button and key searches hide the keyboard; searches started by typing leave it open.
     */
    private void doSearch() {
        KeyboardUtil.hideSoftKeybord(this, etText);
        search();
    }

    private void search() {
        String word = etText.getText().toString().trim();
        if (StringUtils.isEmpty(word)) {
            ToastHelper.shortShow(instance, "请输入搜索内容");
        } else {
            loadData(word);
        }
    }

    protected void loadData(String word) {
        loadByPage(word, 0);
    }

    private void loadByPage(String word, final int page) {
        // A page-0 request always goes out, even while another is loading, and so pre-empts it. A
        // later page is dropped while any request is pending. For example, typing "a" then "ab"
        // sends requests 1 and 2, and a reply to request 1 is ignored whenever it arrives.
        if (page == 0 && loadingData) {
            loadingData = false;
        }
        if (loadingData) return;
        loadingData = true;
        final int seq = ++requestSeq;
        this.word = word;

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("department_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("search_key", word);
        // page is sent as a decimal string, starting at 0.
        parameter.put("page", page + "");
                parameter.put("user_uuid", NetBarConfig
                .getUser()
                .getUser_uuid());

        StringRequest request = new StringRequest(1, url, new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (seq != requestSeq) return;
                // Only the newest request clears loadingData. A stale reply leaves the flag for
                // the newer request to clear.
                loadingData = false;
                // An empty body adds nothing and leaves the list as it is.
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            List<Post> list = JSONUtils.jsonArrayToListBean(Post.class, responseResult.getResult().getJSONArray("postList"));

                            // Page 0 replaces the list only here, so old results stay shown until
                            // the new first page arrives; later pages append.
                            currentPage = page;
                            hasMorePage = list.size() > 0; // an empty page ends the paging
                            if (page == 0) {
                                items.clear();
                            }
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A missing or malformed postList leaves currentPage, hasMorePage and
                            // the list unchanged.
                            e.printStackTrace();

                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // A failed request unblocks loading but keeps the current list and paging state.
                if (seq != requestSeq) return;
                loadingData = false;
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

}
