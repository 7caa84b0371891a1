/*
 * Feeds the attachment grid of an approval field from a list of Introfile entries, building one
 * cell per attachment with its file name and either the image itself or an icon chosen from the
 * file extension. getView inflates a new cell on every call and keeps the delete icon hidden, so
 * the grid is view-only.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.bean.Introfile;

import java.util.List;

public class ApplyDetailFileAdapter extends BaseAdapter {
    private Activity activity;
    private List<Introfile> introfileList;

    public ApplyDetailFileAdapter(Activity activity, List<Introfile> introfileList) {
        this.activity = activity;
        this.introfileList = introfileList;
    }

    @Override
    public int getCount() {
        return introfileList.size();
    }

    @Override
    public Object getItem(int position) {
        return introfileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // convertView is replaced on every call, so each cell is inflated fresh and its views are
        // looked up again.
        convertView = LayoutInflater.from(activity).inflate(R.layout.detail_list_pic_item, null);
        viewHolder.img_file = (ImageView) convertView.findViewById(R.id.iv_pic);
        viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_deletePic);
        viewHolder.file_name = (TextView) convertView.findViewById(R.id.tv_filename);
        viewHolder.iv_delete.setVisibility(View.GONE);
        viewHolder.file_name.setText(introfileList.get(position).getFile_name());

        // With no file_type, only the name is set and the image view keeps the layout's default.
        if (!StringUtils.isEmpty(introfileList.get(position).getFile_type())) {
            // Image attachments load their URL into the cell; every other type gets a fixed icon.
            if (introfileList.get(position).getFile_type().equals("image")) {
                ImageLoaderHelper.displayImagebyGlide(viewHolder.img_file, introfileList.get(position).getFile_url(), activity);
            } else {
                // A non-image attachment with no file name gets no icon at all.
                if (!StringUtils.isEmpty(introfileList.get(position).getFile_name())) {
                    // The extension is the text after the last '.', so "report.xlsx" gives "xlsx";
                    // a name with no '.' gives lastIndexOf -1, and the whole name is used.
                    String filetype = introfileList.get(position).getFile_name().substring(introfileList.get(position).getFile_name().lastIndexOf(".") + 1);
                    if (!StringUtils.isEmpty(filetype)) {
                        // Matching is exact and case-sensitive, so "PDF" or "XLSX" fall through to
                        // the generic file icon.
                        if (filetype.equals("excel") || filetype.equals("xls") || filetype.equals("xlsx")) {
                            viewHolder.img_file.setImageResource(R.drawable.excel);
                        } else if (filetype.equals("pdf")) {
                            viewHolder.img_file.setImageResource(R.drawable.pdf);
                        } else if (filetype.equals("ppt")) {
                            viewHolder.img_file.setImageResource(R.drawable.ppt);
                        } else if (filetype.equals("word") || filetype.equals("doc") || filetype.equals("docx")) {
                            viewHolder.img_file.setImageResource(R.drawable.word);
                        } else if (filetype.equals("mp4") || filetype.equals("avi")) {
                            viewHolder.img_file.setImageResource(R.drawable.video);
                        } else if (filetype.equals("mp3") || filetype.equals("m4a")) {
                            viewHolder.img_file.setImageResource(R.drawable.mp3);
                        } else if (filetype.equals("png") || filetype.equals("jpg")) {
                            viewHolder.img_file.setImageResource(R.drawable.png);
                        } else {
                            viewHolder.img_file.setImageResource(R.drawable.file);
                        }

                    } else {
                        viewHolder.img_file.setImageResource(R.drawable.file);
                    }
                }
            }


        }
        return convertView;
    }

    class ViewHolder {
        TextView file_name;
        ImageView img_file;
        ImageView iv_delete;
    }
}
