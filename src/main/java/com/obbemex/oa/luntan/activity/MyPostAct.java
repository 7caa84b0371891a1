/*
 * Shows the current user's forum posts as a paged list. findViews attaches a RecyclerView to a
 * MultiTypeAdapter that shares the items list. It then requests page 0 and lets a scroll to the
 * bottom request the page after currentPage through loadByPage. loadByPage posts the department
 * id, the user id and the page number. Its callback either replaces items (page 0) or appends to
 * them, then refreshes the adapter. The loadingData flag makes loadByPage ignore calls while a
 * request is pending, and onDestroy releases the bus subscription.
 */
package com.obbemex.oa.luntan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.obbemex.oa.rxbus.BusEvent;
import com.obbemex.oa.rxbus.RxBus;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

//我的帖子
public class MyPostAct extends NewBaseActivity implements View.OnClickListener{

    RelativeLayout rltitle;
    TextView btnTitlebarLeft;
    TextView tvTitlebarName;
    TextView tvTitlebarRight;
    TextView tvTitlebarRight2;
    EmptyRecyclerView recyclerView;
    TextView tv_empty;
    MultiTypeAdapter adapter;

    /**
     * The adapter holds this same list, so changes to it appear once notifyDataSetChanged is
     * called.
     */
    Items items = new Items();
    /**
     * Last page that parsed successfully; the next scroll-to-bottom asks for currentPage + 1, for
     * example page 1 after page 0 has loaded.
     */
    int currentPage = 0;
    boolean hasMorePage = false;
    /**
     * Set when a request starts and cleared in both onResponse and onFailure; while true,
     * loadByPage returns at once.
     */
    boolean loadingData = false;

    private Disposable disposable;


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("我的帖子");

    }

    @Override
    protected void initData() {

    }

    /**
     * 设置Activity使用的布局
     *
     * @return 布局资源ID
     */
    @Override
    protected int setLayoutRes() {
        // The layout must contain recycler_view and tv_mine_empty, which findViews looks up by id.
        return R.layout.activity_order_list;
    }

    /**
     * 初始化本Activity中所有的View
     */
    @Override
    protected void findViews() {
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        tv_empty = (TextView) findViewById(R.id.tv_mine_empty);
        adapter = new MultiTypeAdapter(items);
        // Each Post added to items is drawn by PostViewNewBinder.
        adapter.register(Post.class, new PostViewNewBinder());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // currentPage only advances when a page parses, so if a page fails, the next scroll to the
        // bottom requests that same page again.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadByPage(currentPage + 1);
            }
        });

        // Runs after the adapter is attached, so the first page fills a list that is already
        // bound.
        loadData();

        disposable = RxBus.getInstance().subscribe(new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent busEvent) throws Exception {
            }
        });
    }


    /**
     * 控件的点击事件
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        //很重要，在页面被销毁的时候请及时解绑
        if (disposable != null && disposable.isDisposed() == false) {
            // Ends the bus subscription with the activity, so the consumer is no longer held after
            // destroy.
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void loadData() {
        loadByPage(0);
    }

    private void loadByPage(final int page) {

        // The bottom of the list keeps firing scroll events while a request is pending; this check
        // stops them from starting duplicate requests.
        if (loadingData) return;
        loadingData = true;
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("deparment_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("create_user", NetBarConfig.getUser().getUser_uuid());
        // The page number is sent as a decimal string, for example "2".
        parameter.put("page", page + "");

        // 1 = POST
        StringRequest request = new StringRequest(1, Url.my_post_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String responseInfo) {
                // Cleared before any early return, so an empty or rejected response does not block
                // later loads.
                loadingData = false;
                if (StringUtils.isEmpty(responseInfo)) {
                    return;
                }
                ResponseResult response = JSONUtils.jsonObjectToBean(ResponseResult.class, responseInfo);
                // Only code "0" counts as success; any other code, or a body that does not parse,
                // leaves the list and currentPage unchanged.
                if (response != null && response.getCode().equals("0")) {
                    try {
                        List<Post> posts = JSONUtils.jsonArrayToListBean(
                                Post.class,
                                response.getResult().getJSONArray("my_post_list"));
                        // Set only after my_post_list has been read, so a malformed page does not
                        // move paging forward.
                        currentPage = page;

                        // Page 0 replaces the list and decides whether the empty view shows; later
                        // pages only append, so an empty later page leaves the view as it is.
                        if (page == 0) {
                            if (posts.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                            }
                            items.clear();
                        }
                        items.addAll(posts);
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // If my_post_list is missing or is not an array, the error is only logged
                        // and the list stays as it was.
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure the page is not recorded, so it can be requested again.
                loadingData = false;

            }
        });

        request.setPostParameters(parameter);
        request.execute();
    }

}
