/*
 * Work tab with an image banner on top and a grid of work entries below, both filled from one
 * work-desk list request. findViews builds the banner and grid over empty lists and installs their
 * click handlers, so it must run before initViews, whose request clears and refills those lists.
 * Banner and grid clicks are routed by each item's type string to a photo preview, a web page or a
 * native screen. getUrl and getheadquarter_intro write the shared url field, and the click
 * handlers read it right after calling them.
 */
package com.obbemex.oa.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dream.base.BaseFragment;
import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.WebViewActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.activity.ApproveActivity;
import com.obbemex.oa.work.activity.HeadquartersfunctionsActivity;
import com.obbemex.oa.work.activity.WorkVideoActivity;
import com.obbemex.oa.work.adapter.Workadapter;
import com.obbemex.oa.work.bean.BannerWorkDeskList;
import com.obbemex.oa.work.bean.ItemArticle;
import com.obbemex.oa.work.bean.WorkDeskList;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** 工作 */
public class WorkFragment extends BaseFragment {
    MZBannerView banner;
    MyGridView grid_items;
    Workadapter workadapter;
    List<WorkDeskList> works;
    List<BannerWorkDeskList> banners;
    List<ItemArticle> headerArticles;
    /**
     * Image keys kept index-aligned with headerArticles, so banner page i opens photo i in the
     * preview.
     */
    ArrayList<String> images = new ArrayList<>();
    String url = "";

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_work;
    }

    @Override
    protected void findViews(View convertView) {
        headerArticles = new ArrayList<>();
        banner = (MZBannerView) convertView.findViewById(R.id.bannerContainer);
        banner.setDelayedTime(3 * 1000);
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Type "1" opens the photo preview at the tapped index with every banner image,
                // type "3" opens a web page, and any other type does nothing.
                if (headerArticles.get(i).getType().equals("1")) {
                    Intent intent = new Intent(instance, PhotoPreviewActivity.class);
                    intent.putExtra("currentImageIndex", i);
                    intent.putStringArrayListExtra("fileList", images);
                    startActivity(intent);
                } else if (headerArticles.get(i).getType().equals("3")) {
                    Intent intent = new Intent(instance, WebViewActivity.class);
                    // If the id is empty, only a toast is shown and the page is not opened.
                    getUrl(headerArticles.get(i).getInterId());
                    if (StringUtils.isEmpty(headerArticles.get(i).getInterId())) return;
                    // url now holds the signed address that getUrl built for this banner's id.
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        if (headerArticles != null && headerArticles.size() > 0) {
            banner.setPages(headerArticles, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            //开始轮播
            banner.start();
        }
        grid_items = (MyGridView) convertView.findViewById(R.id.grid_items);
        works = new ArrayList<>();
        banners = new ArrayList<>();

        // The adapter starts on an empty list; getWorkList later replaces both the list and the
        // adapter once data arrives.
        workadapter = new Workadapter(instance, works);
        grid_items.setAdapter(workadapter);
        workadapter.notifyDataSetChanged();
        grid_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing by type: "3" opens the video screen, "1000" a web page at the item's own
                // url, "1" the approval screen, and "4" the headquarters screen with the intro
                // url. An empty or unknown type does nothing. The works field is read on each
                // click, so the list assigned in getWorkList is used.
                if (!StringUtils.isEmpty(works.get(position).getType())) {
                    if (works.get(position).getType().equals("3")) {
                        ActivityUtils.switchTo(instance, WorkVideoActivity.class);
                    } else if (works.get(position).getType().equals("1000")) {
                        Intent intent = new Intent(instance, WebViewActivity.class);
                        intent.putExtra("url", works.get(position).getUrl());
                        startActivity(intent);
                    } else if (works.get(position).getType().equals("1")) {
                        ActivityUtils.switchTo(instance, ApproveActivity.class);
                    } else if (works.get(position).getType().equals("4")){
                        Intent intent = new Intent(instance, HeadquartersfunctionsActivity.class);
                        // Must run before putExtra, because it writes the url field this intent
                        // reads.
                        getheadquarter_intro();
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * Builds the headquarters intro address on the QA host when AppConstants.isDev is set,
     * otherwise on the main host.
     */
    private void getheadquarter_intro() {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/headquarters/headquarter_intro";
            } else {
                url = AppConstants.HOST_NAME + "/headquarters/headquarter_intro";
            }
    }
    /**
     * Builds the banner detail address, with the host chosen by isDev. The uuid goes into the
     * query, and sign is Md5Util.encodeLowerCase of "banner_work_desk_uuid=" plus the id plus a
     * fixed suffix, so each id gets its own signature. An empty id leaves url unchanged and shows
     * a toast.
     */
    private void getUrl(String Id) {
        if (!StringUtils.isEmpty(Id)) {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/work_desk/banner_work_desc_h5?banner_work_desk_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("banner_work_desk_uuid=" + Id + "SIGN_KEY_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/work_desk/banner_work_desc_h5?banner_work_desk_uuid=" + Id + "&sign=" + Md5Util.encodeLowerCase("banner_work_desk_uuid=" + Id + "SIGN_KEY_PLACEHOLDER");
            }
            Log.e(TAG, "getUrl: " + url);
        } else {
            ToastHelper.shortShow(instance, "Id为空");
        }

    }

    @Override
    protected void initViews() {
        // Loads the data once the views exist; it relies on findViews having created
        // headerArticles, banner and grid_items.
        getWorkList();
    }

    private void getWorkList() {
        // Both banner lists are cleared before the request, so a reload does not append to the
        // previous entries.
        headerArticles.clear();
        images.clear();
        StringRequest request = new StringRequest(1, Url.work_desk_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // Only code "0" counts as success; any other code or an empty body leaves the
                    // screen unchanged.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // Each banner entry becomes an ItemArticle with banner_key as picture,
                            // uuid as interId and its type copied. The same key goes into images,
                            // so both lists stay index-aligned.
                            List<BannerWorkDeskList> list = JSONUtils.jsonArrayToListBean(BannerWorkDeskList.class, responseResult.getResult().getJSONArray("bannerWorkDeskList"));
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ItemArticle item = new ItemArticle();
                                    item.setPicUrl(list.get(i).getBanner_key());
                                    item.setInterId(list.get(i).getUuid());
                                    item.setType(list.get(i).getType());
                                    headerArticles.add(item);
                                    images.add(list.get(i).getBanner_key());
                                }

                                if (headerArticles != null && headerArticles.size() > 0) {
                                    banner.setPages(headerArticles, new MZHolderCreator() {
                                        @Override
                                        public MZViewHolder createViewHolder() {
                                            return new BannerViewHolder();
                                        }
                                    });
                                    //开始轮播
                                    banner.start();
                                }

                            }
                            // Works is reassigned so the grid click handler, which reads this
                            // field, sees the new entries. A new adapter is set because the one
                            // from findViews was given the earlier list object. This list is
                            // parsed after the banners, so the new banner pages are already set
                            // even if this parse fails.
                            works = JSONUtils.jsonArrayToListBean(WorkDeskList.class, responseResult.getResult().getJSONArray("workDeskList"));
                            workadapter = new Workadapter(instance, works);
                            grid_items.setAdapter(workadapter);
                            workadapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A JSON error only prints the stack trace; steps after the failing
                            // parse are skipped.
                            e.printStackTrace();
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

    @Override
    public void onPause() {
        super.onPause();
        // Pauses autoplay while the fragment is paused; onResume starts it again.
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) banner.start();
    }


    /**
     * Banner page holder made by the MZHolderCreator for each page; createView inflates
     * banner_item and keeps its ImageView for onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<ItemArticle> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ItemArticle data) {
            // Casts the context to Activity, so the banner must run in an Activity context; the
            // picture URL is the ItemArticle's picUrl, taken from banner_key.
            ImageLoaderHelper.displayImagebyGlide(mImageView, data.getPicUrl(), (Activity) context);
        }
    }

}
