/*
 * Shows message search results, one row per IM `Message`, with its searchable text and received
 * time. The sender's name and avatar are fetched by a POST request on every bind. The reply is
 * stored in the IM library's user info cache. It is applied to the row only if the holder still
 * belongs to the same sender, which drops late replies that arrive for a recycled row.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.UsernameAndPic;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

public class SearchMessageAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Search hits, read directly by position.
     */
    List<Message> messages;

    public SearchMessageAdapter(Activity mContext,List<Message> messages){
        this.activity = mContext;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(activity , R.layout.item_searchmessage,null);
            holder.user_head =  convertView.findViewById(R.id.user_head);
            holder.tv_title =  convertView.findViewById(R.id.tv_title);
            holder.tv_content =  convertView.findViewById(R.id.tv_content);
            holder.tv_date =  convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns whatever `getSearchableWord()` returns into a String before
        // `setText`.
        holder.tv_content.setText(""+messages.get(position).getContent().getSearchableWord());
        // The received time is passed to `getStrTime` as the decimal string of the long value.
        holder.tv_date.setText(StringUtils.getStrTime(""+messages.get(position).getReceivedTime()));
        // A request is issued on every bind, including each time a recycled row scrolls back into
        // view.
        getUserInfo(messages.get(position).getSenderUserId(),holder);
        return convertView;
    }

    public void getUserInfo(final String targetId,final ViewHolder holder){
        // Records which sender this holder now shows, so the callback can detect that the row has
        // since been reused for someone else.
        holder.boundUserId = targetId;
        HashMap<String,String> parameters=new HashMap<>();
        // Sends the logged-in user's `d_uuid` alongside the target `user_uuid`.
        parameters.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameters.put("user_uuid", targetId);
        // method 1 = POST
        StringRequest contactFriendsRequest=new StringRequest(1, Url.get_user_name_headpic.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse( String response) {
                if (!StringUtils.isEmpty(response)){
                    ResponseResult responseResult= JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                    if (responseResult != null) {
                        // Only a response code of "0" updates anything; other codes and unparsable
                        // bodies are ignored.
                        if (responseResult.getCode().equals("0")) {
                            final UsernameAndPic user = JSONUtils.jsonObjectToBean(UsernameAndPic.class, responseResult.getResult(), "user");
                            UserInfo userInfo = new UserInfo(targetId, user.getD_user_name(), RongYunConnectUtils.portraitUri(user.getD_user_head_pic()));
                            // The user info is cached before the staleness check, so even a reply
                            // for a row that has moved on still refreshes the cached name and
                            // portrait.
                            RongYunConnectUtils.setUserInfo(userInfo);
                            // For example, a holder bound to sender A is rebound to B before A's
                            // reply arrives. `boundUserId` is now B, so A's data is cached but not
                            // drawn.
                            if (!targetId.equals(holder.boundUserId)) {
                                return;
                            }
                            if(!StringUtils.isEmpty(user.getD_user_head_pic())){
                                ImageLoaderHelper.displayImage(holder.user_head,user.getD_user_head_pic());
                            }else {
                                holder.user_head.setImageResource(R.drawable.user_icon);
                            }
                            holder.tv_title.setText(user.getD_user_name());
                        }
                    }
                }
            }

            @Override
            public void onFailure( HttpError error) {

            }
        });
        contactFriendsRequest.setPostParameters(parameters);
        contactFriendsRequest.execute();
    }

    class ViewHolder{
        RoundImageView user_head;
        TextView tv_title,tv_content,tv_date;
        /**
         * Sender id that the holder was last bound to; written on every bind and read when each
         * reply arrives.
         */
        String boundUserId;
    }
}
