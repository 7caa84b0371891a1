/*
 * Wraps Glide loads so each caller picks only a target view, an address and which fallback shows
 * while loading and on failure: the generic default image or the default head. The variants that
 * take an Activity tie the load to that activity's lifecycle through Glide.with(activity);
 * displayImage uses the view's own context instead.
 */
package com.obbemex.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.base.common.GlideUtil;
import com.obbemex.oa.R;

/**
 * Loads pictures (addresses or local paths) into image views through Glide; head pictures fall
 * back to the default head.
 */
public class ImageLoaderHelper {

    public static void displayImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.imageloader_default)
                .error(R.drawable.imageloader_default).into(imageView);
    }

    public static void displayImagebyGlide(ImageView imageView, String url, Activity activity) {
        Glide.with(activity).load(url).placeholder(R.drawable.imageloader_default)
                .error(R.drawable.imageloader_default).into(imageView);
    }

    public static void displayImagebyGlidetohead(ImageView imageView, String url, Activity activity) {
        Glide.with(activity).load(url).placeholder(R.drawable.userhead_login)
                .error(R.drawable.userhead_login).into(imageView);
    }

    /**
     * Both numbered variants pass straight to displayImagebyGlidetohead and so behave exactly the
     * same.
     */
    public static void displayImagebyGlidetohead2(ImageView imageView, String url, Activity activity) {
        displayImagebyGlidetohead(imageView, url, activity);
    }

    public static void displayImagebyGlidetohead3(ImageView imageView, String url, Activity activity) {
        displayImagebyGlidetohead(imageView, url, activity);
    }

    /**
     * A head picture, round when asked.
     */
    public static void displayHeaderImage(Context context, boolean round, String uuid, ImageView imageView, String url) {
        if (round) {
            // In round mode no default-head placeholder or error image is set here; what shows
            // before loading and on failure is left to GlideUtil.loadCircleImage.
            GlideUtil.loadCircleImage(context, imageView, url);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.userhead_login)
                    .error(R.drawable.userhead_login).into(imageView);
        }
    }
}
