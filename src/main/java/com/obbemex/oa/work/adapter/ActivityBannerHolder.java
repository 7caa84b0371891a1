/*
 * Binds an activity result bean to a list row that holds an auto-scrolling banner carousel. On
 * each bind, every banner entry is copied into an ItemArticle carrying its picture URL and
 * activity uuid, and the list is handed to the MZBannerView. BannerViewHolder builds each banner
 * page and loads its picture through the Glide helper. The binder's own lists are reused across
 * binds, so they are cleared before each refill.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.work.bean.ActivityBean;
import com.obbemex.oa.work.bean.ItemArticle;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ActivityBannerHolder extends ItemViewBinder<ActivityBean.ResultBean, ActivityBannerHolder.ViewHolder> {
    /**
     * Taken from the inflated row's context in onCreateViewHolder; the cast assumes the list sits
     * inside an Activity.
     */
    Activity activity;
    /**
     * Both lists belong to the binder instance, not to a row, so every bind shares them.
     */
    ArrayList<String> images = new ArrayList<>();
    List<ItemArticle> headerArticles = new ArrayList<>();
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_activity_banner, viewGroup, false);
        activity= (Activity) root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ActivityBean.ResultBean resultBean) {
        // Clearing first keeps a rebind from appending pages to those of the previous bind.
        images.clear();
        headerArticles.clear();
        // A null or empty banner list hides the carousel instead of showing an empty one.
        if(resultBean.getActivityBannerList()!=null&&resultBean.getActivityBannerList().size()>0){
            viewHolder.bannerView.setVisibility(View.VISIBLE);
            for (int j = 0; j < resultBean.getActivityBannerList().size(); j++) {
                ItemArticle itemArticle=new ItemArticle();
                itemArticle.setPicUrl(resultBean.getActivityBannerList().get(j).getPic());
                itemArticle.setInterId(resultBean.getActivityBannerList().get(j).getActivity_uuid());
                headerArticles.add(itemArticle);
                images.add(resultBean.getActivityBannerList().get(j).getPic());
            }
            if (headerArticles != null && headerArticles.size() > 0) {
                // The creator is called for banner pages, and each call returns a new
                // BannerViewHolder, which binds one ItemArticle.
                viewHolder.bannerView.setPages(headerArticles, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                // Starts auto-scrolling, with pages changing at the delay set in the ViewHolder
                // constructor.
                viewHolder.bannerView.start();
            }
        }else {
            viewHolder.bannerView.setVisibility(View.GONE);
        }
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
         MZBannerView bannerView;

        public ViewHolder(View itemView) {
            super(itemView);
            bannerView =  itemView.findViewById(R.id.activity_banner);
            // Three seconds (3000 ms) between automatic page changes.
            bannerView.setDelayedTime(3000);
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {


                }
            });
        }
    }
    /**
     * The banner calls createView to build a page, then onBind to fill it.
     */
    public static class BannerViewHolder implements MZViewHolder<ItemArticle> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // Kept so that onBind can reach the view built by createView; onBind relies on
            // createView having run first on this holder.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * Casts the context to Activity for the image helper, so the banner must be hosted in an
         * Activity.
         */
        @Override
        public void onBind(Context context, int position, ItemArticle data) {
            // 数据绑定
            ImageLoaderHelper.displayImagebyGlide(mImageView,data.getPicUrl(),(Activity) context);
        }
    }
}
