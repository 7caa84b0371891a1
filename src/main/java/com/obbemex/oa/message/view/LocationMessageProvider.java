/*
 * Renders LocMessage items in the chat list as a location bubble with a cover image, a place name
 * and an address, and opens LocationActivity when tapped. newView inflates the layout and stores
 * the looked-up views in a ViewHolder tag. bindView reads that tag for each message, so it relies
 * on newView having run first. getContentSummary supplies the fixed text shown in conversation
 * summaries.
 */
package com.obbemex.oa.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.message.activity.LocationActivity;
import com.obbemex.oa.utils.ImageLoaderHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = LocMessage.class, centerInHorizontal = false, showProgress = true, showPortrait = true, showSummaryWithName = true)
public class LocationMessageProvider extends IContainerItemProvider.MessageProvider<LocMessage> {

    private NewBaseActivity activity;

    @Override
    public void bindView(View view, int position, LocMessage content, UIMessage message) {
        LocationMessageProvider.ViewHolder holder = (LocationMessageProvider.ViewHolder) view.getTag();


        // Sent and received messages get separate bubble backgrounds, one for each direction.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.fr_viewbg.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
        } else {
            holder.fr_viewbg.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);

        }

        holder.poi_name.setText(content.getPoi_name());
        holder.poi_place.setText(content.getPoi_place());
        // Casts the view's context to Activity, so the row must be hosted in an Activity. The
        // image URI comes straight from the message content.
        ImageLoaderHelper.displayImagebyGlide(holder.img_cover, content.getmImgUri(),(Activity) view.getContext());

    }

    @Override
    public Spannable getContentSummary(LocMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(View view, int position, LocMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), LocationActivity.class);
        // Packs the coordinates into one comma-separated extra with longitude first, so lng 120.1
        // and lat 30.2 give 120.1,30.2. The receiver must split the value in that order.
        intent.putExtra("jingwei", content.getLng() + "," + content.getLat());
        Log.e("345678", "onClick: " + content.getLng() + "," + content.getLat());
        intent.putExtra("name", content.getPoi_name());
        intent.putExtra("place", content.getPoi_place());
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.de_customize_message_location, null);
        ViewHolder holder = new ViewHolder();
        holder.img_cover = (AsyncImageView) view.findViewById(R.id.location_bitmap);
        holder.poi_name = (TextView) view.findViewById(R.id.poi_name);
        holder.poi_place = (TextView) view.findViewById(R.id.poi_place);
        holder.fr_viewbg= (FrameLayout) view.findViewById(R.id.fr_viewbg);
        view.setTag(holder);
        return view;
    }

    /**
     * Caches the four views found in newView, so bindView avoids repeating the findViewById
     * lookups.
     */
    class ViewHolder {
        AsyncImageView img_cover;
        TextView poi_name;
        TextView poi_place;
        FrameLayout fr_viewbg;
    }

}
