/*
 * Binds approval-list entries (MyCCApproves) to rows of a multitype RecyclerView list and opens
 * the detail screen when a row is tapped. Binding builds a shortened title, a department line, a
 * friendly update time and a status label chosen from the item's type and state code. It then
 * parses template_result into Templatekey name/value pairs and shows at most the first two. Each
 * bound row is tagged with its adapter position, and onClick reads that tag back to find the item
 * and send its uuid, shortened title and type to ApplyDetailActivity2.
 */
package com.obbemex.oa.work.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obbemex.oa.R;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.activity.ApplyDetailActivity2;
import com.obbemex.oa.work.bean.MyCCApproves;
import com.obbemex.oa.work.bean.Templatekey;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyListViewHolder extends ItemViewBinder<MyCCApproves,
        ApplyListViewHolder.ViewHolder> implements View.OnClickListener {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_applylist, parent, false);
        // The binder itself is the listener for every row, so it holds no per-row state; the
        // clicked item is found only through the position tag stored in onBindViewHolder.
        root.setOnClickListener(this);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyCCApproves item) {
        int position = getPosition(holder);
        // The position is stored again at every bind because recycled rows change position, and
        // onClick casts this tag to int.
        holder.itemView.setTag(position);
        String templatename = "";
        // Template names longer than five characters keep their first five plus an ellipsis, so a
        // seven-character name becomes eight characters long; onClick repeats the same rule for
        // the detail title.
        if (item.getTemplate_name().length() > 5) {
            templatename = item.getTemplate_name().substring(0, 5) + "...";
        } else {
            templatename = item.getTemplate_name();
        }
        String name = "";
        // User names are cut at three characters: "ABCDE" becomes "ABC..." while "ABC" stays as
        // is.
        if (item.getUser_name().length() > 3) {
            name = item.getUser_name().substring(0, 3) + "...";
        } else {
            name = item.getUser_name();
        }
        holder.tv_apply_title.setText(name + "的" + templatename + "申请");
        holder.tv_depart_name.setText("部门");
        holder.depart_name.setText(item.getDepartment_name());
        if (!StringUtils.isEmpty(item.getUpdate_date())) {
            // A non-empty update_date must be a numeric timestamp string, otherwise Long.parseLong
            // throws and binding fails.
            long date = Long.parseLong(item.getUpdate_date());
            holder.tv_apply_time.setText(StringUtils.formatFriendly(date));
        }
        // The same state code means different statuses per type: type "1" reads approve_state,
        // where 3 is approved, 4 transferred and 5 withdrawn, while types "2" and "3" read state,
        // where 3 is withdrawn and 4 approved; other codes set no text.
        if (item.getType().equals("1")) {
            String state = item.getApprove_state();
            if (!StringUtils.isEmpty(state)) {
                if (state.equals("1")) {
                    holder.tv_status.setText("审批中");
                } else if (state.equals("2")) {
                    holder.tv_status.setText("已驳回");
                } else if (state.equals("3")) {
                    holder.tv_status.setText("已通过");
                } else if (state.equals("4")) {
                    holder.tv_status.setText("已转审");
                } else if (state.equals("5")) {
                    holder.tv_status.setText("已撤销");
                }
            }
        } else if (item.getType().equals("2")) {
            String state = item.getState();
            if (!StringUtils.isEmpty(state)) {
                if (state.equals("1")) {
                    holder.tv_status.setText("审批中");
                } else if (state.equals("2")) {
                    holder.tv_status.setText("已驳回");
                } else if (state.equals("3")) {
                    holder.tv_status.setText("已撤销");
                } else if (state.equals("4")) {
                    holder.tv_status.setText("已通过");
                }
            }
        } else if (item.getType().equals("3")) {
            String state = item.getState();
            if (!StringUtils.isEmpty(state)) {
                if (state.equals("1")) {
                    holder.tv_status.setText("审批中");
                } else if (state.equals("2")) {
                    holder.tv_status.setText("已驳回");
                } else if (state.equals("3")) {
                    holder.tv_status.setText("已撤销");
                } else if (state.equals("4")) {
                    holder.tv_status.setText("已通过");
                }
            }
        }

        String template = item.getTemplate_result();
        List<Templatekey> templatekeys = new ArrayList<>();
        List<String> keyjsonlist = new ArrayList<>();
        // template_result is read as a JSON array whose elements each hold the text of another
        // array; each inner array is parsed into Templatekey objects and all of them are appended
        // to one list in order.
        keyjsonlist = getJSONformList(template);
        if (keyjsonlist != null && keyjsonlist.size() > 0) {
            for (int i = 0; i < keyjsonlist.size(); i++) {
                templatekeys.addAll(getPlatformList(keyjsonlist.get(i)));
            }
        }
        if (templatekeys != null && templatekeys.size() > 0) {
            // With a single key the second slot is used and the first is hidden; with two or more,
            // only the first two keys are shown and the rest are ignored.
            if (templatekeys.size() == 1) {
                holder.tv_apply_one.setVisibility(View.GONE);
                holder.tv_applyone_content.setVisibility(View.GONE);
                holder.tv_apply_two.setVisibility(View.VISIBLE);
                holder.tv_applytwo_content.setVisibility(View.VISIBLE);
                holder.tv_apply_two.setText(templatekeys.get(0).getColumn_name());
                holder.tv_applytwo_content.setText(templatekeys.get(0).getColumn_value());
            } else if (templatekeys != null && templatekeys.size() >= 2) {
                holder.tv_apply_one.setVisibility(View.VISIBLE);
                holder.tv_applyone_content.setVisibility(View.VISIBLE);
                holder.tv_apply_two.setVisibility(View.VISIBLE);
                holder.tv_applytwo_content.setVisibility(View.VISIBLE);
                holder.tv_apply_one.setText(templatekeys.get(0).getColumn_name());
                holder.tv_applyone_content.setText(templatekeys.get(0).getColumn_value());
                holder.tv_apply_two.setText(templatekeys.get(1).getColumn_name());
                holder.tv_applytwo_content.setText(templatekeys.get(1).getColumn_value());
            }
        } else {
            // With no keys at all, both name/value slots are hidden.
            holder.tv_apply_one.setVisibility(View.GONE);
            holder.tv_applyone_content.setVisibility(View.GONE);
            holder.tv_apply_two.setVisibility(View.GONE);
            holder.tv_applytwo_content.setVisibility(View.GONE);
        }

    }

    //解析json模板
    private List<Templatekey> getPlatformList(String key) {
        ArrayList<Templatekey> templateList = new ArrayList<>();
        // Each array element is re-serialized and bound to the Templatekey bean's fields.
        JSONArray platformList = JSON.parseArray(key);
        for (Object jsonObject : platformList) {// 循环数组取值进行操作
            Templatekey templateModel = JSONObject.parseObject(jsonObject.toString(), Templatekey.class);
            templateList.add(templateModel);
        }
        return templateList;
    }

    private List<String> getJSONformList(String key) {
        List<String> templateList = new ArrayList<>();
        JSONArray platformList = JSON.parseArray(key);
        for (Object jsonObject : platformList) {// 循环数组取值进行操作
            // Each element of the outer array is kept as a string, which getPlatformList later
            // parses as its own array.
            String json = JSONObject.parseObject(jsonObject.toString(), String.class);

            templateList.add(json);
        }
        return templateList;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The tag set in onBindViewHolder indexes the adapter's current item list, so the tag has
        // to match that list when the row is tapped.
        MyCCApproves apply = (MyCCApproves) getAdapter().getItems().get(position);
        Intent intent = new Intent(v.getContext(), ApplyDetailActivity2.class);
        intent.putExtra("template_result_uuid", apply.getTemplate_result_uuid());
        String template_title = "";
        if (apply.getTemplate_name().length() > 5) {
            template_title = apply.getTemplate_name().substring(0, 5) + "...";
        } else {
            template_title = apply.getTemplate_name();
        }
        intent.putExtra("template_title", template_title);
        // The raw type code goes out as approvetype; ApproveMessageViewHolder derives the same
        // extra from its message type codes.
        intent.putExtra("approvetype",apply.getType());
        v.getContext().startActivity(intent);
    }

    /**
     * Holds the nine text views, looked up once per inflated row so that binding does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_apply_title, tv_status, tv_apply_time, tv_depart_name, depart_name, tv_apply_one, tv_applyone_content, tv_apply_two,
                tv_applytwo_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_apply_title = (TextView) itemView.findViewById(R.id.apply_title);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            tv_depart_name = (TextView) itemView.findViewById(R.id.tv_depart_name);
            depart_name = (TextView) itemView.findViewById(R.id.depart_name);
            tv_apply_one = (TextView) itemView.findViewById(R.id.templateone);
            tv_applyone_content = (TextView) itemView.findViewById(R.id.templateone_content);
            tv_apply_two = (TextView) itemView.findViewById(R.id.templatetwo);
            tv_applytwo_content = (TextView) itemView.findViewById(R.id.templatetwo_content);
        }
    }

}
