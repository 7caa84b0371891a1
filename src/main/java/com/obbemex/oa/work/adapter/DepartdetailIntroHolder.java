/*
 * Shows an Intro item as a title holding the department name and an ExpandableTextView holding the
 * intro text. btn_expand is looked up, but this binder sets neither its text nor a listener.
 */
package com.obbemex.oa.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.view.ExpandableTextView;
import com.obbemex.oa.work.bean.Intro;

import me.drakeet.multitype.ItemViewBinder;

public class DepartdetailIntroHolder extends ItemViewBinder<Intro, DepartdetailIntroHolder.ViewHolder> {
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_departdetailintro, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Intro item) {
        // The @NonNull annotation is not enforced at runtime. For a null item nothing is written,
        // so a reused holder keeps the texts of its previous item.
        if (item != null) {
            holder.tv_intro_title.setText(item.getDepart_name());
            holder.tv_intro_detail.setText(item.getIntro());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_intro_title;
        ExpandableTextView tv_intro_detail;
        TextView btn_expand;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_intro_title = itemView.findViewById(R.id.tv_intro_title);
            tv_intro_detail = itemView.findViewById(R.id.tv_intro_detail);
            btn_expand = itemView.findViewById(R.id.btn_expand);
        }
    }

}
