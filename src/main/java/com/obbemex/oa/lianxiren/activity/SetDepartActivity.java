/*
 * Lets the user pick departments from a department tree, one level per screen, while a grid across
 * the top shows every department picked so far. The picks live in the static list
 * AddUserActivity.choosed, which this screen, its list adapter and its grid adapter all read.
 * Because of that, picks made on a deeper screen appear on the screens below it in the stack.
 * initData and onResume fetch the children of one department. ChooseDepartAdapter calls
 * refreshAddGrid and refreshRemoveGrid as boxes are ticked, and each call redraws the grid through
 * setGrid.
 */
package com.obbemex.oa.lianxiren.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.ChooseDeaprtGridAdapter;
import com.obbemex.oa.lianxiren.adapter.ChooseDepartAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SetDepartActivity extends NewBaseActivity {

    RelativeLayout rl_back;
    GridView grid_depart;
    TextView tv_complete;
    ListView list_depart;
    ChooseDepartAdapter adapter;
    ChooseDeaprtGridAdapter gridAdapter;
    /**
     * Department whose children this screen lists, taken from the intent extra in initData.
     */
    String depart_uuid = "";
    String depart_name="";
    /**
     * Cleared and refilled in place on each successful fetch, never reassigned, so any adapter
     * holding this list sees the new rows.
     */
    private List<DepartmentList> departs = new ArrayList<DepartmentList>();
    /**
     * Grid column width in pixels, recomputed by setGrid from 65 dp.
     */
    int itemWidth = 0;
    /**
     * With "1" the screen loads the signed-in user's own department. "2" is the value
     * ChooseDepartAdapter passes when it opens a child department.
     */
    String type="";

    @Override
    protected boolean isShowTitleView() {
        return false;
    }

    /**
     * Debounce for the done button. It returns true while fewer than 3000 ms have passed since the
     * last accepted click, and only an accepted click moves the mark. With clicks at 0, 1000 and
     * 3000 ms, the first and third pass and the second is dropped.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean b = time - lastClickTime < 3000;
        if (!b) {
            lastClickTime = time;
        }
        return b;
    }

    /**
     * Static, so the 3000 ms window is shared by every SetDepartActivity in the stack.
     */
    private static long lastClickTime;

    @Override
    protected void onResume() {
        // Reloads on each return to this screen, and setGrid below redraws picks made on a deeper
        // screen that was just closed. For type "2" the fetch is skipped when no department uuid
        // is held.
        if(type.equals("1")){
            getData(NetBarConfig.getUser().getD_uuid());
        }else if(type.equals("2")){
            if(!StringUtils.isEmpty(depart_uuid)){
                getData(depart_uuid);
            }
        }
        setGrid();
        super.onResume();
    }

    @Override
    protected void findViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        grid_depart = (GridView) findViewById(R.id.grid_depart);
        list_depart = (ListView) findViewById(R.id.list_depart);
        // Both adapters get the same choosed list object, so ticks made through the list are seen
        // by the grid without any copying.
        adapter = new ChooseDepartAdapter(departs, instance, depart_uuid,AddUserActivity. choosed);
        gridAdapter=new ChooseDeaprtGridAdapter(instance,AddUserActivity.choosed);
        list_depart.setAdapter(adapter);
        setGrid();

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and keeps the screen open.
                if (!isFastClick()) {
                    if(AddUserActivity.choosed.size()==0){
                        ToastHelper.shortShow(instance,"还没有添加部门哦");
                    }else{
                        // Sets the shared flag before asking AppManager to finish activities of
                        // this class.
                        NotifyCenter.isAddDepart=true;
                        AppManager.getAppManager().finishActivity(SetDepartActivity.class);
                    }
                }
            }
        });
    }



    /**
     * Lays the grid out as a single row with one column per chosen department, then updates the
     * done label to match.
     */
    private void setGrid(){
        int size = AddUserActivity.choosed.size();
        int length = 65;
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Reserves 75 dp per department plus one extra slot. At density 2 with 3 picks this is
        // (3+1)*75*2 = 600 px, while each column is 65*2 = 130 px.
        int gridviewWidth = (int) ((size + 1) * (75) * density);
        itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        grid_depart.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        grid_depart.setColumnWidth(itemWidth); // 设置列表项宽
        grid_depart.setStretchMode(GridView.NO_STRETCH);
        grid_depart.setNumColumns(size); // 设置列数量=列表集合数
        // A new grid adapter is built and bound on every call, so the grid always reflects the
        // current size of choosed.
        gridAdapter=new ChooseDeaprtGridAdapter(instance,AddUserActivity.choosed);
        grid_depart.setAdapter(gridAdapter);

        // With nothing chosen the label is dimmed and shows no count. Otherwise the count is shown
        // in parentheses; with 3 picks it reads 完成(3).
        if(AddUserActivity.choosed.size()==0){
            tv_complete.setTextColor(getResources().getColor(R.color.half_white));
            tv_complete.setText("完成");
        }else if(AddUserActivity.choosed.size()>0){
            tv_complete.setTextColor(getResources().getColor(R.color.white));
            tv_complete.setText("完成(" + AddUserActivity.choosed.size() + ")");
        }
    }

    @Override
    protected void initData() {
        // The launching intent is expected to carry a type extra. Unless type is "1", the children
        // of the passed depart_uuid are loaded.
        depart_uuid=getIntent().getStringExtra("depart_uuid");
        depart_name=getIntent().getStringExtra("depart_name");
        type=getIntent().getStringExtra("type");

        if(type.equals("1")){
            getData(NetBarConfig.getUser().getD_uuid());
        }else{
            getData(depart_uuid);
        }


    }


    /**
     * Posts the uuid to the department framework URL; the parameter shadows the field, so the
     * rebuilt adapter gets the requested uuid. On code "0" it reads result.departmentList. An
     * empty body, another code, a null or empty list, or a failure leaves the current rows
     * untouched.
     */
    private void getData(String depart_uuid) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("depart_uuid", depart_uuid);
        StringRequest request = new StringRequest(1, Url.get_department_framework.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            JSONArray jsonArray = responseResult.getResult().getJSONArray("departmentList");
                            List<DepartmentList> mList = JSONUtils.jsonArrayToListBean(DepartmentList.class, jsonArray);
                            if (mList != null && mList.size() > 0) {
                                departs.clear();
                                departs.addAll(mList);
                                // A fresh adapter is bound over the refilled list together with
                                // the shared choices.
                                adapter=new ChooseDepartAdapter(departs,instance,depart_uuid,AddUserActivity.choosed);
                                list_depart.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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


    /**
     * Drops the entries of choosed whose d_uuid matches, then redraws the grid and the done label.
     */
    public void refreshRemoveGrid(String d_uuid){
        for(int i=0;i<AddUserActivity.choosed.size();i++){
            if(AddUserActivity.choosed.get(i).getD_uuid().equals(d_uuid)){
                AddUserActivity.choosed.remove(i);
            }
        }
        setGrid();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the ticked department to the shared choices, then redraws the grid and the done
     * label.
     */
    public void refreshAddGrid(DepartmentList mDepartment){
        AddUserActivity.choosed.add(mDepartment);
        setGrid();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_setdepart;
    }
}
