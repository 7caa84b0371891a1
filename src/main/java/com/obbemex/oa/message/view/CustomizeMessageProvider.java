/*
 * Renders CustomizeMessage items in the chat list as a card bubble and opens the card owner's
 * profile on tap. The chat kit calls newView to inflate the layout and store the looked-up views
 * in a ViewHolder tag, then calls bindView for each message to fill that holder. bindView
 * therefore depends on newView having set the tag. getContentSummary gives the fixed text used in
 * conversation summaries.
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
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Ties this provider to CustomizeMessage and asks the kit to show the portrait, a send progress
 * indicator, and the sender name in summaries.
 */
@ProviderTag(messageContent = CustomizeMessage.class, centerInHorizontal = false, showProgress = true, showPortrait = true, showSummaryWithName = true)
public class CustomizeMessageProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    private NewBaseActivity activity;

    @Override
    public View newView(Context context, ViewGroup group) {

        // Inflated with a null parent, so the inflater does not apply the root layout params from
        // the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.de_customize_message_red_packet, null);
        ViewHolder holder = new ViewHolder();
        holder.title= (TextView) view.findViewById(R.id.textView1);
        holder.view=view.findViewById(R.id.rc_img);
        holder.imageView = (RoundImageView) view.findViewById(R.id.imageView1);
        holder.tv_descrip = (TextView) view.findViewById(R.id.textView2);
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();


        // Sent messages use the cardsender background with dp_7 padding on the right. Received
        // messages use the receiver background with the same padding on the left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.view.setBackgroundResource(R.drawable.cardsender);
            holder.view.setPadding(0,0,v.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_7),0);
        } else {
            holder.view.setBackgroundResource(R.drawable.receiver);
            holder.view.setPadding(v.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_7),0, 0,0);

        }

      Log.e("111111111111111", "bindView: " + content.getCompany());

        if (content.getCompany() != null) {
            // Company names longer than 8 characters are cut to the first 8 plus an ellipsis, so a
            // 10-character name shows as 8 characters followed by "...". A null company leaves the
            // title text as it was.
            if(content.getCompany().length()>8){

                holder.title.setText(content.getCompany().substring(0,8)+ "...");
            }else{
                holder.title.setText(content.getCompany());
            }

        }
        holder.tv_descrip.setText(content.getCardName());
        if(!StringUtils.isEmpty(content.getHeadPic())){
            // Casts the view's context to Activity, so the row must be hosted in an Activity. An
            // empty head picture falls back to the user_icon drawable.
            ImageLoaderHelper.displayImagebyGlidetohead(holder.imageView,content.getHeadPic(),(Activity) v.getContext());
        }else{
            holder.imageView.setImageResource(R.drawable.user_icon);
        }

    }

    class  ViewHolder{
        RoundImageView imageView ;
        TextView title;
        TextView tv_descrip;
        View view;

    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return new SpannableString("[名片]");
    }


    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), OtherInfoActivity.class);
        intent.putExtra("other_user_uuid",content.getUser_uuid());
        view.getContext().startActivity(intent);


    }
}
