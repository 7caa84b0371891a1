/*
 * Feeds a ListView-style widget with a user's collected files, one row per MyCollectionFile.
 * getView reuses rows through a ViewHolder kept in the view's tag and fills in the owner name and
 * formatted collection time. When the item has a file, it also shows the file's name, its size and
 * an icon picked from the extension. The list is stored as given, so its current size and contents
 * are read at each call.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.bean.MyCollectionFile;

import java.util.List;

public class CollectFileAdapter extends BaseAdapter {
    Activity activity;
    List<MyCollectionFile> list;

    public CollectFileAdapter(Activity activity, List<MyCollectionFile> list) {
        this.activity = activity;
        this.list = list;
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
        // The position doubles as the item id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its views; recycled rows get their
        // holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_collection, null);
            viewHolder.tv_user_name = view.findViewById(R.id.user_name);
            viewHolder.tv_collect_time = view.findViewById(R.id.collect_time);
            viewHolder.rl_file = view.findViewById(R.id.rl_file);
            viewHolder.file_head = view.findViewById(R.id.file_image);
            viewHolder.file_name = view.findViewById(R.id.file_name);
            viewHolder.file_size = view.findViewById(R.id.file_size);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_user_name.setText(list.get(i).getUser_name());
        if (!StringUtils.isEmpty(list.get(i).getCreate_date())) {
            viewHolder.tv_collect_time.setText(StringUtils.getStrTime(list.get(i).getCreate_date()));
        } else {
            viewHolder.tv_collect_time.setText("");
        }
        if (!StringUtils.isEmpty(list.get(i).getFile())) {
            viewHolder.rl_file.setVisibility(View.VISIBLE);
            viewHolder.file_name.setText(list.get(i).getFile_name());
            if (!StringUtils.isEmpty(list.get(i).getFile_size())) {
                // A non-empty file_size must parse as a number; a missing size shows "0 kb".
                double size = Double.parseDouble(list.get(i).getFile_size());
                viewHolder.file_size.setText(StringUtils.getFormatSize(size));
            } else {
                viewHolder.file_size.setText("0 kb");
            }
            // Takes the text after the last dot: "report.xlsx" gives "xlsx" and the Excel icon,
            // while "README" has no dot, gives the whole name, matches no case and gets the
            // generic icon. Matching is case-sensitive, so "PDF" also gets the generic icon.
            String filetype = list.get(i).getFile_name().substring(list.get(i).getFile_name().lastIndexOf(".") + 1);
            if (!StringUtils.isEmpty(filetype)) {
                if (filetype.equals("excel") || filetype.equals("xls") || filetype.equals("xlsx")) {
                    viewHolder.file_head.setImageResource(R.drawable.excel);
                } else if (filetype.equals("pdf")) {
                    viewHolder.file_head.setImageResource(R.drawable.pdf);
                } else if (filetype.equals("ppt")) {
                    viewHolder.file_head.setImageResource(R.drawable.ppt);
                } else if (filetype.equals("word") || filetype.equals("doc") || filetype.equals("docx")) {
                    viewHolder.file_head.setImageResource(R.drawable.word);
                } else if (filetype.equals("mp4") || filetype.equals("avi")) {
                    viewHolder.file_head.setImageResource(R.drawable.video);
                } else if (filetype.equals("mp3")) {
                    viewHolder.file_head.setImageResource(R.drawable.mp3);
                } else if (filetype.equals("png")||filetype.equals("jpg")) {
                    viewHolder.file_head.setImageResource(R.drawable.png);
                }else {
                    viewHolder.file_head.setImageResource(R.drawable.file);
                }
            }else {
                viewHolder.file_head.setImageResource(R.drawable.file);
            }

        } else {
            // recycled rows must not keep a previous item's file block
            viewHolder.rl_file.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's views so that getView calls after the first one skip findViewById.
     */
    class ViewHolder {
        TextView tv_user_name, tv_collect_time, file_name, file_size;
        ImageView file_head;
        RelativeLayout rl_file;
    }
}
