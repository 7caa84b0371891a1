/*
 * Shows a template's field names as a list, with one extra last row holding a button that switches
 * the template on or off. setData replaces the adapter's dataList with the Templatekey rows and
 * then appends a single TemplateState row. getItemViewType and setViewHolder use that order to
 * give the last row the button holder. A click on the button posts the new show_hide value with
 * template_uuid; on success it updates the state in that last row and redraws it. setData must run
 * before rows are created, because the holders and dialogs use the activity field it sets.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.common.CommonHolder;
import com.dream.base.common.CommonRecyclerAdapter;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.bean.TemplateState;
import com.obbemex.oa.work.bean.Templatekey;

import java.util.HashMap;
import java.util.List;

public class OpenOrCloseTemplateAdapter extends CommonRecyclerAdapter {
    Activity activity;
    List<Templatekey>keys;
    String template_state="";
    String template_uuid="";
    /**
     * Replaces every row on each call. The TemplateState row is appended even when keys is empty,
     * so three keys give four rows (0–2 names, 3 the button) and no keys give one row, the button
     * alone.
     */
    public void setData(Activity activity,List<Templatekey>keys,String template_uuid,String template_state){
        this.keys=keys;
        this.activity=activity;
        this.template_state=template_state;
        this.template_uuid=template_uuid;
        dataList.clear();
        if(keys.size()>0)
        dataList.addAll(keys);
        TemplateState templateState=new TemplateState();
        templateState.setState(template_state);
        // Must stay last: show_hide casts the last element of dataList to TemplateState when a
        // request succeeds.
        dataList.add(templateState);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row gets type 1 and every other row type 0, so setViewHolder can pick out the
        // last row and recycled holders always match the row kind.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 is only ever the last row, so only the TemplateState row gets the item_commit
        // button layout; every Templatekey row gets item_managerlist.
        return viewType == 1 ?
                new EditTemplatekeyViewHolder(activity,parent,R.layout.item_commit) :
                new TemplateKeyList(activity,parent,R.layout.item_managerlist);
    }
    /**
     * Row holder for a Templatekey; it shows only the key's column name.
     */
    private class TemplateKeyList extends CommonHolder{
        TextView templatekey_name;
        RelativeLayout rl_item;
        public TemplateKeyList(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void bindView() {
            super.bindView();
            templatekey_name=(TextView)itemView.findViewById(R.id.template_name);
            rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);
        }

        @Override
        public void bindData(Object o) {
            Templatekey templatekey=(Templatekey)o;
            templatekey_name.setText(templatekey.getColumn_name());
        }
    }
    /**
     * Holder for the final TemplateState row; its button text and click action follow the current
     * state.
     */
    private class EditTemplatekeyViewHolder extends CommonHolder{
        TextView edit_state;
        public EditTemplatekeyViewHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void bindView() {
            super.bindView();
            edit_state=(TextView) itemView.findViewById(R.id.tv_login);
        }

        @Override
        public void bindData(Object o) {
            TemplateState state=(TemplateState)o;
            // Holds the value to send, which is the opposite of the current state: state "1" sends
            // "0" and state "2" sends "1". For any other state the button text is left as it was
            // and this value stays empty.
            String show_hide="";
            if(state.getState().equals("1")){
                edit_state.setText("停用模板");
                show_hide="0";
            }
            else if(state.getState().equals("2")){
                edit_state.setText("开启模板");
                show_hide="1";
            }
            // Copied into a new local because the anonymous click listener can capture only
            // effectively final locals.
            String finalShow_hide = show_hide;
            edit_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Only stopping ("0") asks for confirmation first, and the request is sent from
                  // the dialog listener; enabling sends the request at once.
                  if(finalShow_hide.equals("0")){
                      DialogHelper.showTwoChoiceDialog(activity, "", "停用后,将隐藏模板申请入口，但会保留历史记录，确认继续？", "取消", "确定", null, new DialogListener() {
                          @Override
                          public void handleMessage() {
                              show_hide(finalShow_hide);
                          }
                      });
                  }
                    else{
                      show_hide(finalShow_hide);
                  }
                }
            });
        }
    }
    /**
     * Posts template_uuid and show_hide, then parses the reply as a ResponseResult. Only code "0"
     * counts as success. On success, sending "1" sets the last row's state to "1" and sending "0"
     * sets it to "2", so the button text flips on the redraw. An empty reply, a null parse result
     * or another code changes nothing and shows no message.
     */
    private void show_hide(final String finalShow_hide){
        HashMap<String,String>pa=new HashMap<>();
        pa.put("template_uuid",template_uuid);
        pa.put("show_hide",finalShow_hide);
        // 1 = POST
        StringRequest request=new StringRequest(1, Url.show_hide_template.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                if(!StringUtils.isEmpty(s)){
                    ResponseResult result= JSONUtils.jsonObjectToBean(ResponseResult.class,s);
                    if (result!=null&&result.getCode().equals("0")){
                        // Sets the shared static flag in NotifyCenter to record that a template
                        // was changed.
                        NotifyCenter.isHasEdit = true;
                        // Depends on setData having put the TemplateState row last.
                        TemplateState templateState=(TemplateState)dataList.get(dataList.size()-1);
                        if(finalShow_hide.equals("1")){
                            ToastHelper.shortShow(activity,"启用成功");
                            templateState.setState("1");
                        }
                        else if(finalShow_hide.equals("0")){
                            ToastHelper.shortShow(activity,"禁用成功");
                            templateState.setState("2");
                        }
                        notifyDataSetChanged();

                    }

                }
            }

            // Network failures are ignored: no message appears and the row keeps its old state.
            @Override
            public void onFailure(HttpError httpError) {

            }
        });
        request.setPostParameters(pa);
        request.execute();
    }
}
