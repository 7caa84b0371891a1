/*
 * Shows approval reminder messages (UrgeApproves) in a multitype list and opens
 * ApplyDetailActivity2 for a tapped message. Binding writes the title, an info line with the user
 * and template names shortened, a friendly creation time and the user's avatar, and it tags each
 * row with its position. onClick reads that tag, rebuilds the shortened template title and turns
 * the message type code into the approvetype extra.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.obbemex.oa.work.activity.ApplyDetailActivity2;
import com.obbemex.oa.work.bean.UrgeApproves;

import me.drakeet.multitype.ItemViewBinder;

public class ApproveMessageViewHolder extends ItemViewBinder<UrgeApproves,
        ApproveMessageViewHolder.ViewHolder> implements View.OnClickListener {
    /**
     * Taken from the row's context at creation and used to load avatars; the cast requires the
     * list to live inside an Activity.
     */
    Activity activity;

    @Override
    public void onClick(View v) {
        // The position tag comes from onBindViewHolder and indexes the adapter's current items.
        int position = (int) v.getTag();
        UrgeApproves approves = (UrgeApproves) getAdapter().getItems().get(position);
        Intent intent = new Intent(v.getContext(), ApplyDetailActivity2.class);
        String template_title = "";
        if (approves.getTemplate_name().length() > 5) {
            template_title = approves.getTemplate_name().substring(0, 5) + "...";
        } else {
            template_title = approves.getTemplate_name();
        }
        intent.putExtra("template_title", template_title);
        intent.putExtra("template_result_uuid", approves.getTemplate_result_uuid());
        // Type codes 7_1 to 7_3 map to approvetype "1", 7_5 and 7_6 to "2", and 7_4 to "3"; any
        // other code adds no approvetype extra.
        if (approves.getType().equals("7_1") || approves.getType().equals("7_2") || approves.getType().equals("7_3")) {
            intent.putExtra("approvetype", "1");
        } else if (approves.getType().equals("7_5") || approves.getType().equals("7_6")) {
            intent.putExtra("approvetype", "2");
        } else if (approves.getType().equals("7_4")) {
            intent.putExtra("approvetype", "3");
        }
        v.getContext().startActivity(intent);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_approvemsg, parent, false);
        activity = (Activity) root.getContext();
        root.setOnClickListener(this);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UrgeApproves item) {
        int position = getPosition(holder);
        holder.itemView.setTag(position);
        holder.approve_type.setText(item.getTitle());
        String name = item.getUser_name();
        // Same cut rules as the list rows: three characters for user names and five for template
        // names, each followed by an ellipsis.
        if (item.getUser_name().length() > 3) {
            name = item.getUser_name().substring(0, 3) + "...";
        }
        String templatename = item.getTemplate_name();
        if (item.getTemplate_name().length() > 5) {
            templatename = item.getTemplate_name().substring(0, 5) + "...";
        }
        String info = item.getInfo();
        // Every occurrence of the full names inside info is swapped for the shortened forms, so a
        // user "ABCDEF" appears as "ABC..." in the text; the user name is replaced first, then the
        // template name.
        info = info.replace(item.getUser_name(), name);
        info = info.replace(item.getTemplate_name(), templatename);
        holder.approve_title.setText(info);
        // create_date must parse as a long when non-empty. When it is empty, the date view is
        // cleared.
        if (!StringUtils.isEmpty(item.getCreate_date())) {
            long date = Long.parseLong(item.getCreate_date());
            holder.approve_date.setText(StringUtils.formatFriendly(date));
        } else {
            holder.approve_date.setText("");
        }
        ImageLoaderHelper.displayImagebyGlidetohead(holder.approve_icon, item.getUser_head_pic(), activity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView approve_type, approve_title, approve_seedetail, approve_date;
        RoundImageView approve_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            approve_type = itemView.findViewById(R.id.tv_approve_type);
            approve_icon = itemView.findViewById(R.id.approve_icon);
            approve_title = itemView.findViewById(R.id.approve_title);
            approve_seedetail = itemView.findViewById(R.id.see_detail);
            approve_date = itemView.findViewById(R.id.approve_date);
        }
    }

}
