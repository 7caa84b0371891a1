/*
 * Feeds a list or grid of templates from a list passed in, showing each name shortened to five
 * characters plus its icon. Row views are reused through a ViewHolder stored in the view's tag.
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
import com.obbemex.oa.work.bean.Template;

import java.util.List;

public class TemplateAdapter extends BaseAdapter {
    Activity activity;
    List<Template> lists;
    /**
     * The list is kept by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public TemplateAdapter(Activity activity, List<Template> lists) {
        this.activity = activity;
        this.lists = lists;

    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A null view means there is no recycled row, so the row is inflated and its child views
        // are cached in a holder stored as the tag. Otherwise the cached holder is reused.
        if (view==null){
            view=View.inflate(activity, R.layout.item_template,null);
            viewHolder=new ViewHolder();
            viewHolder.img_template=(ImageView)view.findViewById(R.id.img_template);
            viewHolder.tv_template=(TextView)view.findViewById(R.id.tv_template);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }

        String show_content;
        // A name longer than five characters shows its first five plus "...". A seven-character
        // name shows five characters and the dots, while a five-character name shows in full.
        if (lists.get(i).getName().length()>5){
           show_content= lists.get(i).getName().substring(0,5)+"...";

        }else {
            show_content=lists.get(i).getName();
        }

        viewHolder.tv_template.setText(show_content);
        // An empty icon key falls back to the default drawable, which also replaces any icon left
        // in a recycled view.
        if (!StringUtils.isEmpty(lists.get(i).getIcon_key())){
            ImageLoaderHelper.displayImagebyGlide(viewHolder.img_template,lists.get(i).getIcon_key(),activity);
        }else {
            viewHolder.img_template.setImageResource(R.drawable.default_img);

        }

        return view;
    }

    class ViewHolder{
        ImageView img_template;
        TextView tv_template;
    }
}
