/*
 * A horizontal strip of ThreeDepartment names. The row whose index equals the static
 * TwodepartmentDetailActivity.currentposition is drawn in nav_bg_color at sp_15, the others in
 * color_333333 at sp_14, and every row except the last shows a divider. Tapping a name redraws the
 * strip and reports the index and department uuid to the RecycleViewHolderClick set through the
 * setter.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.activity.TwodepartmentDetailActivity;
import com.obbemex.oa.work.bean.ThreeDepartment;

import java.util.List;

public class DepartdetailThreeTitleAdapter extends RecyclerView.Adapter<DepartdetailThreeTitleAdapter.ViewHolder> {
    Activity activity;
    List<ThreeDepartment> departLists;
    private RecycleViewHolderClick recycleItemClick;

    public void setRecycleItemClickInterface(RecycleViewHolderClick recycleItemClickClick) {
        this.recycleItemClick = recycleItemClickClick;
    }

    public DepartdetailThreeTitleAdapter(Activity activity, List<ThreeDepartment> departLists) {
        this.activity = activity;
        this.departLists = departLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_departdetailthreetitle, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // This reassigns the same view the ViewHolder constructor has already found.
        viewHolder.tv_username = (TextView) view.findViewById(R.id.departuser_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_username.setText(departLists.get(position).getName());
        // The highlight depends on static state read at bind time. A change to currentposition
        // shows only after the rows are bound again.
        if (position == TwodepartmentDetailActivity.currentposition) {
            holder.tv_username.setTextColor(activity.getResources().getColor(R.color.nav_bg_color));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value returned by
            // getDimensionPixelSize. Passing it in the default sp unit would scale the already
            // converted size a second time.
            holder.tv_username.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.sp_15));
        } else {
            holder.tv_username.setTextColor(activity.getResources().getColor(R.color.color_333333));
            holder.tv_username.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.sp_14));
        }
        // With 4 departments the divider is hidden only at index 3, so dividers appear only
        // between titles.
        if (position == departLists.size() - 1) {
            holder.cutoff_line.setVisibility(View.GONE);
        } else {
            holder.cutoff_line.setVisibility(View.VISIBLE);
        }
        holder.tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All rows are redrawn before the callback runs. The highlight moves only if
                // currentposition has changed by the time the rows rebind. The setter must have
                // been called before any tap, because the listener is used without a null check.
                notifyDataSetChanged();
                recycleItemClick.recycleviewItemClick(position, departLists.get(position).getDepartment_uuid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return departLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View cutoff_line;
        TextView tv_username;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.departuser_name);
            cutoff_line = (View) itemView.findViewById(R.id.cutoff_line);
        }
    }

    public interface RecycleViewHolderClick {
        void recycleviewItemClick(int position, String department_uuid);
    }
}
