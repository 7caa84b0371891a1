/*
 * Shows the approval home screen: four entry rows that open other screens, and a grid of approval
 * templates loaded from the server. findViews wires the rows and an empty grid. initData decides
 * whether the template-manager row is shown and then fetches the templates. onResume fetches again
 * when the shared NotifyCenter.needRefreshList flag was set elsewhere. Tapping a template starts
 * ApplyActivity with that template's uuid, name and append value.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.work.adapter.TemplateAdapter;
import com.obbemex.oa.work.bean.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ApproveActivity extends NewBaseActivity implements View.OnClickListener {
    LinearLayout ll_approvebyme, ll_copybyme, ll_uploadbyme, ll_templatemanager;
    MyGridView grid_newapprove;
    /**
     * Each successful load replaces this list. The grid click listener reads the field at click
     * time, so a position always indexes into whichever list the grid is showing.
     */
    List<Template> templates;
    TemplateAdapter adapter;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("审批");
    }

    @Override
    protected void findViews() {
        ll_approvebyme = (LinearLayout) findViewById(R.id.ll_approvebyme);
        ll_copybyme = (LinearLayout) findViewById(R.id.ll_copybyme);
        ll_uploadbyme = (LinearLayout) findViewById(R.id.ll_uploadbyme);
        ll_templatemanager = (LinearLayout) findViewById(R.id.ll_templatemanager);
        ll_approvebyme.setOnClickListener(this);
        ll_copybyme.setOnClickListener(this);
        ll_uploadbyme.setOnClickListener(this);
        ll_templatemanager.setOnClickListener(this);

        grid_newapprove = (MyGridView) findViewById(R.id.grid_newapprove);
        templates = new ArrayList<>();
        // The grid gets an empty list so it is attached before any data arrives; getData later
        // swaps in a new adapter rather than filling this one.
        adapter = new TemplateAdapter(instance, templates);
        grid_newapprove.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        grid_newapprove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(instance, ApplyActivity.class);
                // ApplyActivity reads these extras; launches from this grid always pass apply_type
                // "1".
                intent.putExtra("apply_type", "1");
                intent.putExtra("template_uuid", templates.get(i).getTemplate_uuid());
                intent.putExtra("template_name", templates.get(i).getName());
                intent.putExtra("is_append", templates.get(i).getIs_append());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Only a d_is_admin value of exactly "1" shows the template-manager row; any other value
        // hides it with GONE, so it also takes no space.
        if (NetBarConfig.getUser().getD_is_admin().equals("1"))
            ll_templatemanager.setVisibility(View.VISIBLE);
        else ll_templatemanager.setVisibility(View.GONE);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared. It is cleared right after the request is sent, not when
        // the request finishes, so a failed reload is not retried on the next resume.
        if (NotifyCenter.needRefreshList) {
            getData();
            NotifyCenter.needRefreshList = false;
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_approve;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_approvebyme:
                ActivityUtils.switchTo(instance, MineApprovesActiivty.class);
                break;
            case R.id.ll_copybyme:
                // The copy row and the upload row open the same list screen and differ only in the
                // type extra: "2" for the copy row, "1" for the upload row.
                Intent intent2 = new Intent(instance, MineApplysActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.ll_uploadbyme:
                Intent intent = new Intent(instance, MineApplysActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_templatemanager:
                Intent intent1 = new Intent(instance, TemplateManagerActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // Templates are requested for the user's department uuid, which is the only parameter
        // sent.
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest request = new StringRequest(1, Url.find_em_template.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        // Only code "0" changes the grid. Any other code, an empty or unparseable
                        // body, a JSON error or a network failure leaves the current templates
                        // showing.
                        if (responseResult.getCode().equals("0")) {
                            try {
                                // The list and the adapter are both replaced, so the field used by
                                // the click listener stays in step with what the grid shows.
                                templates = JSONUtils.jsonArrayToListBean(Template.class, responseResult.getResult().getJSONArray("template"));
                                adapter = new TemplateAdapter(instance, templates);
                                grid_newapprove.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
}
