/*
 * Shows one approval request as a RecyclerView list whose rows come in a fixed order. setData
 * fills dataList with the request itself as the title row, then the fields parsed from its
 * template_result JSON, then an approval section of a header bean plus the approvers, then one
 * carbon-copy row. Since getItemViewType returns the position, setViewHolder picks each holder
 * class only from index ranges over templateList and approves, so those lists must match what
 * setData put in dataList. The inner holders read the shared activity and data fields, so setData
 * must run before any row is bound.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dream.base.common.CommonHolder;
import com.dream.base.common.CommonRecyclerAdapter;
import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.bean.Introfile;
import com.obbemex.oa.work.bean.TemplateResult;
import com.obbemex.oa.work.bean.Templatekey;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyDetailAdapter extends CommonRecyclerAdapter {
    /**
     * Set in setData; used by every inner holder for image loading, toasts and starting
     * activities, and by downfile.
     */
    Activity activity;
    TemplateResult.ResultBean.TemplateResultBean data;
    /**
     * Reused buffer for the photo preview: cleared and refilled with a single URL on each image
     * click.
     */
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<Templatekey> templateList = new ArrayList<>();
    /**
     * approves holds the header bean first and then the real approvers, so its size includes that
     * extra row and drives the index ranges in setViewHolder.
     */
    List<TemplateResult.ResultBean.TemplateResultBean.IntroFilesBean> files = new ArrayList<>();
    List<TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean> approves = new ArrayList<>();

    /**
     * Rebuilds dataList from scratch in row order, for example 1 title + 3 template fields + 4
     * approval rows (header plus 3 users) + 1 copy row = 9 items, then refreshes the whole list.
     */
    public void setData(Activity context, TemplateResult.ResultBean.TemplateResultBean bean) {
        this.activity = context;
        data = bean;
        // Clearing first keeps a second call from appending a second set of rows after the first.
        dataList.clear();
        dataList.add(data);//把申请标题信息加入到data中
        templateList.clear();
        String template_result = data.getTemplate_result();
        //添加模板详情
        if (!StringUtils.isEmpty(template_result)) {
            getPlatformList(template_result);
            // templateList was cleared above, so only this request's fields are appended here.
            dataList.addAll(templateList);
        }
        // A bean with no user_uuid and the header label is placed first, and
        // ApplyApproveUserAdapter recognises it by exactly those two values to show the section
        // title.
        if (data.getApproveUsers().size() > 0) {//添加审批流程
            approves.clear();
            TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean user = new TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean();
            user.setUser_name("审批流程");
            approves.add(user);
            approves.addAll(data.getApproveUsers());
            dataList.addAll(approves);
        } else {
            // With no approvers a blank bean still fills one slot, so the copy row stays at the
            // last index; its holder hides every view because getApproveUsers() is empty.
            approves.clear();
            TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean user = new TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean();
            approves.add(user);
            dataList.add(user);
        }
        // The copy holder ignores the row object and reads data.getCcUsers() itself, so either
        // branch only needs to reserve one last row.
        if (data.getCcUsers().size() > 0) {
            dataList.add(data);
        } else {
            // A blank bean keeps the row count the same; ApplyCopyViewHolder then hides the row
            // because the list is empty.
            TemplateResult.ResultBean.TemplateResultBean.CcUsersBean ccUsersBean = new TemplateResult.ResultBean.TemplateResultBean.CcUsersBean();
            dataList.add(ccUsersBean);
        }
        Log.e("45677654567", "setData: " + dataList.size());
        notifyDataSetChanged();
    }

    /**
     * 获取模板数据
     */
    private void getPlatformList(String str) {
        // Each array element is turned back into JSON text and parsed into a Templatekey,
        // appending to templateList in array order.
        JSONArray platformList = JSON.parseArray(str);
        for (Object object : platformList) {
            Templatekey templateModel = JSONObject.parseObject(object.toString(), Templatekey.class);
            templateList.add(templateModel);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returning the position gives every row its own view type, so setViewHolder can choose the
     * holder from the index alone.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // Index 0 is the title, 1 to templateList.size() are template fields, the next
        // approves.size() indexes are approval rows, and anything after is the copy row; with 3
        // fields and 4 approval rows, 4 to 7 are approval rows and 8 is the copy row.
        return viewType == 0 ?
                new ApplyDetailTitleViewHolder(parent.getContext(), parent, R.layout.item_applydetailtitle) :
                viewType <= templateList.size() ? new ApplyTemplateViewHolder(parent.getContext(), parent, R.layout.item_applytemplate) : viewType <= (templateList.size() + approves.size()) ? new ApplyApproveUserAdapter(parent.getContext(), parent, R.layout.item_applyapproveuser) : new ApplyCopyViewHolder(parent.getContext(), parent, R.layout.item_copy_user);
    }


    /**
     * 获取附件数据
     */
    private List<Introfile> getAnnexsformList(Templatekey key) {
        // The field's column_value holds a JSON array of attachments; a null or empty array yields
        // an empty list.
        JSONArray platformList = JSON.parseArray(key.getColumn_value());
        List<Introfile> annexList = new ArrayList<Introfile>();
        if (null != platformList && platformList.size() > 0) {
            for (Object object : platformList) {
                Introfile annexModel = JSONObject.parseObject(object.toString(), Introfile.class);
                // Entries without a file_url are dropped, so the grid only lists attachments that
                // can be opened.
                if (!StringUtils.isEmpty(annexModel.getFile_url())) {
                    annexList.add(annexModel);
                }
            }
        }
        return annexList;
    }

    /**
     * 下载文件并打开
     */
    public void downfile(String path, String name) {

        // The file is saved directly in the root of external storage.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // File.getName keeps only the last path component, so a name like "docs/report.pdf"
        // becomes "report.pdf".
        String fileName = StringUtils.isEmpty(name) ? name : new File(name).getName();
        // An empty name, or one that is only "." or "..", is replaced by the current time in
        // milliseconds plus ".png".
        if (StringUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = System.currentTimeMillis() + ".png";
        }
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new FileCallBack(fileDir, fileName) {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastHelper.shortShow(activity, "文件下载失败");
                    }

                    @Override
                    public void onResponse(File response) {
                        // The saved file is opened only if it exists on disk; a failed download
                        // shows a toast from onError instead.
                        if (response.exists()) {
                            //打开下载的文件
                            StringUtils.openFile(activity, response.getAbsolutePath());
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                    }
                });
    }

    /**
     * 申请标题
     */
    private class ApplyDetailTitleViewHolder extends CommonHolder {
        TextView tv_apply_title, tv_apply_status;
        /**
         * Holds the request bean last bound to this row.
         */
        TemplateResult.ResultBean.TemplateResultBean item;
        RoundImageView user_head;

        public ApplyDetailTitleViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void bindView() {
            user_head = (RoundImageView) itemView.findViewById(R.id.apply_userhead);
            tv_apply_title = (TextView) itemView.findViewById(R.id.apply_title);
            tv_apply_status = (TextView) itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void bindData(Object object) {
            item = (TemplateResult.ResultBean.TemplateResultBean) object;
            if (!StringUtils.isEmpty(item.getUser_head_pic())) {
                ImageLoaderHelper.displayImagebyGlidetohead(user_head, item.getUser_head_pic(), activity);
            }
            String templatename = "";
            // Template names longer than 5 characters are cut to their first 5 plus "...", so
            // "ABCDEFG" shows as "ABCDE...".
            if (item.getTemplate_name().length() > 5) {
                templatename = item.getTemplate_name().substring(0, 5) + "...";
            } else {
                templatename = item.getTemplate_name();
            }
            String name = "";
            // User names longer than 3 characters are cut to their first 3 plus "...".
            if (item.getUser_name().length() > 3) {
                name = item.getUser_name().substring(0, 3) + "...";
            } else {
                name = item.getUser_name();
            }
            tv_apply_title.setText(name + "的" + templatename + "申请");


            // Only states "1" to "4" set a label; any other value leaves the status text as it
            // was.
            if (!StringUtils.isEmpty(item.getState())) {
                if (item.getState().equals("1")) {
                    tv_apply_status.setText("审批中");
                } else if (item.getState().equals("2")) {
                    tv_apply_status.setText("已驳回");
                } else if (item.getState().equals("3")) {
                    tv_apply_status.setText("已撤销");
                } else if (item.getState().equals("4")) {
                    tv_apply_status.setText("已通过");
                }
            }
        }
    }

    /**
     * 申请模板
     */
    private class ApplyTemplateViewHolder extends CommonHolder {
        TextView tv_template_type, tv_template_value, tv_annex;
        /**
         * Set only when a type "7" field is bound; the click listener below reads it.
         */
        List<Introfile> annexList;
        LinearLayout ll_intro_file, ll_template;
        Templatekey key;
        MyGridView grid_info;
        ApplyDetailFileAdapter fileAdapter;

        public ApplyTemplateViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void bindView() {
            tv_template_type = (TextView) itemView.findViewById(R.id.tv_template_type);
            tv_template_value = (TextView) itemView.findViewById(R.id.tv_template_value);
            ll_intro_file = (LinearLayout) itemView.findViewById(R.id.ll_intro_file);
            ll_template = (LinearLayout) itemView.findViewById(R.id.ll_template);
            tv_annex = (TextView) itemView.findViewById(R.id.tv_annex);
            grid_info = (MyGridView) itemView.findViewById(R.id.grid_annex);

        }

        @Override
        public void bindData(Object object) {
            key = (Templatekey) object;
            // Column type "7" marks an attachment field, shown as a grid of files; any other type
            // is shown as a plain name and value pair.
            if (key.getColumn_type().equals("7")) {
                ll_intro_file.setVisibility(View.VISIBLE);
                ll_template.setVisibility(View.GONE);
                annexList = getAnnexsformList(key);
                tv_annex.setText(key.getColumn_name());
                if (null != annexList && annexList.size() > 0) {
                    fileAdapter = new ApplyDetailFileAdapter(activity, annexList);
                    grid_info.setAdapter(fileAdapter);
                    fileAdapter.notifyDataSetChanged();
                } else {
                    // A type "7" field with no usable attachments hides the attachment block as
                    // well, so neither block shows for that row.
                    ll_intro_file.setVisibility(View.GONE);
                }
            } else {
                ll_template.setVisibility(View.VISIBLE);
                ll_intro_file.setVisibility(View.GONE);
                tv_template_type.setText(key.getColumn_name());
                tv_template_value.setText(key.getColumn_value());
            }

            // Clicking an image opens the preview with just that one URL at index 0; any other
            // file type is downloaded and opened through downfile.
            grid_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (annexList.get(position).getFile_type().equals("image")) {
                        //图片类型
                        images.clear();
                        images.add(annexList.get(position).getFile_url());
                        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                        intent.putExtra("currentImageIndex", 0);
                        intent.putStringArrayListExtra("fileList", images);
                        activity.startActivity(intent);
                    } else {
                        //文件类型，打开文件
                        downfile(annexList.get(position).getFile_url(), annexList.get(position).getFile_name());
                    }
                }
            });

        }
    }

    /**
     * 申请流程
     */
    private class ApplyApproveUserAdapter extends CommonHolder {
        TextView approve_title, approveuser_name, approve_status, approve_zs_content;
        RoundImageView approveuser_icon;

        public ApplyApproveUserAdapter(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void bindView() {
            super.bindView();
            approve_title = (TextView) itemView.findViewById(R.id.tv_approve_title);
            approveuser_icon = (RoundImageView) itemView.findViewById(R.id.approveuser_icon);
            approveuser_name = (TextView) itemView.findViewById(R.id.approveyser_name);
            approve_status = (TextView) itemView.findViewById(R.id.approve_tatus);
            approve_zs_content = (TextView) itemView.findViewById(R.id.tv_zhuanshen_content);
        }

        @Override
        public void bindData(Object object) {
            // The check is on the request's own approver list, not on the row object, so when
            // there are no approvers the blank placeholder row shows nothing.
            if (data.getApproveUsers().size() > 0) {
                TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean approve = (TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean) object;
                // This matches the header bean built in setData: no user_uuid and the header label
                // as its name.
                if (StringUtils.isEmpty(approve.getUser_uuid()) && approve.getUser_name().equals("审批流程")) {
                    approve_title.setVisibility(View.VISIBLE);
                    approve_zs_content.setVisibility(View.GONE);
                    approveuser_name.setVisibility(View.GONE);
                    approveuser_icon.setVisibility(View.GONE);
                    approve_status.setVisibility(View.GONE);
                } else {

                    // The content line is shown only when the approver entry has text in it.
                    if (!StringUtils.isEmpty(approve.getContent())) {
                        approve_zs_content.setVisibility(View.VISIBLE);
                        approve_zs_content.setText(approve.getContent());
                    } else {
                        approve_zs_content.setVisibility(View.GONE);
                    }
                    approve_title.setVisibility(View.GONE);
                    approveuser_name.setVisibility(View.VISIBLE);
                    approveuser_icon.setVisibility(View.VISIBLE);
                    approveuser_name.setText(approve.getUser_name());
                    ImageLoaderHelper.displayImagebyGlidetohead(approveuser_icon, approve.getUser_head_pic(), activity);
                    // State "0" keeps the status hidden; "1" to "4" show a label, and any other
                    // value leaves the status view as it was.
                    if (approve.getApprove_state().equals("0")) {
                        approve_status.setVisibility(View.GONE);
                        approve_status.setText("审批中");
                    } else if (approve.getApprove_state().equals("1")) {
                        approve_status.setVisibility(View.VISIBLE);
                        approve_status.setText("审批中");
                    } else if (approve.getApprove_state().equals("2")) {
                        approve_status.setVisibility(View.VISIBLE);
                        approve_status.setText("已驳回");
                    } else if (approve.getApprove_state().equals("3")) {
                        approve_status.setVisibility(View.VISIBLE);
                        approve_status.setText("已通过");
                    } else if (approve.getApprove_state().equals("4")) {
                        approve_status.setVisibility(View.VISIBLE);
                        approve_status.setText("已转审");
                    }
                }
            } else {
                approve_title.setVisibility(View.GONE);
                approveuser_name.setVisibility(View.GONE);
                approveuser_icon.setVisibility(View.GONE);
                approve_status.setVisibility(View.GONE);
                approve_zs_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 抄送人
     */
    private class ApplyCopyViewHolder extends CommonHolder {
        TextView apply_copy_user;
        RelativeLayout ll_copy;

        public ApplyCopyViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void bindView() {
            super.bindView();
            apply_copy_user = (TextView) itemView.findViewById(R.id.apply_copy_user);
            ll_copy = (RelativeLayout) itemView.findViewById(R.id.ll_copy);
        }

        @Override
        public void bindData(Object object) {
            // Like the approval rows, this reads data directly and ignores the row object passed
            // in.
            if (data.getCcUsers().size() > 0) {
                ll_copy.setVisibility(View.VISIBLE);
                String str = "";
                for (int i = 0; i < data.getCcUsers().size(); i++) {
                    // Each name is followed by "、", so names A and B build "A、B、".
                    str += data.getCcUsers().get(i).getUser_name() + "、";
                }
                // Drops the trailing separator, so "A、B、" becomes "A、B"; the list is known to be
                // non-empty here.
                str = str.substring(0, str.length() - 1);
                Log.e("09876789", "bindData: " + str);
                apply_copy_user.setText("抄送：" + str);
            } else {
                ll_copy.setVisibility(View.GONE);
            }

        }
    }
}
