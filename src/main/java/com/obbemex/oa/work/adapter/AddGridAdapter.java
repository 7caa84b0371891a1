/*
 * Shows attached files as grid cells, followed by an add cell while there are fewer than ten
 * items. getView builds each cell from scratch. A file of type "image" gets its picture loaded,
 * any other type gets an icon chosen by file extension, and a cell with no type gets a default
 * icon. Taps on the delete area or the picture go to GridItemClick with states "1" and "2". The
 * adapter does not change list on a tap, and setString appends an entry that has only a path.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AddGridAdapter extends BaseAdapter {

    /**
     * A null or empty list passed in is replaced by a new ArrayList, so list is never null after
     * construction. Only a non-empty list is kept by reference, so a caller's empty list does not
     * see later additions.
     */
    public List<PhotoInfo> list;
    public Activity activity;
    public String adaptertype = "";
    public FunctionConfig functionConfig;

    public AddGridAdapter(Activity activity1, List<PhotoInfo> list) {
        if (list != null && list.size()>0){
            this.list = list;
        }else {
            this.list = new ArrayList<>();
        }

        activity = activity1;
        // Gallery picker settings are built once per adapter: camera and preview on, edit and
        // rotate off. They are exposed for callers.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setEnablePreview(true)
                .build();

    }

    /**
     * Must be set through setGridItemClickInterface before any cell is tapped, because the click
     * handlers call it with no null check.
     */
    private GridItemClick gridItemClick;

    public interface GridItemClick {
        void gridItemClick(List<PhotoInfo> list, int id, String state);
    }

    public void setGridItemClickInterface(GridItemClick gridItemClick) {
        this.gridItemClick = gridItemClick;
    }

    @Override
    public int getCount() {
        // Example: 3 items give 4 cells, the last one being the add cell, and 10 items give 10
        // cells with no add cell.
        return list.size() < 10 ? list.size() + 1 : list.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        // Returns null for the add cell's position, since no item stands behind it.
        return position == list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterType(String type) {
        adaptertype = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored, so each call inflates a new view and a new holder.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_pic_item, null);
        holder.iv_pic = (RoundImageView) view.findViewById(R.id.iv_pic);
        holder.iv_deletePic = (ImageView) view.findViewById(R.id.iv_deletePic);
        holder.rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_filename);
        if (position == list.size()) {

            if (list.size() > 9) {
                holder.iv_pic.setVisibility(View.GONE);
            } else {
                holder.iv_pic.setVisibility(View.VISIBLE);
                holder.iv_pic.setImageResource(R.drawable.file_icon);
            }
            holder.tv_name.setVisibility(View.GONE);
            holder.rl_delete.setVisibility(View.GONE);
        } else {
            holder.rl_delete.setVisibility(View.VISIBLE);


            // A missing name makes the label INVISIBLE rather than GONE, so it keeps its space in
            // the cell.
            if (!StringUtils.isEmpty(list.get(position).getPhotoName())) {
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(list.get(position).getPhotoName());
            } else {
                holder.tv_name.setVisibility(View.INVISIBLE);
            }


            if (!StringUtils.isEmpty(list.get(position).getFile_type())) {

                if (list.get(position).getFile_type().equals("image")) {
                    ImageLoaderHelper.displayImagebyGlidetohead3(holder.iv_pic, list.get(position).getPhotoPath(), activity);
                } else {
                    if (!StringUtils.isEmpty(list.get(position).getPhotoName())) {
                        // The extension is the text after the last dot, or the whole name if there
                        // is no dot. Example: "report.xlsx" gives "xlsx" and the Excel icon, and
                        // "README" gives the generic file icon. The comparisons are
                        // case-sensitive, so "PDF" also gets the generic icon.
                        String filetype = list.get(position).getPhotoName().substring(list.get(position).getPhotoName().lastIndexOf(".") + 1);
                        if (!StringUtils.isEmpty(filetype)) {

                            if (filetype.equals("xls") || filetype.equals("xlsx")) {
                                holder.iv_pic.setImageResource(R.drawable.excel);
                            } else if (filetype.equals("pdf")) {
                                holder.iv_pic.setImageResource(R.drawable.pdf);
                            } else if (filetype.equals("ppt")) {
                                holder.iv_pic.setImageResource(R.drawable.ppt);
                            } else if (filetype.equals("doc") || filetype.equals("docx")) {
                                holder.iv_pic.setImageResource(R.drawable.word);
                            } else if (filetype.equals("mp4") || filetype.equals("avi")) {
                                holder.iv_pic.setImageResource(R.drawable.video);
                            } else if (filetype.equals("mp3") || filetype.equals("m4a")) {
                                holder.iv_pic.setImageResource(R.drawable.mp3);
                            } else if (filetype.equals("png") || filetype.equals("jpg")) {
                                holder.iv_pic.setImageResource(R.drawable.png);
                            } else {
                                holder.iv_pic.setImageResource(R.drawable.file);
                            }
                        } else {
                            holder.iv_pic.setImageResource(R.drawable.file);
                        }

                    }
                }
            } else {

                // Entries with no file type, such as those added by setString, show this default
                // icon.
                holder.iv_pic.setImageResource(R.drawable.user_icon);
            }

        }
        // Listeners are attached to the add cell too, which passes position equal to list.size(),
        // an index that has no item.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridItemClick.gridItemClick(list, position, "1");
            }
        });

        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridItemClick.gridItemClick(list, position, "2");
            }
        });


        return view;
    }

    /**
     * The new entry has only its path set. With no file type it renders with the default icon.
     */
    public void setString(String string) {
        Log.e("AAAAAAA", "setString: " + string);
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(string);
        if (list != null) {
            list.add(photoInfo);


            notifyDataSetChanged();
        }


    }

    private class ViewHolder {
        ImageView iv_deletePic;
        RoundImageView iv_pic;
        RelativeLayout rl_delete;
        TextView tv_name;
    }
}
