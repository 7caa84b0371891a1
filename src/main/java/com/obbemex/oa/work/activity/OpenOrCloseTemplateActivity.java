/*
 * Lists the keys of one template. initData reads the template's uuid, state and name from the
 * launching intent and uses the name as the title. It then posts the uuid to find_template_keys. A
 * response with code "0" has its "template_keys" array parsed into Templatekey objects. These go
 * to the adapter together with the uuid and state.
 */
package com.obbemex.oa.work.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.adapter.OpenOrCloseTemplateAdapter;
import com.obbemex.oa.work.bean.Templatekey;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OpenOrCloseTemplateActivity extends NewBaseActivity {

    String template_uuid;
    /**
     * The empty default is overwritten in initData by getStringExtra, which returns null when the
     * extra is missing.
     */
    String template_name="";
    String template_state;
    RecyclerView recycle_templatekeys;
    OpenOrCloseTemplateAdapter adapter;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        // No title is set here; initData sets it once the template name has been read from the
        // intent.
        super.initTitleView();
    }

    @Override
    protected void findViews() {
       recycle_templatekeys=(RecyclerView)findViewById(R.id.recycle_templatekeys);
        adapter=new OpenOrCloseTemplateAdapter();
        recycle_templatekeys.setLayoutManager(new LinearLayoutManager(instance));
        recycle_templatekeys.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        template_uuid=getIntent().getStringExtra("template_uuid");
        template_state=getIntent().getStringExtra("template_state");
        template_name=getIntent().getStringExtra("template_name");
        commonTitleView.setTitle(template_name);
        // The uuid read from the intent is the only request parameter.
        getData(template_uuid);
    }

    private void getData(final String template_uuid){
        HashMap<String,String> parameter=new HashMap<>();
        parameter.put("template_uuid",template_uuid);
        StringRequest request=new StringRequest(1, Url.find_template_keys.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                ResponseResult result= JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                // A null result or any code other than "0" leaves the list as it was, with no
                // message.
                if(result!=null&&result.getCode().equals("0")){
                    try {
                        List<Templatekey>keys=JSONUtils.jsonArrayToListBean(Templatekey.class,result.getResult().getJSONArray("template_keys"));
                        // The adapter gets the context, the uuid and the state along with the
                        // parsed keys.
                        adapter.setData(instance,keys,template_uuid,template_state);
                    }
                    catch (JSONException e){
                        // A missing or malformed "template_keys" array is only logged; the list is
                        // left as it was.
                        e.printStackTrace();
                    }
                }
            }

            // On failure the list stays as it was and a short message is shown.
            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "加载失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_openorclose;
    }
}
