/*
 * Binds Template items in a MultiType list. Each row shows the template name, and a tap opens
 * OpenOrCloseTemplateActivity with the template's name, uuid and state, just like the template row
 * in TemplateManagerAdapter.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.activity.OpenOrCloseTemplateActivity;
import com.obbemex.oa.work.bean.Template;

import me.drakeet.multitype.ItemViewBinder;

public class TemplateManagerListViewHolder extends ItemViewBinder<Template, TemplateManagerListViewHolder.ViewHolder> {
    Activity activity;
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_managerlist, parent, false);
        // The cast requires the list to be inflated with an Activity context.
        activity=(Activity)view.getContext();
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Template item) {
        // Stores the adapter position as the row's tag.
        final int position = getPosition(holder);
        holder.itemView.setTag(position);
        holder.template_name.setText(item.getName());
        // A new listener on each bind captures this item, so a recycled row opens the template it
        // now shows.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(), OpenOrCloseTemplateActivity.class);
                intent.putExtra("template_name", item.getName());
                intent.putExtra("template_uuid",item.getTemplate_uuid());
                intent.putExtra("template_state",item.getState());
                view.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Views are looked up once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView template_name;
        RelativeLayout rl_item;
        public ViewHolder(View itemView) {
            super(itemView);
            template_name=(TextView) itemView.findViewById(R.id.template_name);
            rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }
}
