/*
 * Lists the videos of one category, whose uuid comes through getInstance, as a banner carousel
 * above a grid, both filled from the same paged request. Pull down resets page to 0 and pull up
 * advances it before getData posts the category and page. The reply rebuilds the banner and either
 * replaces the grid on page 0 or appends to it. Failed or empty load-more replies step page back,
 * so the next pull asks for the same page again. Tapping a banner page or a grid cell opens the
 * detail screen with that video's uuid, and the carousel pauses and restarts with the fragment.
 */
package com.obbemex.oa.work.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.common.CommonEmptyType;
import com.obbemex.oa.common.CommonEmptyView;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.view.scrollview_pull.PullToRefreshLayout;
import com.obbemex.oa.view.scrollview_pull.PullableScrollView;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.adapter.VideoAdapter;
import com.obbemex.oa.work.bean.BannerList;
import com.obbemex.oa.work.bean.ItemArticle;
import com.obbemex.oa.work.bean.VideoCarefulList;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class VideoFragment extends BaseFragment {
    MZBannerView banner;
    List<ItemArticle> headerArticles;
    /**
     * Sent as video_class_uuid; empty unless setUuid or getInstance sets it.
     */
    private String tagUuid="";
    MyGridView grid_video;
    List<VideoCarefulList> grid_videos;
    VideoAdapter adapter;
    ArrayList<String> images =new ArrayList<>();
    private PullToRefreshLayout my_pull_frame;
    /**
     * Page to request next: refresh sets it to 0, load more increments it before the request, and
     * failed or empty load-more replies undo the increment.
     */
    int page = 0;
    PullableScrollView scrollView;
    CommonEmptyView commonEmptyView;
    @Override
    protected int setViewLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void findViews(View view) {
        commonEmptyView = view.findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.video);

        my_pull_frame=(PullToRefreshLayout) view.findViewById(R.id.my_pull_layout);
        my_pull_frame.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=0;
                getData("1");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getData("2");
            }
        });
        scrollView=view.findViewById(R.id.pull_scrollView);
        scrollView.smoothScrollTo(0,0);
        headerArticles =new ArrayList<>();
        banner = view.findViewById(R.id.bannerContainer);
        //设置轮播动画时间间隔
        banner.setDelayedTime(3000);
        //设置轮播点击监听
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent = new Intent(instance, VideoDetail2Activity.class);
                // The click index goes straight into headerArticles, the list that setBanners last
                // passed to setPages.
                intent.putExtra("video_uuid",headerArticles.get(i).getInterId());
                startActivity(intent);

            }
        });
        grid_video =view.findViewById(R.id.grid_videos);
        grid_videos =new ArrayList<>();
        adapter =new VideoAdapter(instance, grid_videos);
        grid_video.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // First load uses type "", so no pull indicator is finished; page is still 0, so the grid
        // is replaced.
        getData("");
        grid_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(instance, VideoDetail2Activity.class);
                intent.putExtra("video_uuid", grid_videos.get(i).getUuid());
                startActivity(intent);
            }
        });

    }
    /**
     * type picks which pull indicator to finish: "1" refresh, "2" load more, "" neither (first
     * load); a failed load more steps page back. The page sent is the field, which callers set
     * beforehand.
     */
    public  void  getData(final String type){
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("video_class_uuid", tagUuid);
        parameter.put("page", page+"");
        StringRequest request = null;
        request = new StringRequest(1, Url.video_list.getUrl(), new StringRequesetListener() {

            @Override
            public void onResponse(String response) {
                // The indicator is finished before the reply is checked, so it stops even when the
                // body is empty or the code is not "0".
                if (type.equals("1")){
                    my_pull_frame.refreshFinish(PullToRefreshLayout.SUCCEED);
                }else if(type.equals("2")){
                    my_pull_frame.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // An empty body leaves page unchanged even after a load more; only a non-"0"
                    // code or a parse error undoes it.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            List<BannerList> banners = JSONUtils.jsonArrayToListBean(BannerList.class, responseResult.getResult().getJSONArray("bannerList"));
                            // Banners are set before the video list is parsed, so they stay
                            // updated even when parsing the video list fails.
                            setBanners(banners);
                            List<VideoCarefulList> videos = JSONUtils.jsonArrayToListBean(VideoCarefulList.class, responseResult.getResult().getJSONArray("videoList"));
                            setGrid(videos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (type.equals("2")) {
                                page--;
                            }
                        }

                    } else if (type.equals("2")) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                if (type.equals("1")){
                    my_pull_frame.refreshFinish(PullToRefreshLayout.FAIL);
                }else if(type.equals("2")){
                    my_pull_frame.loadmoreFinish(PullToRefreshLayout.FAIL);
                    // Only load more has moved page, so only it is undone; a failed refresh leaves
                    // page at 0.
                    page--;
                }
            }
        });

        request.setPostParameters(parameter);
        request.execute();


    }

    /**
     * Decides by the page field when the reply arrives. On page 0 the empty view follows whether
     * the list is empty and the grid is replaced. On later pages an empty list shows a toast and
     * steps page back: page 3 with no videos returns page to 2, so the next pull asks for 3 again.
     */
    private void setGrid(List<VideoCarefulList> videos) {
        if (page==0){
            if (videos.size()==0){
                commonEmptyView.setVisibility(View.VISIBLE);
            }else {
                commonEmptyView.setVisibility(View.GONE);
            }
            grid_videos.clear();
        }else {
            if (videos.size()==0){
                ToastHelper.shortShow(instance,"没有更多了");
                page--;
            }
        }
        grid_videos.addAll(videos);
        adapter.notifyDataSetChanged();

    }

    private void setBanners(List<BannerList> banners) {
        // Banner data is rebuilt from every successful reply, load-more pages included.
        headerArticles.clear();
        images.clear();
        // Each entry becomes an ItemArticle with its cover as picture and its uuid as click
        // target, and the carousel restarts with the new pages; a null or empty list only hides
        // the banner view.
        if (banners!=null && banners.size()>0){
            banner.setVisibility(View.VISIBLE);
            for (int i=0;i<banners.size();i++){
                ItemArticle article =new ItemArticle();
                article.setPicUrl(banners.get(i).getVideo_cover());
                article.setInterId(banners.get(i).getUuid());
                headerArticles.add(article);
                images.add(banners.get(i).getVideo_cover());
            }
            if (headerArticles!=null && headerArticles.size()>0){
                banner.setPages(headerArticles, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });

                //开始轮播
                banner.start();
            }
        }else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
    }
    /**
     * Stores the category uuid before the view is built, so the first getData in findViews already
     * sends it.
     */
    public static VideoFragment getInstance(String uuid) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setUuid(uuid);
        return videoFragment;
    }
    public void setUuid(String uuid) {
        this.tagUuid = uuid;
    }
    /**
     * createView inflates the item and keeps its image view, which onBind then fills, so
     * createView must run first on the same holder. onBind casts the context to Activity for the
     * image loader.
     */
    public static class BannerViewHolder implements MZViewHolder<ItemArticle> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);

            return view;
        }

        @Override
        public void onBind(Context context, int position, ItemArticle data) {
            // 数据绑定
            ImageLoaderHelper.displayImagebyGlide(mImageView,data.getPicUrl(),(Activity) context);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is skipped while the banner has not been looked up yet.
        if(banner != null){
            banner.start();
        }
    }
}
