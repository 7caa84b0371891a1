/*
 * Binds the title row of an approval request for a MultiType list, showing the requester's head
 * picture, a title made from the shortened user and template names, and a status label.
 * onCreateViewHolder inflates the layout and captures the hosting Activity from the view's
 * context, and onBindViewHolder uses that Activity for image loading. It applies the same
 * shortening and state rules as the title holder inside ApplyDetailAdapter.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.work.bean.TemplateResult;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyDetailTitleViewHolder extends
        ItemViewBinder<TemplateResult.ResultBean.TemplateResultBean, ApplyDetailTitleViewHolder.ViewHolder> {
    /**
     * Captured in onCreateViewHolder, which runs before any bind; the cast requires the list to be
     * inflated with an Activity context.
     */
    Activity activity;

    @NonNull
    @Override
    protected ApplyDetailTitleViewHolder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_applydetailtitle, parent, false);
        activity = (Activity) view.getContext();
        return new ApplyDetailTitleViewHolder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ApplyDetailTitleViewHolder.ViewHolder holder, @NonNull TemplateResult.ResultBean.TemplateResultBean item) {
        // The adapter position is stored as the row's tag.
        int position = getPosition(holder);
        holder.itemView.setTag(position);
        // The head picture is loaded only when a URL is present; otherwise the view keeps whatever
        // it showed before.
        if (!StringUtils.isEmpty(item.getUser_head_pic())) {
            ImageLoaderHelper.displayImagebyGlidetohead(holder.user_head, item.getUser_head_pic(), activity);
        }
        String templatename = "";
        // Names longer than 5 characters become their first 5 plus "...", so "ABCDEFG" is shown as
        // "ABCDE...".
        if (item.getTemplate_name().length() > 5) {
            templatename = item.getTemplate_name().substring(0, 5) + "...";
        } else {
            templatename = item.getTemplate_name();
        }
        String name = "";
        // User names longer than 3 characters become their first 3 plus "...", so "ABCDE" is shown
        // as "ABC...".
        if (item.getUser_name().length() > 3) {
            name = item.getUser_name().substring(0, 3) + "...";
        } else {
            name = item.getUser_name();
        }
        holder.tv_apply_title.setText(name + "的" + templatename + "申请");


        // States "1" to "4" each map to a label; an empty or other state leaves the previous text
        // in place.
        if (!StringUtils.isEmpty(item.getState())) {
            if (item.getState().equals("1")) {
                holder.tv_apply_status.setText("审批中");
            } else if (item.getState().equals("2")) {
                holder.tv_apply_status.setText("已驳回");
            } else if (item.getState().equals("3")) {
                holder.tv_apply_status.setText("已撤销");
            } else if (item.getState().equals("4")) {
                holder.tv_apply_status.setText("已通过");
            }
        }
    }

    /**
     * Looks up the three views once, when the holder is created, so binding only sets their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_apply_title, tv_apply_status;
        RoundImageView user_head;

        public ViewHolder(View itemView) {
            super(itemView);
            user_head = (RoundImageView) itemView.findViewById(R.id.apply_userhead);
            tv_apply_title = (TextView) itemView.findViewById(R.id.apply_title);
            tv_apply_status = (TextView) itemView.findViewById(R.id.tv_status);
        }


    }


}
