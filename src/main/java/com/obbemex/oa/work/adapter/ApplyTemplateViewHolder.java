/*
 * Renders one template field (Templatekey) of an application as a row. Ordinary fields show a name
 * and a value, while column type "7" holds a JSON list of attachments shown in a grid. Tapping an
 * image attachment opens PhotoPreviewActivity with just that image; any other attachment is
 * downloaded to external storage and opened once the file exists. The Activity taken from the
 * inflated row's context is used by the grid adapter, the intents and the download callbacks.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obbemex.oa.R;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.bean.Introfile;
import com.obbemex.oa.work.bean.Templatekey;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyTemplateViewHolder extends ItemViewBinder<Templatekey,
        ApplyTemplateViewHolder.ViewHolder> {
    /**
     * Overwritten in each onCreateViewHolder; the cast requires the list to be hosted in an
     * Activity, and later clicks and downloads use whichever Activity was stored last.
     */
    Activity activity;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_applytemplate, parent, false);
        activity = (Activity) view.getContext();
        return new ViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Templatekey item) {
        int position = getPosition(holder);
        holder.itemView.setTag(position);
        final Templatekey key = (Templatekey) item;
        List<Introfile> annexList = new ArrayList<>();
        // Type "7" marks an attachment field: its column_value is parsed into Introfile entries,
        // and if none has a URL the attachment block is hidden too, leaving the row with neither
        // block visible.
        if (key.getColumn_type().equals("7")) {
            holder.ll_intro_file.setVisibility(View.VISIBLE);
            holder.ll_template.setVisibility(View.GONE);
            annexList = getAnnexsformList(key);
            holder.tv_annex.setText(key.getColumn_name());
            if (annexList != null && annexList.size() > 0) {
                // A new adapter is built at each bind, so a recycled grid does not keep the
                // previous row's files.
                ApplyDetailFileAdapter fileAdapter = new ApplyDetailFileAdapter(activity, annexList);
                holder.grid_info.setAdapter(fileAdapter);
                fileAdapter.notifyDataSetChanged();
            } else {
                holder.ll_intro_file.setVisibility(View.GONE);
            }
        } else {
            holder.ll_template.setVisibility(View.VISIBLE);
            holder.ll_intro_file.setVisibility(View.GONE);
            holder.tv_template_type.setText(key.getColumn_name());
            holder.tv_template_value.setText(key.getColumn_value());
        }
        // The anonymous listener needs an effectively final reference; for non-attachment rows
        // this is the empty list and the grid stays hidden.
        final List<Introfile> finalAnnexList = annexList;
        holder.grid_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A file type of "image" opens an in-app preview of that single file at index 0;
                // anything else goes to downfile.
                if (finalAnnexList.get(position).getFile_type().equals("image")) {
                    ArrayList<String> images = new ArrayList<>();
                    images.clear();
                    images.add(finalAnnexList.get(position).getFile_url());
                    Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                    intent.putExtra("currentImageIndex", 0);
                    intent.putStringArrayListExtra("fileList", images);
                    activity.startActivity(intent);
                } else {
                    downfile(finalAnnexList.get(position).getFile_url(), finalAnnexList.get(position).getFile_name());
                }
            }
        });

    }

    /**
     * Downloads url into the external storage root and opens the saved file with
     * StringUtils.openFile if it exists; a failure only shows a toast.
     */
    public void downfile(final String url, final String name) {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "";
        // new File(name).getName() keeps only the last path segment, so "docs/report.pdf" is saved
        // as "report.pdf"; an empty result, "." or ".." falls back to the current time in
        // milliseconds plus ".png".
        String baseName = StringUtils.isEmpty(name) ? "" : new File(name).getName();
        if (StringUtils.isEmpty(baseName) || baseName.equals(".") || baseName.equals("..")) {
            fileName = System.currentTimeMillis() + ".png";
        } else {
            fileName = baseName;
        }
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(fileDir, fileName) {
            @Override
            public void onError(Request request, Exception e) {
                ToastHelper.shortShow(activity, "文件下载失败");
            }

            @Override
            public void onResponse(File response) {
                if (response.exists()) {
                    StringUtils.openFile(activity, response.getAbsolutePath());
                }

            }

            // Progress updates are ignored, so no indicator is shown while downloading.
            @Override
            public void inProgress(float progress) {
            }
        });

    }

    private List<Introfile> getAnnexsformList(Templatekey key) {
        // Elements are bound to Introfile one at a time, and entries without a file_url are
        // dropped, so the grid lists only files that can be previewed or fetched.
        JSONArray platformList = JSON.parseArray(key.getColumn_value());
        List<Introfile> annexList = new ArrayList<Introfile>();
        if (platformList != null && platformList.size() > 0) {
            for (Object jsonObject : platformList) {
                Introfile annexModel = JSONObject.parseObject(jsonObject.toString(), Introfile.class);
                if (!StringUtils.isEmpty(annexModel.getFile_url())) {
                    annexList.add(annexModel);
                }
            }
        }
        return annexList;
    }

    /**
     * Caches the field views, the attachment grid and the two blocks that binding shows or hides.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_template_type, tv_template_value, tv_annex;
        MyGridView grid_info;
        LinearLayout ll_intro_file, ll_template;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_template_type = (TextView) itemView.findViewById(R.id.tv_template_type);
            tv_template_value = (TextView) itemView.findViewById(R.id.tv_template_value);
            ll_intro_file = (LinearLayout) itemView.findViewById(R.id.ll_intro_file);
            ll_template = (LinearLayout) itemView.findViewById(R.id.ll_template);
            tv_annex = (TextView) itemView.findViewById(R.id.tv_annex);
            grid_info = (MyGridView) itemView.findViewById(R.id.grid_annex);
        }
    }

}
