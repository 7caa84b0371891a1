/*
 * Renders saved Collections items, choosing per row which content panel to show from the string
 * type code "1" to "5": text, picture, video, file or work video. Rows are recycled, so each
 * branch hides the panels it does not use and then shows or hides its own. That way a reused view
 * does not keep another row's content. After the type branch, every row gets its time text and its
 * group label. For type "5" the label is always visible and keeps its fixed text.
 */
package com.obbemex.oa.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.mine.bean.Collections;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    Activity activity;
    List<Collections> list;

    public CollectionAdapter(Activity activity, List<Collections> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A view is inflated only when none is recycled. The ViewHolder in its tag keeps the child
        // lookups so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_collection, null);
            viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.tv_collect_time = (TextView) convertView.findViewById(R.id.collect_time);
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.user_groupname);
            viewHolder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
            viewHolder.img_collect = (ImageView) convertView.findViewById(R.id.img_collect);
            viewHolder.fr_video = (FrameLayout) convertView.findViewById(R.id.fr_video);
            viewHolder.rl_file = (RelativeLayout) convertView.findViewById(R.id.rl_file);
            viewHolder.file_head = (ImageView) convertView.findViewById(R.id.file_image);
            viewHolder.file_name = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.file_size = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.video_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            viewHolder.video_size = (TextView) convertView.findViewById(R.id.tv_video_size);
            viewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.fr_workvideo = (RelativeLayout) convertView.findViewById(R.id.rl_work_video);
            viewHolder.img_work_video = (ImageView) convertView.findViewById(R.id.img_workcover);
            viewHolder.tv_workvideo_name=(TextView)convertView.findViewById(R.id.tv_workvideo_name);
            viewHolder.tv_workvideo_title = (TextView) convertView.findViewById(R.id.tv_workvideo_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_user_name.setText(list.get(i).getOther_user_name());
        // The type is compared as a string, and each branch sets the visibility of all four
        // content panels.
        if (list.get(i).getType().equals("1")) {
            //文本
            viewHolder.img_collect.setVisibility(View.GONE);
            viewHolder.fr_video.setVisibility(View.GONE);
            viewHolder.rl_file.setVisibility(View.GONE);
            viewHolder.fr_workvideo.setVisibility(View.GONE);
            // Text shows only when content is non-empty. Otherwise no content panel is visible,
            // and the row shows just its header and time.
            if (!StringUtils.isEmpty(list.get(i).getContent())) {
                viewHolder.tv_collect.setVisibility(View.VISIBLE);
                viewHolder.tv_collect.setText(list.get(i).getContent());
            } else {
                viewHolder.tv_collect.setVisibility(View.GONE);
            }
        } else if (list.get(i).getType().equals("2")) {
            //图片
            viewHolder.tv_collect.setVisibility(View.GONE);
            viewHolder.fr_video.setVisibility(View.GONE);
            viewHolder.rl_file.setVisibility(View.GONE);
            viewHolder.fr_workvideo.setVisibility(View.GONE);
            // The picture is loaded through Glide from pic, and an empty pic hides the image.
            if (!StringUtils.isEmpty(list.get(i).getPic())) {
                viewHolder.img_collect.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImagebyGlide(viewHolder.img_collect, list.get(i).getPic(), activity);
            } else {
                viewHolder.img_collect.setVisibility(View.GONE);
            }
        } else if (list.get(i).getType().equals("3")) {
            //视频
            viewHolder.tv_collect.setVisibility(View.GONE);
            viewHolder.img_collect.setVisibility(View.GONE);
            viewHolder.rl_file.setVisibility(View.GONE);
            viewHolder.fr_workvideo.setVisibility(View.GONE);
            // The video panel depends on video_id, but its cover comes from pic, and size and
            // length are shown as the raw strings.
            if (!StringUtils.isEmpty(list.get(i).getVideo_id())) {
                viewHolder.fr_video.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImagebyGlide(viewHolder.video_cover, list.get(i).getPic(), activity);
                viewHolder.video_size.setText(list.get(i).getVideo_size());
                viewHolder.video_time.setText(list.get(i).getVideo_length());
            } else {
                viewHolder.fr_video.setVisibility(View.GONE);
            }
        } else if (list.get(i).getType().equals("4")) {
            //文件
            viewHolder.tv_collect.setVisibility(View.GONE);
            viewHolder.img_collect.setVisibility(View.GONE);
            viewHolder.fr_video.setVisibility(View.GONE);
            viewHolder.fr_workvideo.setVisibility(View.GONE);
            // The file panel requires a non-empty file value and is then filled from file_name and
            // file_size.
            if (!StringUtils.isEmpty(list.get(i).getFile())) {
                viewHolder.rl_file.setVisibility(View.VISIBLE);
                viewHolder.file_name.setText(list.get(i).getFile_name());
                if(!StringUtils.isEmpty(list.get(i).getFile_size())){
                    // file_size is parsed as a double and formatted by StringUtils.getFormatSize,
                    // and an empty value shows "0 kb". Double.parseDouble throws
                    // NumberFormatException on text that is not a number.
                    double filesize = Double.parseDouble(list.get(i).getFile_size());
                    viewHolder.file_size.setText(StringUtils.getFormatSize(filesize));
                }else{
                    viewHolder.file_size.setText("0 kb");
                }
                // The extension is everything after the last dot, so "report.xlsx" gives "xlsx". A
                // name with no dot gives the whole name, because lastIndexOf returns -1 and -1+1
                // is 0. A trailing dot gives "", which takes the generic icon.
                String filetype = list.get(i).getFile_name().substring(list.get(i).getFile_name().lastIndexOf(".")+1);
                if(!StringUtils.isEmpty(filetype)){
                    // Matching is exact and case-sensitive, so "PDF" or "pptx" fall through to the
                    // generic file icon.
                    if (filetype.equals("xls") || filetype.equals("xlsx")) {
                        viewHolder.file_head.setImageResource(R.drawable.excel);
                    }else if (filetype.equals("pdf")) {
                        viewHolder.file_head.setImageResource(R.drawable.pdf);
                    }else if (filetype.equals("ppt")) {
                        viewHolder.file_head.setImageResource(R.drawable.ppt);
                    }
                    else if (filetype.equals("doc") || filetype.equals("docx")) {
                        viewHolder.file_head.setImageResource(R.drawable.word);
                    }else if(filetype.equals("mp4")||filetype.equals("avi")){
                        viewHolder.file_head.setImageResource(R.drawable.video);
                    }
                    else if(filetype.equals("mp3")){
                        viewHolder.file_head.setImageResource(R.drawable.mp3);
                    }
                    else if(filetype.equals("png")||filetype.equals("jpg")){
                        viewHolder.file_head.setImageResource(R.drawable.png);
                    }
                    else {
                        viewHolder.file_head.setImageResource(R.drawable.file);
                    }
                }else {
                    viewHolder.file_head.setImageResource(R.drawable.file);
                }
            } else {
                viewHolder.rl_file.setVisibility(View.GONE);
            }
        }else if (list.get(i).getType().equals("5")) {
            //工作视频
            viewHolder.tv_collect.setVisibility(View.GONE);
            viewHolder.img_collect.setVisibility(View.GONE);
            viewHolder.fr_video.setVisibility(View.GONE);
            viewHolder.rl_file.setVisibility(View.GONE);
            // The work video panel is always shown for type "5", and without a cover default_img
            // is displayed.
            viewHolder.fr_workvideo.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(list.get(i).getVideo_cover())){
                ImageLoaderHelper.displayImagebyGlide(viewHolder.img_work_video,list.get(i).getVideo_cover(),activity);
            }else{
                viewHolder.img_work_video.setImageResource(R.drawable.default_img);
            }
            viewHolder.tv_workvideo_name.setText(list.get(i).getName());
            viewHolder.tv_workvideo_title.setText(list.get(i).getTitle());
            // The label gets the fixed text 视频 here, and the group step below keeps it visible
            // without overwriting that text.
            viewHolder.tv_group_name.setVisibility(View.VISIBLE);
            viewHolder.tv_group_name.setText("视频");
        }
        // With an empty create_date, the time text is cleared.
        if (!StringUtils.isEmpty(list.get(i).getCreate_date())) {
            viewHolder.tv_collect_time.setText(StringUtils.getStrTime(list.get(i).getCreate_date()));
        } else {
            viewHolder.tv_collect_time.setText("");
        }
        //判断是否从群组收藏
        if(list.get(i).getType().equals("5")){
            viewHolder.tv_group_name.setVisibility(View.VISIBLE);
        }else {
            // For all other types the label shows group_name when it has one and is hidden when it
            // is empty.
            if (!StringUtils.isEmpty(list.get(i).getGroup_name())) {
                viewHolder.tv_group_name.setVisibility(View.VISIBLE);
                viewHolder.tv_group_name.setText(list.get(i).getGroup_name());
            } else {
                viewHolder.tv_group_name.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * One field for each child view of item_collection, filled once per inflated row and reused
     * while the view is recycled.
     */
    class ViewHolder {
        TextView tv_collect_time, tv_group_name, tv_collect,tv_user_name,file_name;
        TextView file_size,video_size,video_time,tv_workvideo_name,tv_workvideo_title;
        ImageView img_collect,file_head,video_cover,img_work_video;
        FrameLayout fr_video;
        RelativeLayout rl_file,fr_workvideo;

    }

}
