/*
 * Shows the current user's templates in two groups, each headed by a TemplateState row. The shown
 * group is marked "1" and the hidden group "2". getData posts the user id and top-level department
 * id, parses the reply with fastjson into Template_manager, and rebuilds the shared items list in
 * place. initData loads the list once. onResume reloads it whenever the static
 * NotifyCenter.isHasEdit flag is set.
 */
package com.obbemex.oa.work.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.adapter.TemplateManagerAdapter;
import com.obbemex.oa.work.adapter.TemplateManagerListViewHolder;
import com.obbemex.oa.work.adapter.TemplateStateViewHolder;
import com.obbemex.oa.work.bean.Template;
import com.obbemex.oa.work.bean.TemplateState;
import com.obbemex.oa.work.bean.Template_manager;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TemplateManagerActivity extends NewBaseActivity {

    RecyclerView recycler_tem_manager;
    TemplateManagerAdapter managerAdapter;
    MultiTypeAdapter multiTypeAdapter;
    Template template;
    TemplateState templateState;
    Items items = new Items();

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("模板管理");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_templatemanager;
    }

    @Override
    protected void findViews() {
        recycler_tem_manager = (RecyclerView) findViewById(R.id.recycler_tem_manager);
        managerAdapter = new TemplateManagerAdapter();
        multiTypeAdapter = new MultiTypeAdapter();
        // The adapter holds this same items instance, so getData's clear-and-add changes show up
        // after notifyDataSetChanged.
        multiTypeAdapter.setItems(items);
        template = new Template();
        templateState = new TemplateState();
        multiTypeAdapter.register(Template.class, new TemplateManagerListViewHolder());
        multiTypeAdapter.register(TemplateState.class, new TemplateStateViewHolder());
        recycler_tem_manager.setLayoutManager(new LinearLayoutManager(instance));
        recycler_tem_manager.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Both request parameters come from the logged-in user stored in NetBarConfig; its d_uuid
        // is sent as depart_lev0_uuid.
        hashMap.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        hashMap.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest stringRequest = new StringRequest(1, Url.template_manager.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // The whole response is mapped straight to Template_manager; a code other than
                    // "0" keeps the previous list.
                    Template_manager managerBean = JSON.parseObject(response, Template_manager.class);
                    if (managerBean != null) {
                        if (managerBean.getCode().equals("0")) {
                            items.clear();
                            // A header row is added only for a non-empty group. For example, 3
                            // shown and 1 hidden templates give [state 1, t, t, t, state 2, t],
                            // which is 6 rows.
                            if (managerBean.getResult().getTemplateShowList().size() > 0) {
                                TemplateState state = new TemplateState();
                                state.setState("1");
                                items.add(state);
                                for (int i = 0; i < managerBean.getResult().getTemplateShowList().size(); i++) {
                                    // Each list element is cast to Template and stamped with its
                                    // group's state on the object itself, so every row carries the
                                    // group it came from.
                                    Template template = (Template) managerBean.getResult().getTemplateShowList().get(i);
                                    template.setState("1");
                                    items.add(template);
                                }
                            }
                            if (managerBean.getResult().getTemplateHideList().size() > 0) {
                                TemplateState state = new TemplateState();
                                state.setState("2");
                                items.add(state);
                                for (int i = 0; i < managerBean.getResult().getTemplateHideList().size(); i++) {
                                    Template template = (Template) managerBean.getResult().getTemplateHideList().get(i);
                                    template.setState("2");
                                    items.add(template);
                                }
                            }
                            // A full refresh is used because the list was cleared and rebuilt.
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        stringRequest.setPostParameters(hashMap);
        stringRequest.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after an edit was flagged. Clearing isHasEdit afterwards means one edit
        // causes one reload. needRefreshList is raised in the shared NotifyCenter flags.
        if (NotifyCenter.isHasEdit) {
            getData();
            NotifyCenter.needRefreshList = true;
            NotifyCenter.isHasEdit = false;
        }
    }
}
