/*
 * Draws one row of an approval flow, which is either a section header or one approver with avatar,
 * name, an optional transfer note and a status label. A row counts as the header only when its
 * user uuid is empty and its name equals the header text, and then every view except the title is
 * hidden. Every other row hides the title and shows the approver's details, with the status label
 * set from the approve state code.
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
import com.obbemex.oa.work.bean.TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyApproveUserAdapter extends ItemViewBinder<ApproveUsersBean, ApplyApproveUserAdapter.ViewHolder> {
    Activity activity;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_applyapproveuser, parent, false);
        // The activity is taken from the view's context at creation and later used to load
        // avatars.
        activity  = (Activity) view.getContext();
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ApproveUsersBean item) {
        int position = getPosition(holder);
        holder.itemView.setTag(position);

       ApproveUsersBean approve = item;
        // Because of short-circuiting, the name is compared only when the uuid is empty. Example:
        // uuid "" with name "审批流程" shows just the title, while an empty uuid with any other name
        // goes to the approver branch.
        if (StringUtils.isEmpty(approve.getUser_uuid()) && approve.getUser_name().equals("审批流程")){
            holder.approve_title.setVisibility(View.VISIBLE);
            holder.approve_zs_content.setVisibility(View.GONE);
            holder.approveuser_name.setVisibility(View.GONE);
            holder.approveuser_icon.setVisibility(View.GONE);
            holder.approve_status.setVisibility(View.GONE);
        }else {
            // The transfer note is shown only when content is non-empty; otherwise it is hidden,
            // so a recycled row does not keep an older note.
            if (!StringUtils.isEmpty(approve.getContent())){
                holder.approve_zs_content.setVisibility(View.VISIBLE);
                holder.approve_zs_content.setText(approve.getContent());
            }else {
                holder.approve_zs_content.setVisibility(View.GONE);
            }
            holder.approve_title.setVisibility(View.GONE);
            holder.approveuser_name.setVisibility(View.VISIBLE);
            holder.approveuser_icon.setVisibility(View.VISIBLE);
            holder.approveuser_name.setText(approve.getUser_name());
            ImageLoaderHelper.displayImagebyGlidetohead(holder.approveuser_icon,approve.getUser_head_pic(), activity);
            // State codes map as follows: "0" hides the label, "1" shows in review, "2" rejected,
            // "3" approved, "4" transferred. Any other value changes neither the text nor the
            // visibility, so the label keeps whatever a previous binding of this recycled row set.
            if (approve.getApprove_state().equals("0")){
                holder.approve_status.setVisibility(View.GONE);
                holder.approve_status.setText("审批中");
            }else if (approve.getApprove_state().equals("1")){
                holder.approve_status.setVisibility(View.VISIBLE);
                holder.approve_status.setText("审批中");
            }else if (approve.getApprove_state().equals("2")){
                holder.approve_status.setVisibility(View.VISIBLE);
                holder.approve_status.setText("已驳回");
            }else if (approve.getApprove_state().equals("3")){
                holder.approve_status.setVisibility(View.VISIBLE);
                holder.approve_status.setText("已通过");
            }else if (approve.getApprove_state().equals("4")){
                holder.approve_status.setVisibility(View.VISIBLE);
                holder.approve_status.setText("已转审");
            }
        }
    }

    static class ViewHolder  extends RecyclerView.ViewHolder {
        RoundImageView approveuser_icon;
        TextView approveuser_name;
        TextView approve_status;
        TextView approve_title;
        TextView approve_zs_content;

        public ViewHolder(View itemView) {
            super(itemView);
            this.approve_title = itemView.findViewById(R.id.tv_approve_title);
            this.approveuser_icon = itemView.findViewById(R.id.approveuser_icon);
            this.approveuser_name = itemView.findViewById(R.id.approveyser_name);
            this.approve_status = itemView.findViewById(R.id.approve_tatus);
            this.approve_zs_content = itemView.findViewById(R.id.tv_zhuanshen_content);
        }
    }
}
