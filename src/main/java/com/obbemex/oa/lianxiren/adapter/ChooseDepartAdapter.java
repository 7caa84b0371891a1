/*
 * Binds one level of departments into checkbox rows for SetDepartActivity. Row 0 acts as the
 * level's own entry: it is indented less, shows no arrow and cannot be opened. Later rows whose
 * is_have_child is "1" show an arrow, and tapping one opens a new SetDepartActivity with type "2"
 * for that child. Ticking a box calls back into the activity, which edits the choosed list that
 * the checkboxes are drawn from.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.lianxiren.activity.SetDepartActivity;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

public class ChooseDepartAdapter extends BaseAdapter {

    List<DepartmentList> list;
    Activity mContext;
    String depart_uuid = "";

    /**
     * In the shown callers this is the same list object as AddUserActivity.choosed. A row is
     * checked when any entry here has the row's d_uuid.
     */
    List<DepartmentList> choosed;

    /**
     * The instance must be a SetDepartActivity, because the checkbox listener casts it to call
     * back.
     */
    public ChooseDepartAdapter(List<DepartmentList> data, Activity instance, String d_uuid, List<DepartmentList> choosedNew) {
        list = data;
        mContext = instance;
        depart_uuid = d_uuid;
        choosed = choosedNew;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_choosedepart, null);
            holder.cb_choose_depart = (CheckBox) view.findViewById(R.id.cb_choose);
            holder.img_user_head = (RoundImageView) view.findViewById(R.id.img_user_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
            holder.ll_jump = (LinearLayout) view.findViewById(R.id.ll_jump);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        // Row 0 gets a left margin of 20 and every other row gets 70, so children sit indented
        // under the first row.
        if(i==0){
            StringUtils.setMargins(holder.ll_jump,20,0,0,0);
        }else{
            StringUtils.setMargins(holder.ll_jump,70,0,0,0);
        }

        // Checked state is recomputed on each bind because a reused row may still show the
        // previous row's tick. The loop ends checked only if some choice matches this row's
        // d_uuid.
        if (choosed.size() > 0) {
            for (int j = 0; j < choosed.size(); j++) {
                if (choosed.get(j).getD_uuid().equals(list.get(i).getD_uuid())) {
                    holder.cb_choose_depart.setChecked(true);
                    break;
                } else {
                    holder.cb_choose_depart.setChecked(false);
                }
            }
        } else {
            holder.cb_choose_depart.setChecked(false);
        }
        holder.tv_name.setText(list.get(i).getD_name());
        if (i == 0) {
            holder.iv_right.setVisibility(View.GONE);
        } else {
            if (list.get(i).getIs_have_child().equals("1")) {
                holder.iv_right.setVisibility(View.VISIBLE);
            } else {
                holder.iv_right.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on every bind so they capture this row's position i, not the
        // position the reused view was first built for.
        holder.ll_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i != 0 && list.get(i).getIs_have_child().equals("1")) {
                    Intent intent = new Intent(mContext, SetDepartActivity.class);
                    intent.putExtra("depart_uuid", list.get(i).getD_uuid());
                    intent.putExtra("depart_name",  list.get(i).getD_name());
                    intent.putExtra("type", "2");
                    mContext.startActivity(intent);
                }
            }
        });
        holder.cb_choose_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time this runs, isChecked already reflects the toggle from this click, so
                // true means the user has just ticked the row.
                boolean is = holder.cb_choose_depart.isChecked();
                if (is) {
                    SetDepartActivity activity=(SetDepartActivity) mContext;
                    activity.refreshAddGrid(list.get(i));
                } else {
                    SetDepartActivity activity=(SetDepartActivity) mContext;
                    activity.refreshRemoveGrid(list.get(i).getD_uuid());
                }
            }
        });

        return view;
    }

    class Holder {
        CheckBox cb_choose_depart;
        LinearLayout ll_jump;
        RoundImageView img_user_head;
        TextView tv_name;
        ImageView iv_right;
        View view_line;

    }


}
