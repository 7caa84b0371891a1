/*
 * Flattens a template manager result into one RecyclerView list of section headers and templates.
 * A state "1" header comes first with the shown templates, then a state "2" header with the hidden
 * ones, and each template is tagged with its section's state. Every position has its own view
 * type, and setViewHolder picks a template row or a header row by the class of the item at that
 * position. Tapping a template opens OpenOrCloseTemplateActivity with its name, uuid and state.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.common.CommonHolder;
import com.dream.base.common.CommonRecyclerAdapter;
import com.obbemex.oa.R;
import com.obbemex.oa.work.activity.OpenOrCloseTemplateActivity;
import com.obbemex.oa.work.bean.Template;
import com.obbemex.oa.work.bean.TemplateState;
import com.obbemex.oa.work.bean.Template_manager;

public class TemplateManagerAdapter extends CommonRecyclerAdapter {
    Activity activity;
    Template_manager manager;
    /**
     * Clears the list and notifies before rebuilding, then notifies again at the end. A header is
     * added only for a non-empty list. For example, two shown templates and one hidden give
     * [header 1, T, T, header 2, T], five items.
     */
    public void setData(Activity activity, Template_manager manager ) {
        this.activity = activity;
        this.manager = manager;
        dataList.clear();
        notifyDataSetChanged();

        if (manager.getResult().getTemplateShowList().size()>0){
            TemplateState templateState=new TemplateState();
            templateState.setState("1");
            dataList.add(templateState);
            for (int i=0;i<manager.getResult().getTemplateShowList().size();i++){
                Template template=manager.getResult().getTemplateShowList().get(i);
                // Overwrites each template's state with its section's, and that value is sent to
                // the detail screen on click.
                template.setState("1");
                dataList.add(template);
            }

        }

        if (manager.getResult().getTemplateHideList().size()>0){
            TemplateState templateState=new TemplateState();
            templateState.setState("2");
            dataList.add(templateState);
            for (int i=0;i<manager.getResult().getTemplateHideList().size();i++){
                Template template=manager.getResult().getTemplateHideList().get(i);
                template.setState("2");
                dataList.add(template);
            }

        }


        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position as the view type lets setViewHolder look up the item at that
        // position. It also means rows are pooled separately for each position.
        return position;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        CommonHolder commonHolder;
        // The class must match exactly, so only plain Template objects get a template row.
        // Anything else, a Template subclass included, gets a header row.
        if (dataList.get(viewType).getClass().equals(Template.class)){
            Log.e("44444", "setViewHolder: 111111111111");
            commonHolder=new TemplateManagerList(activity,parent,R.layout.item_managerlist);

        }else {
            Log.e("44444", "setViewHolder: 222222222222");
            commonHolder=new TemplateStateViewHolder(activity,parent,R.layout.item_templatestate);
        }

        return commonHolder;

    }

    /**
     * Header row showing the enabled label for state "1" or the disabled label for state "2".
     */
    private class TemplateStateViewHolder extends CommonHolder{

        TextView tv_state;

        public TemplateStateViewHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void bindView() {
            super.bindView();
            tv_state=(TextView) itemView.findViewById(R.id.tv_state);


        }

        @Override
        public void bindData(Object dataList) {
            // The bound item must be a TemplateState. A state other than "1" or "2" sets no text.
            TemplateState templateState=(TemplateState) dataList;
            if (templateState.getState().equals("1")){
                tv_state.setText("已启用");


            }else if (templateState.getState().equals("2")){
                tv_state.setText("已停用");
            }


        }
    }


   /**
    * Template row that shows the name and opens the open/close screen for that template.
    */
   private class TemplateManagerList extends CommonHolder {
        TextView template_name;
        RelativeLayout rl_item;
        public TemplateManagerList(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void bindView() {
            super.bindView();
            template_name=(TextView)itemView.findViewById(R.id.template_name);
            rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);

        }

        @Override
        public void bindData(Object dataList) {
            Template template=(Template) dataList;
            template_name.setText(template.getName());
            // The listener is set again on every bind and captures the current template, so a
            // reused row opens the template it now shows.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(view.getContext(), OpenOrCloseTemplateActivity.class);
                    intent.putExtra("template_name", template.getName());
                    intent.putExtra("template_uuid",template.getTemplate_uuid());
                    intent.putExtra("template_state",template.getState());
                    view.getContext().startActivity(intent);
                }
            });

        }


    }
}
