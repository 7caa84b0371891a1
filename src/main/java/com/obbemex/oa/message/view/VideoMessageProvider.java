/*
 * Renders video messages inside a Rong IM chat list and opens a player when one is tapped. The
 * ProviderTag annotation binds this provider to VideoMessage content, with a portrait, a progress
 * indicator and the sender name in summaries. newView inflates the bubble layout and stores its
 * subviews in a ViewHolder tag. bindView reads that tag back to fill in size, duration and cover
 * image. onItemClick sends the video URL to VideoViewActivity, and getContentSummary supplies the
 * list preview text.
 */
package com.obbemex.oa.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.message.activity.VideoViewActivity;
import com.obbemex.oa.utils.ImageLoaderHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * funciton:自定义消息界面展示
 *
 */
@ProviderTag(
        messageContent = VideoMessage.class,
        showPortrait = true,
        centerInHorizontal = false,
        showProgress = true,
        showSummaryWithName=true)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {

    private NewBaseActivity activity;

    @Override
    public void bindView(View v, int position, VideoMessage content, UIMessage data) {
        // The cast relies on the tag set in newView, so any view passed here must come from
        // newView.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.tv_video_size.setText(content.getVideoSize());
        holder.tv_video_time.setText(content.getVideoTime());
        // The view's context is cast to Activity for the Glide load, so the chat list must be
        // hosted by an Activity.
        ImageLoaderHelper.displayImagebyGlide(holder.img_cover, content.getImageUrl(), (Activity) v.getContext());
    }

    // 消息列表中的展现形式
    @Override
    public Spannable getContentSummary(VideoMessage data) {
        // Every video message gets the same "[Video]" preview, whatever its content.
        return new SpannableString("[视频]");
    }

    @Override
    public void onItemClick(View view, int position, VideoMessage content, UIMessage message) {
        Intent it = new Intent(view.getContext(), VideoViewActivity.class);
        // The URL travels under the extra key "path", so the receiving activity has to read that
        // same key.
        it.putExtra("path", content.getVideoUrl());
        view.getContext().startActivity(it);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // A null parent inflates the layout without attaching it to group; the list adds the
        // returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.de_customize_message_video, null);
        ViewHolder holder = new ViewHolder();
        holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
        holder.tv_video_size = (TextView) view.findViewById(R.id.tv_video_size);
        holder.tv_video_time = (TextView) view.findViewById(R.id.video_time);
        holder.fr_view = view.findViewById(R.id.fr_img);
        // Storing the holder lets bindView reach the subviews on recycled rows without calling
        // findViewById again.
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        TextView tv_video_size;
        TextView tv_video_time;
        ImageView img_cover;
        View fr_view;
    }
}
