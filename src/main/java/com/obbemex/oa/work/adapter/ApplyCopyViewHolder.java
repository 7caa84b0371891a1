/*
 * Shows the copy recipients of an applied template on one line, "抄送：" followed by the names joined
 * with "、". When the template result has no copy recipients, the whole block is hidden instead.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.TemplateResult.ResultBean;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyCopyViewHolder extends ItemViewBinder<ResultBean, ApplyCopyViewHolder.ViewHolder> {
    Activity activity;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_copy_user, parent, false);
        activity  = (Activity) view.getContext();
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ResultBean item) {
        int position = getPosition(holder);
        holder.itemView.setTag(position);

        // The recipient list comes from the item's template result, and the block is shown only
        // when that list has at least one entry.
        int count = item.getTemplateResult().getCcUsers().size();
        String bs = "";
        if (count > 0 ) {
            holder.ll_copy.setVisibility(View.VISIBLE);
            // Example: names A and B build "A、B、", and cutting the last character gives "A、B".
            // Since count is above zero here, there is always at least one separator to cut.
            for (int i = 0; i < item.getTemplateResult().getCcUsers().size(); i++) {
                bs += item.getTemplateResult().getCcUsers().get(i).getUser_name()+"、";
            }
            // drop the trailing separator
            bs = bs.substring(0, bs.length() - 1);
            // Logs the joined names at error level under a fixed tag each time the row is bound.
            Log.e("09876789", "bindData: "+bs );
            holder.apply_copy_user.setText("抄送："+bs);
        }else {
            // Hiding the block in the empty case also clears a block that an earlier binding of
            // this recycled view had shown.
            holder.ll_copy.setVisibility(View.GONE);
        }
    }

    static class ViewHolder  extends RecyclerView.ViewHolder {
        TextView apply_copy_user;
        RelativeLayout ll_copy;

        public ViewHolder(View itemView) {
            super(itemView);
            this.apply_copy_user = itemView.findViewById(R.id.apply_copy_user);
            this.ll_copy = itemView.findViewById(R.id.ll_copy);
        }
    }
}
