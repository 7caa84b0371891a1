/*
 * Backs a list or grid with one row per WorkDeskList entry, each inflated from item_work and
 * recycled through a ViewHolder kept in the view's tag. Every call to getView sets the entry's
 * name. If the entry's icon address is non-empty, it is loaded through ImageLoaderHelper's Glide
 * call; otherwise the bundled default_img is shown.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.bean.WorkDeskList;

import java.util.List;

/**
 * The work desk's entries: an icon above a name for each entry of work_desk_list.
 */
public class Workadapter extends BaseAdapter {
    Activity activity;
    /**
     * May be null. getCount then reports zero rows, so getView and getItem are never asked for a
     * position.
     */
    List<WorkDeskList> lists;

    public Workadapter(Activity activity, List<WorkDeskList> lists) {
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_work, null);
            viewHolder = new ViewHolder();
            viewHolder.img_work = (ImageView) view.findViewById(R.id.img_work);
            viewHolder.tv_work = (TextView) view.findViewById(R.id.tv_work);
            // Storing the holder in the tag lets recycled rows skip the two findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_work.setText(lists.get(i).getName());
        if (!StringUtils.isEmpty(lists.get(i).getIcon())) {
            ImageLoaderHelper.displayImagebyGlide(viewHolder.img_work, lists.get(i).getIcon(), activity);
        } else {
            // Also clears any icon left on a recycled row by the entry it showed before.
            viewHolder.img_work.setImageResource(R.drawable.default_img);
        }
        return view;
    }

    class ViewHolder {
        ImageView img_work;
        TextView tv_work;
    }
}
